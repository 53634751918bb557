/*
 * Feeds a list view with promotion notices, one row per list element, showing each notice's title,
 * content and time. A row is inflated and its three text views are looked up only when no recycled
 * view is given. The holder is then stored as the view's tag, so later calls only rebind the text.
 */
package com.zj.foot_citymer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.foot_citymer.R;
import com.zj.foot_citymer.model.PromotionNotice;

import java.util.List;

/**
 * 促销公告
 */
public class PromotionNoticeListAdapter extends BaseAdapter {

	/** 本类下的上下文 */
	private Activity context;

	/**
	 * Must be non-null, since getCount, getItem and getView read it directly without a check.
	 */
	private List<PromotionNotice> notice;
	/** 本类需要的LayoutInflater */
	private LayoutInflater inflater;

	/**
	 * <p>
	 * Title:构造器
	 * </p>
	 * 
	 * @param context
	 */
	public PromotionNoticeListAdapter(Activity context,
			List<PromotionNotice> notice) {
		super();
		this.notice = notice;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return notice.size();
	}

	@Override
	public Object getItem(int position) {
		return notice.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its views
		// looked up. Otherwise the holder saved in the tag supplies the same three text views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.pronotion_notice_item, null);
			holder.tvNoticeTitle = (TextView) convertView
					.findViewById(R.id.promotion_notice_title);
			holder.tvNoticeContent = (TextView) convertView
					.findViewById(R.id.promotion_notice_content);
			holder.tvNoticeTime = (TextView) convertView
					.findViewById(R.id.promotion_notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvNoticeTitle.setText(notice.get(position).getTitle());
		holder.tvNoticeContent.setText(notice.get(position).getContent());
		holder.tvNoticeTime.setText(notice.get(position).getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView tvNoticeTitle, tvNoticeContent, tvNoticeTime;
	}
}
