/*
 * Binds shopping cart product rows to a list view. Each row shows a product's name, its unit price
 * in two-decimal form with a yuan sign, its quantity, a quantity-over-unit label and a thumbnail.
 * Images come from the shared Universal Image Loader. Its display options are built once in the
 * constructor: stub, empty and error placeholders, memory and disk caching, EXIF handling and
 * rounded corners. Row views are recycled through a holder kept in the view's tag, so view lookups
 * happen only when a row is first inflated.
 */
package com.zj.foot_citymer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zj.foot_citymer.R;
import com.zj.foot_citymer.model.OrderProduct;
import com.zj.foot_citymer.util.AnimateFirstDisplayListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 购物车商品详情
 */
public class ShoppingProductAdapter extends BaseAdapter {
	/** 相应的适配器的数据集 */
	private List<OrderProduct> products;
	/** 本类下的上下文 */
	private Context context;
	/** 本类需要的LayoutInflater */
	private LayoutInflater inflater;
	/** 设置bitmap显示界面 */
	private DisplayImageOptions options;
	/**
	 * getInstance returns the library's single loader, so its memory and disk caches are shared
	 * with every other user of it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The pattern "0.00" always gives two fraction digits, so 12.5 is formatted as "12.50" and 3
	 * as "3.00".
	 */
	private DecimalFormat ds;

	/**
	 * <p>
	 * Title:购物车
	 * </p>
	 * 
	 * @param context
	 */
	public ShoppingProductAdapter(Context context, List<OrderProduct> products) {
		super();
		this.context = context;
		this.products = products;
		ds = new DecimalFormat("0.00");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(5)) // 增加圆角
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of throwing.
		return (products != null ? products.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// A null list returns an empty string, not null.
		return (products != null ? products.get(position) : "");
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		MyHolder myHolder;
		if (contentView == null) {
			myHolder = new MyHolder();
			contentView = inflater.inflate(R.layout.shoppingcar_product_item,
					null);
			myHolder.tv_productName = (TextView) contentView
					.findViewById(R.id.shopping_product_tv_name);
			myHolder.tvPrice = (TextView) contentView
					.findViewById(R.id.shopping_product_tv_price);
			myHolder.tvNum = (TextView) contentView
					.findViewById(R.id.shopping_product_tv_num);
			myHolder.tvUntils = (TextView) contentView
					.findViewById(R.id.shopping_product_tv_untils);
			myHolder.ivProductImg = (ImageView) contentView
					.findViewById(R.id.shopping_product_iv_img);
			contentView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) contentView.getTag();
		}
		myHolder.tv_productName.setText(products.get(position).getProName());
		// The price gets a yuan sign in front of the two-decimal form, so a price of 8 is shown as
		// ￥8.00.
		myHolder.tvPrice.setText("￥"
				+ ds.format(products.get(position).getProPrice()));
		// The quantity is a whole number and is shown as it is, so 3 shows as "x3".
		myHolder.tvNum.setText("x"
				+ products.get(position).getProNum());
		// Quantity and unit are joined by a slash, so a quantity of 3 with a unit of box reads
		// "3/box".
		myHolder.tvUntils.setText(products.get(position).getProNum() + "/"
				+ products.get(position).getProUtil());
		// The request is tied to the image view, and the options set a loading stub. A recycled
		// row therefore shows the stub while its new picture loads, rather than the previous row's
		// picture.
		imageLoader.displayImage(products.get(position).getProImg(),
				myHolder.ivProductImg, options, animateFirstListener);
		return contentView;
	}

	/**
	 * Caches the five row views that are looked up once per inflated row.
	 */
	class MyHolder {
		/** 商品名称 */
		private TextView tv_productName;
		/** 商品图片 */
		private ImageView ivProductImg;

		/** 商品单个价格 */
		private TextView tvPrice;

		/** 商品单位 */
		private TextView tvUntils;
		/** 商品数量 */
		private TextView tvNum;
	}

}
