/*
 * Supplies ViewPager pages, creating a new ImageView for each page and filling it from the URL
 * list through ImageLoader with the shared list options. With setInfiniteLoop(true) the count
 * becomes Integer.MAX_VALUE and getPosition wraps page numbers onto the list. Views are added in
 * instantiateItem and removed in destroyItem, and each view is its own page key.
 */
package Gn.Xmbd.Adapter;

import Gn.Xmbd.Common.Options;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图：每个图片地址一页，由ImageLoader加载。循环时页数不限，位置对图片数取余。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrlList;
	private boolean isInfiniteLoop;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, List<String> imageUrlList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// The count changes with setInfiniteLoop and nothing here calls notifyDataSetChanged, so
		// looping should be chosen before the adapter is attached.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrlList.size();
	}

	private int getPosition(int position) {
		// For example, with 3 URLs page 7 shows image 7 % 3 = 1; without looping, the page number
		// indexes the list directly.
		return isInfiniteLoop ? position % imageUrlList.size() : position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(imageUrlList.get(getPosition(position)), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 是否循环播放，返回自身以便链式调用
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
