/*
 * Initializes the ImageLoader singleton with the default configuration once per process, before
 * any activity or adapter asks it to display images.
 */
package Gn.Xmbd.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化ImageLoader（未初始化时displayImage会抛异常）
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
