package com.zj.foot_citymer.util;

/**
 * 数据加载完成后的回调
 */
public interface LoadDataListener {
	/**
	 *@param json格式化好的json对象
	 */
	public void onLoadJsonListener(String json);
}
