/*
 * Holds app-wide values: the backend endpoint, an app id, the external-storage folder for
 * information images, intent extra keys for sharing a message, keys naming the order and cart
 * screens, and a compile-time developer-mode flag.
 */
package com.zj.foot_citymer.util;

import android.os.Environment;

/** 
 * 固定值
 */
public class Constant {

	public static final String URLMAIN = "https://backend.example/shop/interface";

	/**
	 * App ID
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 获取图片路径路径
	 */
	public static final String INFOMPATH = Environment
			.getExternalStorageDirectory() + "/foot_city/informationImg/";
	/**
	 * ShowMsgActivity所用的参数
	 * 
	 */
	public static class ShowMsgActivity {
		/**
		 * 待分享的消息标题
		 */
		public static final String STitle = "showmsg_title";

		/**
		 * 待分享的消息内容
		 */
		public static final String SMessage = "showmsg_message";

		/**
		 * 待分享的消息封面图片数据
		 */
		public static final String BAThumbData = "showmsg_thumb_data";

	}

	/**
	 * These three are not final, so any code can reassign them at runtime.
	 */
	public static String ORDERANDSHOPPING_ORDERDETAILS = "order_details";
	public static String ORDERANDSHOPPING_SHOPPINGCAR = "shopping_car";
	public static String ORDERANDSHOPPING_ORDEROK = "order_ok";

	/**
	 * 设计不同的编译选项
	 */
	public static class Config {
		/**
		 * 开发者模式的编译选项。<br>
		 * true：开发者模式，<br>
		 * false：用户模式
		 */
		public static final boolean DEVELOPER_MODE = false;
	}
}
