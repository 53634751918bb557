/*
 * Static helpers: a new HttpClient on each call, a connectivity check, a mobile-number pattern,
 * and an ID-number validator that returns the first failed rule as a message.
 */
package com.zj.foot_citymer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 公共工具
 */
public class Util {
	/** 身份证前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";
	/** 省级行政区划代码 */
	private static final String AREA_CODES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91";

	/** 提交请求用的HttpClient */
	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}

	/** 是否有可用的网络连接，没有时不做提示 */
	public static boolean isConnectionInterNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 校验身份证号码（15位或18位）
	 * 
	 * @return 有效时返回""，否则返回错误原因
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number gets "19" inserted after its first six digits, so both lengths give a
		// 17-digit body with the birth date at positions 6 to 13.
		String body = idCard.length() == 18 ? idCard.substring(0, 17)
				: idCard.substring(0, 6) + "19" + idCard.substring(6);
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// Putting commas around both the list and the prefix makes only whole two-digit entries
		// match.
		if (!("," + AREA_CODES + ",").contains("," + body.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as 19900230 instead of rolling them
		// over into March.
		format.setLenient(false);
		try {
			Date birthday = format.parse(body.substring(6, 14));
			if (birthday.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		// Only 18-digit numbers carry a check character, and toUpperCase accepts a lowercase x.
		// For example, 310101199003074562 has a weighted sum of 230, 230 % 11 is 10, and
		// CHECK_CODES.charAt(10) is '2', so it passes; the same number ending in 1 fails.
		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		// An empty string means valid, so callers test for emptiness.
		return "";
	}

	/** 是否为手机号码 */
	public static boolean checkIsTelphone(String tel) {
		// Needs 11 digits, starting with 1 and then 3 to 9, so the ten-digit 1370000333 fails.
		return tel != null && Pattern.matches("^1[3-9]\\d{9}$", tel);
	}
}
