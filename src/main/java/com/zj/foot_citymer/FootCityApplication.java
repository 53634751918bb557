/*
 * Initializes the process-wide ImageLoader with the library's default configuration when the
 * application starts, so it is ready before any screen asks it to load an image.
 */
package com.zj.foot_citymer;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：适配器显示图片前初始化ImageLoader
 */
public class FootCityApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
