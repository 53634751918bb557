/*
 * Turns request data into JSON text. UrlMake and UrlMakeList build an object with action and
 * method keys and a params array. UrlMake wraps its single param map as one array element, while
 * UrlMakeList adds one element per map in its list. UrlMakeListToJson returns only the array built
 * from a list of maps. A JSON error is printed and gives an empty string, and every result is also
 * printed to standard output.
 */
package com.zj.foot_citymer.util;

import com.zj.foot_citymer.model.UrlObj;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Url请求数据传递类
 */
public class UrlMake {

	/**
	 * 拼接请求的字符串
	 * 
	 *@param urls:urlobj类
	 *@return字符串
	 */
	public static String UrlMake(UrlObj urls) {
		String jsonresult = "";
		JSONObject object = new JSONObject();
		try {
			JSONArray jsonarray = new JSONArray();
			// On Android, JSONObject.put with a null value removes the key, so a null action or
			// method is left out of the output.
			object.put("action", urls.getAction());
			object.put("method", urls.getMethod());
			// With no params the "params" key is omitted rather than sent as an empty array. For
			// example, action "a", method "m" and params {k=1} give
			// {"action":"a","method":"m","params":[{"k":1}]}.
			if (urls.getParams() == null || urls.getParams().size() <= 0) {
			} else {
				// 存放单个遍历
				Set<Map.Entry<String, Object>> set = urls.getParams().entrySet();
				JSONObject jsonObj = new JSONObject();
				Iterator<Map.Entry<String, Object>> iter = set.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					jsonObj.put(entry.getKey().toString(), entry.getValue());
				}
				jsonarray.put(jsonObj);
				object.put("params", jsonarray);
			}

			jsonresult = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("生成的json串为:" + jsonresult);
		return jsonresult;
	}

	/**
	 * 拼接请求的字符串，List封装的
	 * 
	 *@param urls:参数是UrlObj
	 *@return
	 */
	public static String UrlMakeList(UrlObj urls) {
		String jsonresult = "";
		JSONObject object = new JSONObject();
		try {
			JSONArray jsonarray = new JSONArray();
			// Unlike UrlMake, an empty action or method string is left out here instead of being
			// sent as "".
			if (!"".equals(urls.getAction())) {
				object.put("action", urls.getAction());
			}
			if (!"".equals(urls.getMethod())) {
				object.put("method", urls.getMethod());
			}

			if (urls.getParamsList() != null && urls.getParamsList().size() > 0) {
				for (int i = 0; i < urls.getParamsList().size(); i++) {
					// 存放单个遍历
					Set set = urls.getParamsList().get(i).entrySet();
					JSONObject jsonObj = new JSONObject();
					Iterator iter = set.iterator();

					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						jsonObj.put(entry.getKey().toString(), entry.getValue());
					}
					jsonarray.put(jsonObj);
				}
				object.put("params", jsonarray);
			}
			jsonresult = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("生成的json串为:" + jsonresult);
		return jsonresult;
	}

	/**
	 * 把List转成Json
	 * 
	 *@param list
	 *@return
	 */
	public static String UrlMakeListToJson(List<Map<String, Object>> list) {
		String jsonresult = "";
		JSONObject object = new JSONObject();
		try {
			JSONArray jsonarray = new JSONArray();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// 存放单个遍历
					Set<Map.Entry<String, Object>> set = list.get(i).entrySet();
					JSONObject jsonObj = new JSONObject();
					Iterator<Map.Entry<String, Object>> iter = set.iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						jsonObj.put(entry.getKey().toString(), entry.getValue());
					}
					jsonarray.put(jsonObj);
				}
			}
			// Only the array is returned, with no wrapping object, so a null or empty list gives
			// "[]".
			jsonresult = jsonarray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("生成的json串为:" + jsonresult);
		return jsonresult;
	}

}
