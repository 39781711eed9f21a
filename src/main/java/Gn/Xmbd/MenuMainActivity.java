/*
 * Main container, built as a TabActivity hosting five tabs, each backed by an activity Intent.
 * Custom buttons in the layout switch tabs and restyle the header. onCreate sets up the status bar
 * tint and the sliding menu, binds the views, builds the intents and then the tabs, and registers
 * a receiver that only logs two actions. It then fills the local category table from the server
 * when the table is empty, writes fixed account settings to shared preferences, and starts
 * OnlineService with a RESET command. The receiver is unregistered in onDestroy.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.HttpUtil;
import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.DB.SQLCategoryOperate;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;
import Gn.Xmbd.app.SystemBarTintManager;
import Gn.Xmbd.bean.CategoryEntity;
import Gn.Xmbd.service.OnlineService;
import Gn.Xmbd.service.Params;
import Gn.Xmbd.view.DrawerView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuMainActivity extends TabActivity implements View.OnClickListener {
	// 自定义属性开始==
	private TextView top_head;
	/**
	 * The drawer built by DrawerView, shown or hidden by the NavigateBack header view.
	 */
	protected SlidingMenu side_drawer;
	private Intent homeIntent;
	private Intent searchIntent;
	private Intent settingIntent;
	private Intent myIntent;
	private Intent voiceIntent;
	private RelativeLayout layout_top_header;
	private TextView tvHeaderTitle;
	// Tab窗体
	private TabHost tabhost;
	// TabSpec TAG名称
	public static String TAB_TAG_HOME = "ihome";
	public static String TAB_TAG_VOICE = "ivoice";
	public static String TAB_TAG_SETTING = "isetting";
	public static String TAB_TAG_SEARCH = "isearch";
	public static String TAB_TAG_MORE = "more";
	
	/**
	 * 默认标题栏
	 */
	private SystemBarTintManager mTintManager;
	// 自定义属性结束==
	
	private static final String LTAG = "BMapApi";
	private SDKReceiver mReceiver;
	/**
	 * Kept as a field because the asynchronous HTTP callback in synchronousData writes through it
	 * after onCreate returns.
	 */
	private SQLCategoryOperate operate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_main);
		
		/**
		 * 兼容Android 4.4及以上 设置状态栏透明效果
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// FLAG_TRANSLUCENT_STATUS exists only from API 19, so the guard keeps older devices
			// from using it.
			setTranslucentStatus(true);
		}
		
		// The tint manager draws a colored background behind the status bar, which stays visible
		// when the bar is translucent.
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.header_bg_color);
		
		initSlidingMenu();
		prepareView();
		// prepareIntent must run before setupIntent, because buildTabSpec hands those Intent
		// fields to the tabs as content.
		prepareIntent();
		setupIntent();
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Registered against the activity context, so it must be paired with the
		// unregisterReceiver call in onDestroy.
		registerReceiver(mReceiver, iFilter);
		
		//同步参数数据到本地
		synchronousData();

		// 保存账号信息全局共享
		 saveAccountInfo();
		 
		// saveAccountInfo runs first and commits synchronously, so the service starts with the
		// server and user preferences already written.
		Intent startSrv = new Intent(MenuMainActivity.this, OnlineService.class);// 启动服务
		startSrv.putExtra("CMD", "RESET");
		startService(startSrv);
	}

	/**
	 * 同步后台参数数据
	 */
	private void synchronousData() {
		operate = new SQLCategoryOperateImpl(MenuMainActivity.this);
		// The fetch runs only when the table has no rows. Once any category is stored, later
		// launches never refresh it.
		if(operate.getDataCount() <= 0)
		{
			// The request is asynchronous. The rows are stored later in onSuccess, not before
			// onCreate continues.
			HttpUtil.get(Utility.apiURL + "?m=ta",new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					if (statusCode == 200) {
						//{"cname":"秸杆秆","id":11,"modelId":7,"parentId":9,"shortname":"jgg"},
						List<CategoryEntity> list = new ArrayList<CategoryEntity>();
						int length = response.length();
						for (int i = 0; i < length; i++) 
						{
							JSONObject obj;
							try {
								obj = response.getJSONObject(i);
								CategoryEntity et = new CategoryEntity();
								et.setCname(obj.getString("cname"));
								et.setId(obj.getInt("id"));
								// The server's "id" fills both id and cid, so the two fields
								// always hold the same value for fetched rows.
								et.setCid(obj.getInt("id"));
								et.setModelId(obj.getInt("modelId"));
								et.setParentId(obj.getInt("parentId"));
								list.add(et);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Called with whatever parsed, which may be an empty list when the array
						// is empty or every element failed.
						operate.add(list);
					}
				}
				
			});
		}
	}
	
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing sets only the translucent bit and leaves every other window flag unchanged.
			winParams.flags |= bits;
		} else {
			// AND-ing with the complement clears just that bit. For example, flags 0b1101 with bit
			// 0b0100 becomes 0b1001.
			winParams.flags &= ~bits;
		}
		// Changes to the params object do not apply until they are written back with
		// setAttributes.
		win.setAttributes(winParams);
	}
	
	private void prepareView() {
		layout_top_header = (RelativeLayout) findViewById(R.id.layout_top_header);
		tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		findViewById(R.id.TabHome).setOnClickListener(this);
		findViewById(R.id.TabSearch).setOnClickListener(this);
		findViewById(R.id.TabSetting).setOnClickListener(this);
		findViewById(R.id.TabCallcenter).setOnClickListener(this);
		findViewById(R.id.TabMyself).setOnClickListener(this);
	}

	// Tab页签启动Intent
	private void prepareIntent() {
		homeIntent = new Intent(this, HomeActivity.class);
		searchIntent = new Intent(this, SearchActivity.class);
		voiceIntent = new Intent(this, VoiceActivity.class);
		settingIntent = new Intent(this, SettingsActivity.class);
		myIntent = new Intent(this, MyselfActivity.class);
	}

	// 初始化TAB
	private void setupIntent() {
		this.tabhost = getTabHost();
		// The first tab added becomes the current tab, so the home tab shows at startup.
		tabhost.addTab(buildTabSpec(TAB_TAG_HOME, R.string.bottom_home, R.drawable.home, homeIntent));
		tabhost.addTab(buildTabSpec(TAB_TAG_SEARCH, R.string.bottom_search, R.drawable.search, searchIntent));
		tabhost.addTab(buildTabSpec(TAB_TAG_SETTING, R.string.bottom_setting,R.drawable.config, settingIntent));
		tabhost.addTab(buildTabSpec(TAB_TAG_VOICE, R.string.bottom_callcenter,R.drawable.kf, voiceIntent));
		tabhost.addTab(buildTabSpec(TAB_TAG_MORE, R.string.bottom_myself, R.drawable.my,myIntent));
	}


	/**
	 * The tag is the key that onClick later passes to setCurrentTabByTag. The intent starts the
	 * tab's activity inside the host.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,final Intent content) {
		return this.tabhost.newTabSpec(tag)
				.setIndicator(getString(resLabel),getResources().getDrawable(resIcon))
				.setContent(content);
	}

	// 初始菜单

	protected void initSlidingMenu() {
		DrawerView drawer = new DrawerView(this);
		side_drawer = drawer.initSlidingMenu();
		// Toggling by isMenuShowing makes one view both open and close the drawer.
		top_head = (TextView) findViewById(R.id.NavigateBack);
		top_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 如果菜单显示就隐藏，否则就显示
						if (side_drawer.isMenuShowing()) {
							side_drawer.showContent();
						} else {
							side_drawer.showMenu();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each case selects a tab by tag and then restyles the header. The home tab gets a
		// transparent header with the head_font image and no text. Search and settings get the
		// colored header with a text title and no background image. Myself and callcenter get the
		// colored header with the head_font image. TabCallcenter maps to TAB_TAG_VOICE and
		// TabMyself to TAB_TAG_MORE.
		switch (v.getId()) {
		case R.id.TabHome:
			tabhost.setCurrentTabByTag(TAB_TAG_HOME);
			layout_top_header.setBackgroundResource(android.R.color.transparent);
			tvHeaderTitle.setBackgroundResource(R.drawable.head_font);
			tvHeaderTitle.setText("");
			break;
		case R.id.TabSearch:
			tabhost.setCurrentTabByTag(TAB_TAG_SEARCH);
			layout_top_header.setBackgroundResource(R.color.header_bg_color);
			tvHeaderTitle.setBackgroundDrawable(null);
			tvHeaderTitle.setText("搜索");
			break;
		case R.id.TabMyself:
			tabhost.setCurrentTabByTag(TAB_TAG_MORE);
			layout_top_header.setBackgroundResource(R.color.header_bg_color);
			tvHeaderTitle.setBackgroundResource(R.drawable.head_font);
			tvHeaderTitle.setText("");
			break;
		case R.id.TabSetting:
			tabhost.setCurrentTabByTag(TAB_TAG_SETTING);
			layout_top_header.setBackgroundResource(R.color.header_bg_color);
			tvHeaderTitle.setBackgroundDrawable(null);
			tvHeaderTitle.setText("设置");
			break;
		case R.id.TabCallcenter:
			tabhost.setCurrentTabByTag(TAB_TAG_VOICE);
			layout_top_header.setBackgroundResource(R.color.header_bg_color);
			tvHeaderTitle.setBackgroundResource(R.drawable.head_font);
			tvHeaderTitle.setText("");
			break;
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver only logs the action. It neither changes state nor retries anything.
			String s = intent.getAction();
			Log.d(LTAG, "action: " + s);
		}
	}

	/**
	 * 保存账号信息到全局共享参数中
	 */
	protected void saveAccountInfo() {
		// 用户信息记录到预编译文件中
		SharedPreferences account = this.getSharedPreferences(Params.DEFAULT_PRE_NAME, Context.MODE_PRIVATE);
		// Runs on every onCreate, so it overwrites earlier values each time, including resetting
		// both package counters to "0".
		SharedPreferences.Editor editor = account.edit();			
		editor.putString(Params.SERVER_IP, "192.168.31.128");							
		editor.putString(Params.SERVER_PORT, "5000");							
		editor.putString(Params.PUSH_PORT, "5001");							
		editor.putString(Params.USER_NAME, "demo_user");
		editor.putString(Params.SENT_PKGS, "0");
		editor.putString(Params.RECEIVE_PKGS, "0");
		editor.commit();
	}
	
}
