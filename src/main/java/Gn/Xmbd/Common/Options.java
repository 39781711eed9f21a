/*
 * Builds new option objects on every call. One method returns the location client settings; the
 * other returns the image display options that the list and banner adapters share.
 */
package Gn.Xmbd.Common;

import Gn.Xmbd.R;

import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {

	/**
	 * 定位参数：打开gps，百度坐标bd09ll，返回完整地址，每1000ms定位一次
	 */
	public static LocationClientOption getLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// The scan span is in milliseconds; a value of 1000 or more asks for repeated fixes rather
		// than a single one.
		option.setScanSpan(1000);
		return option;
	}

	/**
	 * 列表图片的显示参数：加载中、地址为空、加载失败各有占位图，缓存到内存和磁盘
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
