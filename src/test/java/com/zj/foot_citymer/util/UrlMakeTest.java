/*
 * Checks the request JSON that UrlMake builds from an action, a method and a parameter map, and
 * that UrlMakeList gives the same result.
 */
package com.zj.foot_citymer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zj.foot_citymer.model.UrlObj;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlMakeTest {

	@Test
	public void requestJsonPutsAllParamsInOneObject() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", "1");
		map.put("status", 2);
		JSONObject json = new JSONObject(UrlMake.UrlMake(new UrlObj("shop", "getOrderByStatus", map)));
		assertEquals("shop", json.getString("action"));
		assertEquals("getOrderByStatus", json.getString("method"));
		// All map entries go into one object, the only element of the params array, and the
		// Integer status stays a number.
		assertEquals(1, json.getJSONArray("params").length());
		assertEquals("1", json.getJSONArray("params").getJSONObject(0).getString("userId"));
		assertEquals(2, json.getJSONArray("params").getJSONObject(0).getInt("status"));
		assertEquals(json.toString(), new JSONObject(UrlMake.UrlMakeList(new UrlObj("shop", "getOrderByStatus", map))).toString());
	}

	@Test
	public void requestJsonLeavesOutEmptyParams() throws Exception {
		JSONObject json = new JSONObject(UrlMake.UrlMake(new UrlObj("user", "shopLogin", new HashMap<String, Object>())));
		assertFalse(json.has("params"));
		// With an empty action and method and a null map, UrlMakeList gives exactly {}.
		assertEquals("{}", UrlMake.UrlMakeList(new UrlObj("", "", null)));
	}
}
