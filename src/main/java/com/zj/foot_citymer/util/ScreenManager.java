package com.zj.foot_citymer.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zj.foot_citymer.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * activity界面跳转工具
 * 主要用于界面的跳转及关闭Activity，并且保存打开过的Activity，可以方便关闭所有的Activity
 */
public class ScreenManager extends Application {

	// Activity容器
	private LinkedList<Activity> mList = new LinkedList<Activity>();
	private Intent intent;

	/**
	 * The instance is created with new, not by the framework, so it has no base context. It is
	 * created lazily on the first getInstance call.
	 */
	private static ScreenManager instance;

	private ScreenManager() {
	}

	// 单例模式获取ScreenManager
	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	// 添加Activity到容器最前面
	public void addActivity(Activity activity) {
		// The newest activity goes to the head. Finished activities are dropped first, so the
		// list does not keep them referenced.
		for (Iterator<Activity> it = mList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		mList.addFirst(activity);
	}

	// 应用程序退出
	public void exitApplication() {
		// 遍历所有Activity并finish
		try {
			// Activities already finishing are skipped. The list is cleared afterwards.
			for (Activity activity : mList) {
				if (activity != null && !activity.isFinishing())
					activity.finish();
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 关闭除登录和主界面以外的所有Activity
	public void exitActivity() {
		try {
			for (Activity activity : mList) {
				// Names are matched by substring, so any activity whose local class name contains
				// either string is kept open.
				if (activity != null
						&& !activity.isFinishing()
						&& !activity.getLocalClassName()
								.contains("login.LoginActivity")
						&& !activity.getLocalClassName().contains(
								"main.MainActivity"))
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳转函数，可以传递更多的参数，如果不需要传递参数的话在param中传null
	 * 
	 * @param mAct
	 *            ：当前的Activity
	 * @param act
	 *            :将要跳转的页面
	 * @param param
	 *            :传递的参数 （Map key,value形式传递)
	 **/
	public void showHasValueActivity(Activity mAct, Class<?> act,
			HashMap<String, String> param) {
		jumpHasValueActivity(mAct, act, param);
	}

	public void jumpHasValueActivity(Activity mAct, Class<?> act,
			HashMap<String, String> param) {
		// The field is overwritten on every jump.
		intent = new Intent(mAct, act);
		if (param != null) {
			// Only String extras can be passed. A null map sends none.
			for (Map.Entry<String, String> entry : param.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		mAct.startActivity(intent);
		mAct.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * 界面跳转--不需要参数的跳转
	 * 
	 * @param mAct
	 *            :当前的Activity
	 * @param act
	 *            :目标Activity
	 */
	public void showNoValueActivity(Activity mAct, Class<?> act) {
		jumpNoValueActivity(mAct, act);
	}

	public void jumpNoValueActivity(Activity mAct, Class<?> act) {
		intent = new Intent(mAct, act);
		mAct.startActivity(intent);
		mAct.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	public LinkedList<Activity> getFirstActivity() {
		// This returns null rather than an empty list. The live list is returned, so changes to it
		// affect tracking.
		return (mList != null && mList.size() > 0 ? mList : null);
	}
}
