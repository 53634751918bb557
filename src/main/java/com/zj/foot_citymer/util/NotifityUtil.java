/*
 * Posts and cancels status-bar notifications through static state. notifys builds an intent to the
 * given activity and attaches the static notice as an extra when one is set. It saves the context
 * and notification manager in static fields, then posts a notification that clears itself when
 * tapped. cancle depends on that saved state, so it does nothing until notifys has run with an
 * activity as its context.
 */
package com.zj.foot_citymer.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zj.foot_citymer.R;
import com.zj.foot_citymer.model.PromotionNotice;

/**
 * 封装的通知栏的util
 */
public class NotifityUtil {
	private static NotificationManager mNotificationManager;
	public static Context context;
	public static PromotionNotice notic;

	/**
	 * 清除相应的通知信息
	 * 
	 *@param id需要取消的通知消息的ID
	 */
	public static void cancle(int id) {
		if (mNotificationManager != null) {
			if (context instanceof Activity) {
				if ("chat.ChatActivity".equals(((Activity) context)
						.getLocalClassName())) {

				}
				mNotificationManager.cancel(id);

			}
		}
	}

	/**
	 * 产生通知信息，提供给接口
	 * 
	 *@param state标志，设置值,notification.flags
	 */
	private static Notification genreNotification(Context context, int icon,
			String tickerText, String title, String content, Intent intent,
			int id, int state) {
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		// Using the notification id as the request code keeps one pending intent per id.
		// FLAG_UPDATE_CURRENT puts the latest extras into an existing one when it is reused.
		PendingIntent pendIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置获得从系统栏里显示通知
		notification.setLatestEventInfo(context, title, content, pendIntent);
		// The caller's flags are or-ed into the defaults; notifys passes FLAG_AUTO_CANCEL, so a
		// tap dismisses the notification.
		notification.flags |= state;
		return notification;
	}

	private Class classs;
	private NotificationManager manager;

	/**
	 * 提供给其它application的接口，方便调用系统通知栏
	 * 
	 *@param mContext上下文
	 *@param classs要调转的Activity名称
	 *@param id通知的标识，用取消通知等操作
	 */
	public static void notifys(Context mContext, Class<?> classs, int id,
			String tickerText, String title, String content) {
		Intent intent = new Intent(mContext, classs);
		if (notic != null) {
			intent.putExtra("notic", notic);
		}
		NotifityUtil.context = mContext;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already shown replaces that notification.
		mNotificationManager.notify(
				id,
				NotifityUtil.genreNotification(mContext,
						R.drawable.ic_launcher, tickerText, title, content, intent,
						id, Notification.FLAG_AUTO_CANCEL));
	}
}
