/*
 * Lists sellers. onCreate records the screen size into static fields, then initView requests the
 * first page of 20 entries and wires the header and filter layouts. The reply is parsed into
 * SeedEntity objects in seedList. A message to the activity's handler then builds the adapter and
 * attaches it, together with the item click listener, to the list view. Tapping a row opens the
 * detail screen with the entity id, and the header image switches to the map screen.
 */
package Gn.Xmbd;

import Gn.Xmbd.Adapter.SubLiangzhongListAdapter;
import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.bean.SeedEntity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubLiangzhongListActivity extends BaseSubActivity implements View.OnClickListener {

	private ImageView header_right;
	private LinearLayout qylx_layout,cplx_layout,quyu_layout;
	private ListView liangzhong_listview;
	TranslateAnimation animation; 
	/**
	 * Static, so the last measured size is shared by every instance and can be read from other
	 * classes.
	 */
	public static int screen_width = 0;
   	public static int screen_height = 0;
   	
   	protected static final int SET_NEWSLIST = 0;
	/**
	 * Filled only by the request callback and never cleared, so each activity instance holds the
	 * entries from its own single request.
	 */
	private ArrayList<SeedEntity> seedList = new ArrayList<SeedEntity>();
	private SubLiangzhongListAdapter mAdapter;
   	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.sub_liangzhong_list);
		
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		
		// Measured before initView, because the animation built there uses screen_height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
    	screen_width = dm.widthPixels;
    	screen_height = dm.heightPixels;
		
		initView();
	}

	private void initView(){
		header_right = (ImageView)findViewById(R.id.header_right);
		// The header image may be absent from the layout, so it is set up only when found.
		if(header_right!=null){
			header_right.setVisibility(View.VISIBLE);
			header_right.setImageResource(R.drawable.mapico);
			header_right.setOnClickListener(this);
		}
		
		liangzhong_listview = (ListView)findViewById(R.id.liangzhong_listview);
		
		
		// ps=20&pi=1 asks for twenty entries of page one; no later page is requested here.
		String strUrl = Utility.apiURL+"/?m=sl&ps=20&pi=1";
		HttpUtil.get(strUrl, new JsonHttpResponseHandler(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				if(statusCode==200){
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
							// An entity is added only after all four getters succeed, so a row
							// missing id, sname, saddr or price is dropped entirely.
							seedList.add(entity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Both branches post the same message, so the adapter is set even on a non-200
					// status, using whatever seedList holds.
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
		
		qylx_layout = (LinearLayout)findViewById(R.id.qylx_layout);
        cplx_layout = (LinearLayout)findViewById(R.id.cplx_layout);
        quyu_layout = (LinearLayout)findViewById(R.id.quyu_layout);
        qylx_layout.setOnClickListener(this);
        cplx_layout.setOnClickListener(this);
        quyu_layout.setOnClickListener(this);
        
        // location receives the layout's x and y on screen; index 1, the y value, is the end
        // offset of the animation.
        int[] location = new int[2];  
        qylx_layout.getLocationOnScreen(location);
        // The vertical move starts half the screen above the view's own position, e.g. -960 px on
        // a 1920 px tall screen, and ends at the layout's y.
        animation = new TranslateAnimation(0, 0, -screen_height/2, location[1]);  
        animation.setDuration(500);//设置动画持续时间  
	}
	
	/**
	 * Runs on the thread that created it, the main thread here, so the adapter is set on the UI
	 * thread; each message replaces the adapter.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SET_NEWSLIST:
				mAdapter = new SubLiangzhongListAdapter(SubLiangzhongListActivity.this, seedList);
				liangzhong_listview.setAdapter(mAdapter);
				liangzhong_listview.setOnItemClickListener(itemClickListener);
				break;
			}
		}
		
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_right:
			Intent intent = new Intent(context,SubLzMapActivity.class);
			startActivity(intent);
			// Finishing the list on the way to the map keeps the two screens from stacking up as
			// the user switches back and forth.
			finish();
			break;
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the adapter's entries. Ids of 0 or below are ignored, so tapping
			// such a row opens nothing.
			SeedEntity entity = mAdapter.getItem(position);
			int xid = entity.getId();
			if(xid>0){
				//---跳转到详情
				Intent intent = new Intent(SubLiangzhongListActivity.this,SubLiangzhongDetailActivity.class);
				intent.putExtra("xid", xid);
				startActivity(intent);
			}
		}
	};

}
