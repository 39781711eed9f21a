/*
 * Shows a map centred on the device's first location fix, loads the entities for that fix's city
 * from the server and draws one red pin per entity. The location listener calls initOverlay once,
 * the HTTP callback refills shouyiEntities and posts SET_NEWSLIST, and the handler redraws pins
 * whose titles are their list positions. Tapping a pin turns it green, turns the previously tapped
 * one red again, and fills the popup. Tapping the popup opens a detail screen for the entity id
 * stored in its tag.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.ShouyiEntity;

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

public class SubSyMapActivity extends BaseSubActivity implements View.OnClickListener{
	private static final String LTAG =SubSyMapActivity.class.getSimpleName();
	
	private ImageView header_right;
	private LinearLayout baidu_popup;
	private TextView popup_title,popup_price,popup_address;
	
    MapView mMapView;  
    BaiduMap mBaiduMap;  
    private Marker mMarker;  
    /**
     * Last tapped pin, set back to the red icon when another pin is tapped so that one pin shows
     * green at a time.
     */
    private Marker oldMarker;
    private InfoWindow mInfoWindow; 
    
    // UI相关  
    private MyLocationConfiguration.LocationMode mCurrentMode;  
    BitmapDescriptor mCurrentMarker;
    
    LocationClient mLocClient;  
    public MyLocationListenner myListener = new MyLocationListenner();  
  
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
    BitmapDescriptor bdgreen = BitmapDescriptorFactory.fromResource(R.drawable.pin_green);
    /**
     * Cleared by the first location callback, so later fixes, which arrive about once a second,
     * neither recentre the map nor reload the entities.
     */
    boolean isFirstLoc = true; // 是否首次定位  
    
	protected static final int SET_NEWSLIST = 0;//更新数据源
	/**
	 * The HTTP callback fills this list, and the handler and marker listener read it; a marker's
	 * title is its index here, so the list order links each pin to its entity.
	 */
	ArrayList<ShouyiEntity> shouyiEntities = new ArrayList<ShouyiEntity>();
	/**
	 * Built as a field while the activity is constructed, so it handles messages on that thread
	 * whatever thread posts them.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				try {
					// The markers of an earlier draw go first, so each entity has one marker.
					mBaiduMap.clear();
					for(int i = 0;i<shouyiEntities.size();i++){
						ShouyiEntity entity = shouyiEntities.get(i);
						LatLng ll = new LatLng(entity.getLatitude(),entity.getLongitude());  
			    		OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);  
			    		if(oo!=null){
			    			mMarker = (Marker)(mBaiduMap.addOverlay(oo)); 
			    			// The list position stored as the title is how onMarkerClick finds the
			    			// entity again; for example, the third entity gets title "2".
			    			mMarker.setTitle(String.valueOf(i));
			    		}
					}
				} catch (Exception e) {
				}
				
				break;

			default:
				break;
			}
		}
	};  
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState,R.layout.sub_shouyi_map);  
        
        initView();
        
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.header_bg_color);
        
        // 初始化地图  
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;  
        mMapView = (MapView) findViewById(R.id.bmapView);  
        mBaiduMap = mMapView.getMap();  
        
        // Zoom level 10 is set here; the first fix later moves only the centre, not the zoom.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(10);
		mBaiduMap.animateMapStatus(u);//设置默认缩放级别
		
        // 开启定位图层  
        mBaiduMap.setMyLocationEnabled(true);  
        // 定位初始化  
        mLocClient = new LocationClient(context);  
        mLocClient.registerLocationListener(myListener);  
        LocationClientOption option = new LocationClientOption();  
        option.setOpenGps(true);// 打开gps  
        option.setCoorType("bd09ll"); // 设置坐标类型  
        option.setAddrType("all");  
        // Asks for a fix every 1000 ms; every fix moves the location dot, but only the first one
        // does more.
        option.setScanSpan(1000);  
        mLocClient.setLocOption(option);  
        mLocClient.start();
        if(mLocClient!=null&&mLocClient.isStarted()){
        	Log.i(LTAG, "location服务开始");
        }else{
        	Log.i(LTAG, "locClient is null or not started:");
        }
        //marker点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) { 
				if(oldMarker!=null){
					oldMarker.setIcon(bd);
				}
				marker.setIcon(bdgreen);
				oldMarker = marker;
				if(baidu_popup.getVisibility()==View.GONE){
					baidu_popup.setVisibility(View.VISIBLE);
				}
				// Parses the list index written as the marker title during the draw.
				String sindex = marker.getTitle();
				int index = Integer.parseInt(sindex);
				ShouyiEntity entity = shouyiEntities.get(index);
				// The entity id is kept in the popup's tag, and onClick reads it back to open the
				// details.
				baidu_popup.setTag(entity.getId());
				popup_title.setText(entity.getCompanyname());
				// The field named for price shows the phone number.
				popup_price.setText(entity.getPhone());
				popup_address.setText(entity.getAddr());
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
    }
    
    /** 
     * 批量点位
     *  
     */  
    public void initOverlay(String pn) {  
		// pn carries the city name, ps and pi are fixed at 20 and 1, and the reply is read as a
		// JSON array of entity objects.
		HttpUtil.get(Utility.apiURL+"/?m=fl&pn="+pn+"&ps=20&pi=1", new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				if(statusCode==200){
					// Emptying the list first makes a reload replace the entities rather than add
					// to them; an item missing a field is skipped with its stack trace printed,
					// and the rest still load.
					shouyiEntities.clear();
					int length = response.length();
					for (int i = 0; i < length; i++) {
						try {
							JSONObject item = response.getJSONObject(i);
							ShouyiEntity entity = new ShouyiEntity();
							entity.setId(item.getInt("id"));
							entity.setCompanyname(item.getString("companyname"));
							entity.setAddr(item.getString("addr"));
							entity.setPhone(item.getString("phone"));
							entity.setMembership(item.getString("Membership"));
							entity.setLatitude(item.getDouble("latitude"));
							entity.setLongitude(item.getDouble("longitude"));
							shouyiEntities.add(entity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// Both branches post the redraw, so a non-200 reply redraws whatever the list
					// already holds.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}else{
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
		});
    }  
  
    @Override  
    protected void onPause() {  
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()  
        mMapView.onPause();  
        super.onPause();  
    }  
  
    @Override  
    protected void onResume() {  
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()  
        mMapView.onResume();  
        // Redraws the pins from the current list, which sets every pin back to red, and hides the
        // popup because no pin is selected after the redraw.
        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
        if(baidu_popup.getVisibility()==View.VISIBLE){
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
        mMapView.onDestroy();  
        // With the view nulled, the location listener drops any fix that arrives after
        // destruction.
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
            // Each fix updates the location dot with the reported accuracy radius and a fixed
            // direction of 100 degrees.
            MyLocationData locData = new MyLocationData.Builder()  
                    .accuracy(location.getRadius())  
                    // 此处设置开发者获取到的方向信息，顺时针0-360  
                    .direction(100).latitude(location.getLatitude())  
                    .longitude(location.getLongitude()).build();  
            mBaiduMap.setMyLocationData(locData);  
            if (isFirstLoc) {  
                isFirstLoc = false;  
                LatLng ll = new LatLng(location.getLatitude(),  
                        location.getLongitude());  
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        		mBaiduMap.animateMapStatus(u);
        		// Loads the entities for this first fix's city, and the toast shows that same city
        		// name.
        		initOverlay(location.getCity());
        		Toast.makeText(context, location.getCity(), Toast.LENGTH_LONG).show();
            }  
        }  
  
        public void onReceivePoi(BDLocation poiLocation) {  
        }  
    }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidu_popup: {
			Object obj = v.getTag();
			if(obj!=null){
				// The tag holds the entity id set in onMarkerClick; while no pin has been tapped
				// it is null and the tap does nothing.
				int xid = Integer.parseInt(obj.toString());
				Intent intent = new Intent(this,SubQiyeDetailActivity.class);
				intent.putExtra("xid", xid);
				startActivity(intent);
			}
			
			break;
		}
		case R.id.header_right: {
			Intent intent = new Intent(context,SubQiyeListActivity.class);
			startActivity(intent);
			// Finishing means the list screen replaces the map instead of stacking on top of it.
			finish();
			break;
		}
			
		default:
			break;
		}
	} 
}
