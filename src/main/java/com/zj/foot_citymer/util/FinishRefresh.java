/*
 * Ends a pull-to-refresh gesture. The background step does nothing, and onPostExecute, which runs
 * on the UI thread afterwards, tells the list view that its refresh is complete.
 */
package com.zj.foot_citymer.util;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 
 * 控制刷新完成后，停止刷新
 */
public class FinishRefresh extends AsyncTask<Void, Void, Void> {
	/** listView控制刷新 */
	private PullToRefreshListView lvData;

	/**
	 * <p>
	 * Title:刷新完成
	 * </p>
	 * 
	 * @param lvData传入listview
	 *            控件
	 */
	public FinishRefresh(PullToRefreshListView lvData) {
		super();
		this.lvData = lvData;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		lvData.onRefreshComplete();
	}
}
