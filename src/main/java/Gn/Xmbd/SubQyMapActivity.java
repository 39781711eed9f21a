/*
 * Shows the filtered enterprise list as pins on a Baidu map, along with the device's own location.
 * onCreate reads the filters from the Intent, sets up the map and location client, then calls
 * initOverlay. initOverlay fetches up to 20 entries with coordinates into qiyeEntities and posts
 * SET_NEWSLIST, whose handler redraws one red pin per entry. Tapping a pin turns it green,
 * restores the previously tapped pin and fills the popup panel. Tapping the panel opens the detail
 * screen; the header icon returns to the list activity with the current filters.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Options;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.QiyeEntity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubQyMapActivity extends BaseSubActivity implements
		View.OnClickListener {
	
	/**
	 * Tag used for the location-client log lines.
	 */
	private static final String LTAG = "SubQyMapActivity";
	protected static final int SET_NEWSLIST = 0;

	MapView mMapView;
	BaiduMap mBaiduMap;
	private ImageView header_right;
	// 是否首次定位
	boolean isFirstLoc = true;
	LocationClient mLocClient;
	/**
	 * Receives fixes from mLocClient; it stops acting once mMapView is set to null in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;
	/**
	 * Last marker added by the redraw loop, kept so its title can be set.
	 */
	private Marker mMarker;
	/**
	 * The currently green marker; the next tap turns it back to bd.
	 */
	private Marker oldMarker;

	/**
	 * Red is the normal pin icon and green marks the tapped one.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory
			.fromResource(R.drawable.pin_red);
	BitmapDescriptor bdgreen = BitmapDescriptorFactory
			.fromResource(R.drawable.pin_green);

	// 弹出框
	private LinearLayout baidu_popup;
	private TextView popup_title;
	private TextView popup_price;
	private TextView popup_address;

	/**
	 * The position in this list is the number stored in each marker's title.
	 */
	ArrayList<QiyeEntity> qiyeEntities = new ArrayList<QiyeEntity>();

	/**
	 * Primitive longs here; getLong yields 0 when the extra is absent.
	 */
	private long qylx;
	private long cplx;
	private String pn;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A marker's title holds its index in qiyeEntities, and onMarkerClick parses it back.
			// This runs after each fetch and on every onResume, and it removes the markers already
			// on the map first. Any exception ends the loop, so later entries get no marker.
			case SET_NEWSLIST:
				try {
					mBaiduMap.clear();
					for (int i = 0; i < qiyeEntities.size(); i++) {
						QiyeEntity entity = qiyeEntities.get(i);
						LatLng ll = new LatLng(entity.getLatitude(),
								entity.getLongitude());
						OverlayOptions oo = new MarkerOptions().position(ll)
								.icon(bd);
						if (oo != null) {
							mMarker = (Marker) mBaiduMap.addOverlay(oo);
							// 标记的序号对应列表中的位置
							mMarker.setTitle(String.valueOf(i));
						}
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_qiye_map);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		qylx = bundle.getLong("lx");
		cplx = bundle.getLong("cp");
		pn = bundle.getString("pn");

		// Views are bound before the map and listeners are set up, because the marker listener and
		// onResume both use baidu_popup.
		initView();

		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Starts at zoom level 10; the first location fix then recenters the map without changing
		// zoom.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(10);
		mBaiduMap.animateMapStatus(u);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		// The listener is registered before start, and the options come from
		// Options.getLocationOption.
		mLocClient.registerLocationListener(myListener);
		mLocClient.setLocOption(Options.getLocationOption());
		mLocClient.start();

		// This check only logs whether the client reports itself started; nothing else depends on
		// it.
		if (mLocClient != null && mLocClient.isStarted()) {
			Log.i(LTAG, "location服务开始");
		} else {
			Log.i(LTAG, "locClient is null or not started:");
		}

		// The fetch is asynchronous, so pins appear once its SET_NEWSLIST message is handled.
		initOverlay();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only one pin is green at a time: the previous one reverts before the tapped one
				// changes.
				if (oldMarker != null) {
					oldMarker.setIcon(bd);
				}
				marker.setIcon(bdgreen);
				oldMarker = marker;

				if (baidu_popup.getVisibility() == View.GONE) {
					baidu_popup.setVisibility(View.VISIBLE);
				}

				String sindex = marker.getTitle();
				// Reverses the redraw loop's title-as-index scheme; the title is valid only for
				// the current qiyeEntities contents.
				int index = Integer.parseInt(sindex);
				QiyeEntity entity = qiyeEntities.get(index);

				// The entity id is stored on the panel so onClick can open its detail screen.
				baidu_popup.setTag(entity.getId());
				popup_title.setText(entity.getName());
				// The second line of the panel shows the entity's pid value.
				popup_price.setText(entity.getPid());
				popup_address.setText(entity.getAddress());
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
	}

	private void initView() {
		baidu_popup = (LinearLayout) findViewById(R.id.baidu_popup);
		popup_title = (TextView) findViewById(R.id.popup_title);
		popup_price = (TextView) findViewById(R.id.popup_price);
		popup_address = (TextView) findViewById(R.id.popup_address);
		baidu_popup.setOnClickListener(this);

		header_right = (ImageView) findViewById(R.id.header_right);
		if (header_right != null) {
			header_right.setVisibility(View.VISIBLE);
			header_right.setImageResource(R.drawable.list_ico);
			header_right.setOnClickListener(this);
		}
	}

	/**
	 * Sends the same query as the list screen, but also reads latitude and longitude from each
	 * item so pins can be placed.
	 */
	public void initOverlay() {

		RequestParams params = new RequestParams();
		params.add("m", "cl");
		params.add("pi", "1");
		params.add("ps", "20");
		params.add("pn", pn);
		params.add("cid", String.valueOf(qylx));
		params.add("pid", String.valueOf(cplx));

		HttpUtil.get(Utility.apiURL, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {

						// Unlike the list screen, entities are cleared only on status 200; any
						// other status redraws the previous ones.
						if (statusCode == 200) {
							qiyeEntities.clear();

							int length = response.length();

							for (int i = 0; i < length; i++) {

								JSONObject item;
								try {
									item = response.getJSONObject(i);
									QiyeEntity entity = new QiyeEntity();
									entity.setId(item.getInt("id"));
									entity.setName(item
											.getString("companyname"));
									entity.setAddress(item.getString("addr"));
									entity.setPid(item.getString("pid"));
									entity.setGuimo("200人");
									// An item missing latitude or longitude throws here and is
									// skipped entirely, so it gets no pin.
									entity.setLatitude(item
											.getDouble("latitude"));
									entity.setLongitude(item
											.getDouble("longitude"));
									qiyeEntities.add(entity);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							handler.obtainMessage(SET_NEWSLIST).sendToTarget();

						} else {
							handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						}
					}

				});
	}

	@Override
	protected void onPause() {
		// The MapView is forwarded the activity's pause, resume and destroy calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Redraws pins from the current list. If the fetch has not returned yet the list is empty,
		// so this only clears the map.
		handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		if (baidu_popup.getVisibility() == View.VISIBLE) {
			// The panel is hidden because the redraw turns every pin red again.
			baidu_popup.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// After destroy mMapView is nulled, which is the condition the location listener checks to
		// stop handling fixes.
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidu_popup:
			Object obj = v.getTag();
			if (obj != null) {
				// The tag is the entity id set in onMarkerClick; with no pin tapped yet the tag is
				// null and nothing happens.
				int xid = Integer.parseInt(obj.toString());

				Intent intent = new Intent(this, SubQiyeDetailActivity.class);
				intent.putExtra("xid", xid);
				startActivity(intent);
			}
			break;
		case R.id.header_right:
			Intent intent = new Intent(context, SubQiyeListActivity.class);
			intent.putExtra("lx", qylx);
			intent.putExtra("cp", cplx);
			intent.putExtra("pn", pn);
			startActivity(intent);
			// Finishing keeps the list and map screens from stacking as the user switches between
			// them.
			this.finish();
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			// Accuracy comes from the fix radius; direction is always set to 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recenters the map and toasts the address; later fixes just move
			// the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				Toast.makeText(context, location.getAddrStr(),
						Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Left empty; only onReceiveLocation does any work.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
