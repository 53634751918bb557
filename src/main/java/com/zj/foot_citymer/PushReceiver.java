/*
 * Handles a push-message broadcast. It decodes the byte payload as UTF-8 JSON and stores it
 * through DBManager as an unread notice (isNew 1). It then reads the stored rows back to find the
 * one just saved, and posts a notification that opens that notice's details. The chosen notice is
 * published in the static NotifityUtil.notic, and its id is passed to notifys.
 */
package com.zj.foot_citymer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zj.foot_citymer.db.DBManager;
import com.zj.foot_citymer.model.PromotionNotice;
import com.zj.foot_citymer.util.NotifityUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收个推推送的公告：存为未读，并在通知栏提示，点击打开公告详情
 */
public class PushReceiver extends BroadcastReceiver {
	/** 推送SDK发来透传消息的广播 */
	public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";
	/** 透传消息：UTF-8的JSON，含title、content、time */
	public static final String EXTRA_PAYLOAD = "payload";

	@Override
	public void onReceive(Context context, Intent intent) {
		byte[] payload = intent.getByteArrayExtra(EXTRA_PAYLOAD);
		// A broadcast without a payload extra is ignored, and nothing is stored.
		if (payload == null) {
			return;
		}
		try {
			JSONObject message = new JSONObject(new String(payload, "UTF-8"));
			DBManager db = new DBManager(context);
			// optString returns an empty string for a missing key, so a payload without content
			// still stores a row. The id 0 given here is not used to find the row again.
			db.inserNoticToDB(new PromotionNotice(0, message.optString("title"),
					message.optString("content"), message.optString("time"), 1));
			// 新插入的公告id最大，通知带上它，打开详情时按id标为已读
			PromotionNotice stored = null;
			// The result of the insert is not used, so every stored notice is reread and the
			// highest id is kept.
			List<PromotionNotice> notices = db.selNoticFromDB();
			for (PromotionNotice notice : notices) {
				if (stored == null || notice.getId() > stored.getId()) {
					stored = notice;
				}
			}
			NotifityUtil.notic = stored;
			NotifityUtil.notifys(context, PromotionNoticDetailsActivity.class, stored.getId(),
					stored.getTitle(), stored.getTitle(), stored.getContent());
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
