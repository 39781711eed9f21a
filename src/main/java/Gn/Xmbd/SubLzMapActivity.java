/*
 * Shows sellers as pins on a map. onCreate binds the popup and header, zooms the map, starts a
 * location client that reports every second, and requests the seller list for an area name. The
 * reply fills seedEntities, and a handler message redraws one red pin per entity, storing that
 * entity's list index as the marker title. Tapping a pin turns it green, turns the previously
 * picked pin red, and fills the popup from the entity at that index. Tapping the popup opens the
 * detail screen for the id kept in its tag.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.SeedEntity;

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
import com.baidu.location.LocationClientOption;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubLzMapActivity extends BaseSubActivity implements View.OnClickListener {
	private static final String LTAG = "SubLzMapActivity";
	private ImageView header_right;
	MapView mMapView;
	BaiduMap mBaiduMap;
	//定位相关
	LocationClient mLocClient;
	/**
	 * Created along with the activity and registered with the location client in onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;
	private Marker mMarker;
	/**
	 * Red marks unpicked pins and green marks the picked one; both are built once and reused for
	 * every marker.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
	BitmapDescriptor bdgreen = BitmapDescriptorFactory.fromResource(R.drawable.pin_green);
	private LinearLayout baidu_popup;
	private TextView popup_title,popup_price,popup_address;
	/**
	 * The last tapped marker, kept so its icon can go back to red when another pin is tapped.
	 */
	private Marker oldMarker;
	
	protected static final int SET_NEWSLIST = 0;
	/**
	 * Marker titles are indexes into this list, so its order must stay the same between a draw and
	 * a tap.
	 */
	ArrayList<SeedEntity> seedEntities = new ArrayList<SeedEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_qiye_map);
		// initView runs first because the marker click handler and onResume read baidu_popup.
		initView();
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		
		//---设置定位模式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zoom level 10 is applied as an animated map change.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(10);
        mBaiduMap.animateMapStatus(u);
       
		//---开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//---定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// Asks for a fix every 1000 ms, so onReceiveLocation keeps firing while the client runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		if (mLocClient != null && mLocClient.isStarted()){
		 Log.i(LTAG, "location服务开始");
		}
		else{
        Log.i(LTAG, "locClient is null or not started:");
		}
		// The area name goes into the query as the pn parameter.
		initOverlay("北京市");
		
		//---地图marker的点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
					if(oldMarker!=null){
						oldMarker.setIcon(bd);
					}
					marker.setIcon(bdgreen);
					oldMarker = marker;
	                if (baidu_popup.getVisibility()==View.GONE) {
	                	baidu_popup.setVisibility(View.VISIBLE);
	                }
	                
	                // The title holds the index set when the pin was drawn; for example, the third
	                // entity's pin has the title "2".
	                String sindex = marker.getTitle();
	                int index = Integer.parseInt(sindex);
	                SeedEntity entity = seedEntities.get(index);
	                // The id is stored in the tag so the popup's click handler can open the
	                // matching detail screen.
	                baidu_popup.setTag(entity.getId());
	                popup_title.setText(entity.getSname());
	                popup_price.setText("$"+entity.getPrice());
	                popup_address.setText(entity.getSaddr());
				// Returning true tells the map the tap was handled.
				return true;
			}
		});
	}
	
	private void initView(){
		baidu_popup = (LinearLayout)findViewById(R.id.baidu_popup);
		popup_title = (TextView)findViewById(R.id.popup_title);
		popup_price = (TextView)findViewById(R.id.popup_price);
		popup_address = (TextView)findViewById(R.id.popup_address);
		baidu_popup.setOnClickListener(this);
		
		header_right = (ImageView)findViewById(R.id.header_right);
		if(header_right!=null){
			header_right.setVisibility(View.VISIBLE);
			header_right.setImageResource(R.drawable.list_ico);
			header_right.setOnClickListener(this);
		}
	}
	
	public void initOverlay(String pn) {
		// With pn set to an area name, the query reads /?m=sl&pn=<name>&ps=20&pi=1, the same first
		// page of twenty entries as the list screen.
		String strUrl = Utility.apiURL+"/?m=sl&pn="+pn+"&ps=20&pi=1";
		HttpUtil.get(strUrl, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				if(statusCode==200){
					// Cleared only on a 200 reply, so a different status keeps the previous
					// entities, and the redraw shows them again.
					seedEntities.clear();
					int len = response.length();
					for(int i=0;i<len;i++){
						JSONObject item;
						try {
							item = response.getJSONObject(i);
							
							SeedEntity entity = new SeedEntity();
							entity.setId(item.getInt("id"));
							entity.setSname(item.getString("sname"));
							entity.setSaddr(item.getString("saddr"));
							entity.setPrice(item.getDouble("price"));
							entity.setLatitude(item.getDouble("latitude"));
							entity.setLongitude(item.getDouble("longitude"));
							// Rows are added only after the coordinates parse, so every stored
							// entity has a position to place.
							seedEntities.add(entity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}else{
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	protected void onPause() {
		// Forwards the activity lifecycle to the map view, which pauses and resumes with the
		// activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Each resume redraws the pins; before the first reply the list is empty, so the map is
		// only cleared. The popup is hidden because no pin is highlighted after a fresh draw.
		handler.obtainMessage(SET_NEWSLIST).sendToTarget();
		if(baidu_popup.getVisibility()==View.VISIBLE){
			baidu_popup.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop first, and mMapView is then nulled, so the listener's null check
		// drops any fix that arrives late.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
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
			// Accuracy comes from the fix's radius, while the direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		// Only the first fix moves the camera and shows the address; later fixes move just the
		// location marker.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			Toast.makeText(context, location.getAddrStr(), Toast.LENGTH_LONG ).show();
			}
		}
			public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * Created on the main thread, so pin redraws run there whichever thread posted the message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SET_NEWSLIST:
				try {
					// The pins of an earlier draw go first, so each entity has one pin.
					mBaiduMap.clear();
					for(int i=0;i<seedEntities.size();i++){
						SeedEntity entity = seedEntities.get(i);
						LatLng ll = new LatLng(entity.getLatitude(), entity.getLongitude());
						//-----构建MarkerOption，用于在地图上添加Marker
						OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
						//在地图上添加Marker，并显示
						if(oo!=null){
							mMarker = (Marker)(mBaiduMap.addOverlay(oo));
							// The loop index i becomes the title, which the marker click handler
							// parses back into a seedEntities index.
							mMarker.setTitle(String.valueOf(i));
						}
					}
				} catch (Exception e) {
					
				}
				
				break;
			}
		}
	};
	/**
	 * Set to false by the first fix and never reset, so the map centres on the user once per
	 * activity.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_right:
			Intent intentList = new Intent(context,SubLiangzhongListActivity.class);
			startActivity(intentList);
			// Like the list screen's map button, this finishes the current screen after opening
			// the other.
			finish();
			break;
		case 	R.id.baidu_popup:
			//---获取tag信息
			Object objtag = v.getTag();
			if(objtag!=null){
				// The tag is the entity id set on a marker tap; before any tap it is null and the
				// click does nothing.
				int xid = Integer.parseInt(objtag.toString());
				//---跳转到详情
				Intent intent = new Intent(SubLzMapActivity.this,SubLiangzhongDetailActivity.class);
				intent.putExtra("xid", xid);
				startActivity(intent);
			}
			break;
		}
	}
	
	
}
