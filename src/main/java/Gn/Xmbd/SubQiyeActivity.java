/*
 * Search screen for the company directory. Two spinners are filled from the local category store,
 * using model ids 1 and 2, and a third from the fixed province list. When the view button is
 * pressed, the current selections are packed into extras and either a list screen or a map screen
 * opens, depending on radioButton1. Pressing the location button starts a one-shot location
 * request whose callback selects the province row that matches the reported city. A banner of
 * network images scrolls on its own, and each page change is sent out as a local broadcast.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.DropDownAdapter;
import Gn.Xmbd.Adapter.ImagePagerAdapter;
import Gn.Xmbd.Common.Constants;
import Gn.Xmbd.Common.Options;
import Gn.Xmbd.DB.SQLCategoryOperate;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.bean.CategoryEntity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SubQiyeActivity extends BaseSubActivity {

	private List<String> imageSrcList;
	private Spinner sub_lz_zl_spinner;
	private Spinner sub_qy_cplx;
	private Spinner sub_hq_quyu_spinner;
	private SQLCategoryOperate operate;
	/**
	 * Kept as a field so the location callback can look up a row by its text.
	 */
	private ArrayAdapter pAdapter;
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	public LocationClient mLocClient = null;
	private ImageButton my_location;

	private Button btn_view;
	private RadioButton radioButton1;
	private RadioButton radioButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Calls initView before bindData, because bindData sets adapters on the spinners that
		// initView finds.
		super.onCreate(savedInstanceState, R.layout.sub_qiye);

		operate = new SQLCategoryOperateImpl(SubQiyeActivity.this);

		initView();
		bindData();

		imageSrcList = new ArrayList<String>();

		imageSrcList
				.add("http://image.zcool.com.cn/56/35/1303967876491.jpg");// 这里放网络图片的URL
		imageSrcList
				.add("http://image.zcool.com.cn/59/54/m_1303967870670.jpg");
		imageSrcList.add("http://image.zcool.com.cn/47/19/1280115949992.jpg");
		imageSrcList.add("http://image.zcool.com.cn/59/11/m_1303967844788.jpg");

		// setInfiniteLoop returns the adapter itself, so the configured adapter can be passed
		// straight to setAdapter.
		viewPager
				.setAdapter(new ImagePagerAdapter(context, imageSrcList)
						.setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		indicator.setViewPager(viewPager);
		// The interval is in milliseconds, so pages change every two seconds.
		viewPager.setInterval(2000);
		viewPager.setSlideBorderMode(2);
		viewPager.startAutoScroll();

	}

	/**
	 * 下拉框数据 绑定
	 */
	private void bindData() {
		// The category rows for model id 1 fill the first spinner, and those for model id 2 fill
		// the sub_qy_cplx spinner.
		List<CategoryEntity> listEntities = operate
				.findByModelId(1);
		DropDownAdapter adapter = new DropDownAdapter(SubQiyeActivity.this,
				listEntities);
		sub_lz_zl_spinner.setAdapter(adapter);

		listEntities = operate.findByModelId(2);
		DropDownAdapter adapter1 = new DropDownAdapter(SubQiyeActivity.this,
				listEntities);
		sub_qy_cplx.setAdapter(adapter1);

		pAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.provinces);
		sub_hq_quyu_spinner.setAdapter(pAdapter);
	}

	private void initView() {
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		
		sub_lz_zl_spinner = (Spinner) findViewById(R.id.sub_lz_zl_spinner);
		sub_qy_cplx = (Spinner) findViewById(R.id.sub_qy_cplx);
		sub_hq_quyu_spinner = (Spinner) findViewById(R.id.sub_hq_quyu_spinner);
		btn_view = (Button) findViewById(R.id.btn_view);
		btn_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// getSelectedItemId returns a long, so "lx" and "cp" arrive as long extras and
				// must be read with getLongExtra. "pn" carries the province text instead.
				intent.putExtra("lx", sub_lz_zl_spinner.getSelectedItemId());
				intent.putExtra("cp", sub_qy_cplx.getSelectedItemId());
				intent.putExtra("pn", sub_hq_quyu_spinner.getSelectedItem()
						.toString());
				// A checked radioButton1 opens the list view; any other state opens the map view
				// with the same extras.
				if(radioButton1.isChecked()){
				intent.setClass(context, SubQiyeListActivity.class);
				startActivity(intent);
				}else{
				intent.setClass(context, SubQyMapActivity.class);
				startActivity(intent);
				}

			}
		});

		my_location = (ImageButton) findViewById(R.id.my_location);
		my_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field when the button is clicked, by which time the client assigned
				// below already exists; each fix then reaches myListener.
				mLocClient.start();
			}
		});
		// 设置定位功能监听器
		mLocClient = new LocationClient(context); // 声明LocationClient类
		// The listener is registered before any start, so the first fix is not missed.
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		mLocClient.setLocOption(Options.getLocationOption());

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Only page selection is forwarded; scroll progress and state changes are ignored.
			sendSelectedBroadcast(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	private void sendSelectedBroadcast(int position) {
		// Reuses SubHangqingActivity's action and extra key, so any receiver registered for that
		// action also gets this banner's positions. LocalBroadcastManager delivers only inside
		// this app.
		Intent i = new Intent(SubHangqingActivity.ACTION_FRAGMENT_SELECTED);
		i.putExtra(SubHangqingActivity.EXTRA_SELECTED_POSITION, position);
		LocalBroadcastManager.getInstance(getApplicationContext())
				.sendBroadcast(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the banner while the screen is hidden; onResume restarts it, after the start
		// already made in onCreate.
		viewPager.stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
	}

	/**
	 * 实现定位回调监听
	 */
	private BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String City = location.getCity();
			// Finds the province row whose text equals the city name and selects it with
			// animation.
			sub_hq_quyu_spinner.setSelection(pAdapter.getPosition(City), true);

			// Stopping after the first fix makes each button press one request.
			mLocClient.stop();

		}
	};

	@Override
	protected void onDestroy() {
		// Stops the client only if a request is still running when the screen closes.
		if (mLocClient.isStarted()) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

}
