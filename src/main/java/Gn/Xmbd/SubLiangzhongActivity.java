/*
 * Shows the same auto-scrolling image pager as SubHangqingActivity, broadcasting each selected
 * page with that activity's action and extra key, and lets the user choose between two follow-up
 * screens. A location client starts as soon as the views are set up, and its first fix is shown as
 * an address toast before the client stops itself. The client is also stopped in onPause and
 * onDestroy, and the my_location button starts it again. The view button opens the list screen
 * when radioButton1 is checked and the map screen otherwise.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.ImagePagerAdapter;
import Gn.Xmbd.Common.Options;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 良种
 */
public class SubLiangzhongActivity extends BaseSubActivity implements View.OnClickListener {
	private AutoScrollViewPager viewPager;
	private List<String> imageSrcList;
	private CirclePageIndicator indicator;
	private Button btn_view;
	private RadioButton radioButton1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_liangzhong);
		initView();
		imageSrcList = new ArrayList<String>();
		imageSrcList.add("http://image.zcool.com.cn/56/35/1303967876491.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/54/m_1303967870670.jpg");
		imageSrcList.add("http://image.zcool.com.cn/47/19/1280115949992.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/11/m_1303967844788.jpg");

		viewPager.setAdapter(new ImagePagerAdapter(context, imageSrcList).setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		indicator.setViewPager(viewPager);
		viewPager.setInterval(2000);
		// 滚动到开头或者结尾时的滚动效果
		viewPager.setSlideBorderMode(2);
		// 自动开始滚动
		viewPager.startAutoScroll();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		findViewById(R.id.btn_view).setOnClickListener(this);
		findViewById(R.id.my_location).setOnClickListener(this);
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		mLocClient.setLocOption(Options.getLocationOption());
		// Unlike the form activities, a fix is requested as soon as the activity is created rather
		// than after a click.
		mLocClient.start();
	}

	private void sendSelectedBroadcast(int position) {
		// Reuses the constants from SubHangqingActivity, so any receiver of those broadcasts also
		// gets this pager's page changes.
		Intent i = new Intent(SubHangqingActivity.ACTION_FRAGMENT_SELECTED);
		i.putExtra(SubHangqingActivity.EXTRA_SELECTED_POSITION, position);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止自动滚动
		viewPager.stopAutoScroll();
		// onResume does not restart the client, so after the activity comes back a new fix needs a
		// my_location click.
		mLocClient.stop();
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

		public void onPageSelected(int position) {
			sendSelectedBroadcast(position);
		}
	}

	public LocationClient mLocClient = null;
	private BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// getAddrStr gives the address text, which is shown in a long toast.
			Toast.makeText(context, location.getAddrStr(), Toast.LENGTH_LONG).show();
			// Stopping after the first update makes every start deliver one fix.
			mLocClient.stop();
		}
	};

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_location:
			mLocClient.start();
			break;
		case R.id.btn_view:
			// Any state other than radioButton1 checked, including no selection at all, leads to
			// the map screen.
			if (radioButton1.isChecked()) {
				Intent intent = new Intent(context, SubLiangzhongListActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, SubLzMapActivity.class);
				startActivity(intent);
			}
			break;
		default:

		}
	}
}
