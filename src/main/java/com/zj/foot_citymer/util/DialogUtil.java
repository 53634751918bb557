/*
 * Keeps at most one progress dialog in a static field. Showing a dialog dismisses the previous
 * one, and dismissing clears the field, so a repeated dismiss does nothing.
 */
package com.zj.foot_citymer.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框
 */
public class DialogUtil {
	private static ProgressDialog progressDialog;

	/** 显示加载框，同一时间只有一个 */
	public static void showLoadDialog(Context context, int msgId) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null,
				context.getResources().getString(msgId));
	}

	/** 关闭加载框 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
