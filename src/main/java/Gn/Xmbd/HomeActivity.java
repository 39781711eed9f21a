/*
 * Home screen that shows an auto-scrolling banner of three remote images and a grid of nine image
 * buttons sharing one click listener. One button opens MainActivity. The other eight open
 * SubMainActivity, passing a tab spec and title as extras. Each banner page selection is sent as a
 * local broadcast carrying the page position. Auto-scroll is stopped in onPause and restarted in
 * onResume.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.ImagePagerAdapter;
import Gn.Xmbd.view.MyImageView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	
	private MyImageView home_zx,home_hq,home_lz,home_qy,home_tzrz,home_mm,home_wx,home_sy,home_rc;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is passed to BaseActivity before any findViewById call, because every lookup
		// below depends on it.
		super.onCreate(savedInstanceState, R.layout.home);
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		
		// The buttons are bound before the banner is loaded. Either order works, since neither
		// step reads the other's views.
		BindHomeImageButton();
		
		List<String> imageSrcList = new ArrayList<String>();
		imageSrcList.add("http://image.zcool.com.cn/56/35/1303967876491.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/54/m_1303967870670.jpg");
		imageSrcList.add("http://image.zcool.com.cn/47/19/1280115949992.jpg");
		
		loadImage(imageSrcList);
	}
	
	
	private void BindHomeImageButton()
	{		
		home_zx = (MyImageView)findViewById(R.id.home_zx);
		home_hq = (MyImageView)findViewById(R.id.home_hq);
		home_lz = (MyImageView)findViewById(R.id.home_lz);
		home_qy = (MyImageView)findViewById(R.id.home_qy);
		home_tzrz = (MyImageView)findViewById(R.id.home_tzrz);
		home_mm = (MyImageView)findViewById(R.id.home_mm);
		home_wx = (MyImageView)findViewById(R.id.home_wx);
		home_sy = (MyImageView)findViewById(R.id.home_sy);
		home_rc = (MyImageView)findViewById(R.id.home_rc);
		
		
		// All nine buttons share one listener instance, which tells them apart by view id in
		// onViewClick.
		home_zx.setOnClickIntent(myimageOnClickListener);
		
		home_hq.setOnClickIntent(myimageOnClickListener);
		home_lz.setOnClickIntent(myimageOnClickListener);
		home_qy.setOnClickIntent(myimageOnClickListener);
		
		home_tzrz.setOnClickIntent(myimageOnClickListener);		
		home_mm.setOnClickIntent(myimageOnClickListener);
		home_wx.setOnClickIntent(myimageOnClickListener);
		home_sy.setOnClickIntent(myimageOnClickListener);
		home_rc.setOnClickIntent(myimageOnClickListener);
	}
	
	/**
	 * MyImageViewOnClickListener
	 */
	private MyImageView.OnViewClickListener myimageOnClickListener = new MyImageView.OnViewClickListener()
	{
		@Override
		public void onViewClick(MyImageView view)					
		{
			// Both strings start empty so the check after the switch can tell whether a tab case
			// matched.
			String TabSpec = "";
			String TabTitle ="";
			
			switch(view.getId())
			{
				case R.id.home_zx:
					// home_zx is the only case that starts an activity inside the switch. It
					// leaves both strings empty, so the later check does not launch a second
					// activity.
					Intent intent = new Intent(context, MainActivity.class);
	        		startActivity(intent);
				 break;
				case R.id.home_hq:
					TabSpec = "iHQ";TabTitle = "行情";
				 break;
				case R.id.home_lz:
					TabSpec = "iLZ";TabTitle = "良种";
				 break;
				case R.id.home_qy:
					TabSpec = "iQY";TabTitle = "企业";
				 break;
				case R.id.home_tzrz:
					TabSpec = "iTR";TabTitle = "投融";
				 break;
				case R.id.home_mm:
					TabSpec = "iBM";TabTitle = "帮你卖";
				 break;
				case R.id.home_wx:
					TabSpec = "iWX";TabTitle = "我秀";
				 break;
				case R.id.home_sy:
					TabSpec = "iSY";TabTitle = "兽医";
				 break;
				case R.id.home_rc:
					TabSpec = "iRC";TabTitle = "人才";
				 break;
				default:
					break;
				
			}
			// Only the eight tab cases set both strings. For example, home_hq yields TabSpec
			// "iHQ", so SubMainActivity starts with that spec and its title. home_zx and unknown
			// ids fall through without a launch.
			if(TabSpec.length() > 0 && TabTitle.length() > 0)
			{
				Intent intent = new Intent(context, SubMainActivity.class);
				intent.putExtra("TabSpec", TabSpec);
				intent.putExtra("TabTitle", TabTitle);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * load images
	 * 
	 */
	private void loadImage(List<String> imageSrcList) {
		// setInfiniteLoop returns the adapter itself, which lets the call be chained inside
		// setAdapter.
		viewPager.setAdapter(new ImagePagerAdapter(context, imageSrcList).setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The indicator is bound after the adapter is set, so it can read the page count from the
		// pager.
		indicator.setViewPager(viewPager);
		
		// AutoScrollViewPager takes the interval in milliseconds, so pages advance every two
		// seconds.
		viewPager.setInterval(2000);
	    viewPager.setSlideBorderMode(2);
		viewPager.startAutoScroll();
	}

	public static final String ACTION_FRAGMENT_SELECTED = "cn.trinea.android.demo.ACTION_FRAGMENT_SELECTED";
	public static final String EXTRA_SELECTED_POSITION  = "selected_position";

	private void sendSelectedBroadcast(int position) {
		Intent i = new Intent(ACTION_FRAGMENT_SELECTED);
		i.putExtra(EXTRA_SELECTED_POSITION, position);
		// LocalBroadcastManager delivers only inside this app's process, to receivers registered
		// for ACTION_FRAGMENT_SELECTED.
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
	}

	/**
	 * MyOnPageChangeListener
	 * 
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Fires for both automatic and manual page changes, so listeners see every position
			// the banner shows.
			HomeActivity.this.sendSelectedBroadcast(position);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * The autoscroll will stop for app running background
		 */
		viewPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first display startAutoScroll is called
		// twice, once from loadImage and once here.
		super.onResume();
		/**
		 * The autoscroll will autoscroll when app running foreground
		 */
		viewPager.startAutoScroll();
	}

}
