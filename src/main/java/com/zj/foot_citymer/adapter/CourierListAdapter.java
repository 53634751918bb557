/*
 * Binds a list of CourierInfo records to list rows. Each row shows the name, phone and ID-card
 * text and an avatar that Universal Image Loader loads asynchronously, with a local head picture
 * used when the icon URL is null or empty. The checkbox appears only when actName is
 * "CourierShippingActivity". The adapter stores the caller's list reference, so changes to that
 * list show after notifyDataSetChanged.
 */
package com.zj.foot_citymer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zj.foot_citymer.R;
import com.zj.foot_citymer.model.CourierInfo;
import com.zj.foot_citymer.util.AnimateFirstDisplayListener;

import java.util.List;

/**
 * @class describe快递列表适配器
 *
 */
public class CourierListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Must not be null: getCount calls size() on it directly.
	 */
	private List<CourierInfo> kuaidi;//快递列表
	private Activity context;
	/**
	 * Compared with a literal in getView to decide whether the checkbox is visible.
	 */
	private String actName;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public CourierListAdapter(Activity context, List<CourierInfo> kuaidi, String actName){
		this.kuaidi = kuaidi;
		this.context = context;
		this.actName = actName;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shared by every row: a stub image while loading, separate drawables for an empty URI and
		// for a failed load, caching in memory and on disk, and a corner radius of 200 pixels.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
	}

	@Override
	public int getCount() {
		return kuaidi.size();
	}

	@Override
	public Object getItem(int position) {
		return kuaidi.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and its holder goes into
		// the tag so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_kauidi_item, null);
			holder.tvKuaidiName = (TextView) convertView.findViewById(R.id.order_kuaidi_tvName);
			holder.tvKuaidiTel = (TextView) convertView.findViewById(R.id.order_kuaidi_tvTel);
			holder.tvKuaidiIdcard = (TextView) convertView.findViewById(R.id.order_kuaidi_tvIDCard);
			holder.cbDefault = (CheckBox) convertView.findViewById(R.id.order_kuaidi_cb_check);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.order_kuaidi_iv_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvKuaidiName.setText(kuaidi.get(position).getName());
		holder.tvKuaidiTel.setText(kuaidi.get(position).getTel());
		holder.tvKuaidiIdcard.setText(kuaidi.get(position).getIdcard());
		
		// Null and empty icon strings both take the fallback branch; setting the resource also
		// replaces whatever image a recycled row still held.
		if (kuaidi.get(position).getIcon() != null && !"".equals(kuaidi.get(position).getIcon())) {
			imageLoader.displayImage(kuaidi.get(position).getIcon(), holder.ivIcon, options ,animateFirstListener);
		} else {
			holder.ivIcon.setImageResource(R.drawable.my_headpic);
		}
		if ("CourierShippingActivity".equals(actName)) {
			holder.cbDefault.setVisibility(View.VISIBLE);
		} else {
			holder.cbDefault.setVisibility(View.GONE);
		}
		// The checked state is set whatever the visibility, so a recycled row never keeps the
		// state of the item it showed before.
		holder.cbDefault.setChecked(kuaidi.get(position).isCheck());
			
		return convertView;
	}
	
	private class ViewHolder {		
		TextView tvKuaidiName;
		TextView tvKuaidiTel;
		TextView tvKuaidiIdcard;
		CheckBox cbDefault;
		ImageView ivIcon;
	}
}
