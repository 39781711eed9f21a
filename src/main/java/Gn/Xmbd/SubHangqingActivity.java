/*
 * Shows an auto-scrolling image pager with a circle indicator, plus a spinner filled from a fixed
 * list of four strings. Each page change is re-sent as a local broadcast carrying the page
 * position, and the pager's scrolling is stopped in onPause and restarted in onResume.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.ImagePagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SubHangqingActivity extends BaseSubActivity {
	private AutoScrollViewPager viewPager;
	private Spinner sub_hq_zl_spinner;
	private List<String> imageSrcList;
	private CirclePageIndicator indicator;
	/**
	 * Public so other activities send their page broadcasts with the same action and extra key; a
	 * receiver has to register with LocalBroadcastManager for this action to get them.
	 */
	public static final String ACTION_FRAGMENT_SELECTED = "cn.trinea.android.demo.ACTION_FRAGMENT_SELECTED";
	public static final String EXTRA_SELECTED_POSITION = "selected_position";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_hangqing);
		// initView must run first, because the lines below use the viewPager and indicator it
		// looks up.
		initView();
		imageSrcList = new ArrayList<String>();
		imageSrcList.add("http://image.zcool.com.cn/56/35/1303967876491.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/54/m_1303967870670.jpg");
		imageSrcList.add("http://image.zcool.com.cn/47/19/1280115949992.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/11/m_1303967844788.jpg");

		// With infinite looping off, the pager holds exactly the four listed images.
		viewPager.setAdapter(new ImagePagerAdapter(context, imageSrcList).setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		indicator.setViewPager(viewPager);
		// The interval is in milliseconds, so pages advance every two seconds while auto scroll
		// runs.
		viewPager.setInterval(2000);
		// 滚动到开头或者结尾时的滚动效果
		viewPager.setSlideBorderMode(2);
		// 自动开始滚动
		viewPager.startAutoScroll();
	}

	private void initView() {
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		sub_hq_zl_spinner = (Spinner) findViewById(R.id.sub_hq_zl_spinner);
		String[] strings = new String[] { "CEO", "经理", "部门经理", "职员" };
		ArrayAdapter aa = new ArrayAdapter<String>(context, R.layout.custom_spinner_item, strings);

		sub_hq_zl_spinner.setAdapter(aa);

	}

	private void sendSelectedBroadcast(int position) {
		Intent i = new Intent(ACTION_FRAGMENT_SELECTED);
		i.putExtra(EXTRA_SELECTED_POSITION, position);
		// LocalBroadcastManager delivers only inside this app's process.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止自动滚动
		viewPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开始自动滚动
		viewPager.startAutoScroll();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Only page selection is forwarded; the scroll progress callbacks are left empty.
		 */
		public void onPageSelected(int position) {
			sendSelectedBroadcast(position);
		}
	}
}
