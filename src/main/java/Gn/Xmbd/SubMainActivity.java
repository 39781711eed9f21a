/*
 * Hosts a tabbed screen in which each of eight tabs runs its own activity, and a bottom RadioGroup
 * switches between them. The caller picks the first tab and the header text through the "TabSpec"
 * and "TabTitle" extras. The tag strings given to newTabSpec are the only link between tabs, radio
 * buttons and that extra, so all three places must use the same spelling. On KitKat and newer, the
 * status bar is made translucent and tinted with the header colour, and the back arrow finishes
 * the activity.
 */
package Gn.Xmbd;

import Gn.Xmbd.app.SystemBarTintManager;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class SubMainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup mainTab;
	/**
	 * getTabHost() looks the host up in the content view, so this is read only after
	 * setContentView.
	 */
	private TabHost tabhost;
	// 「行情 」页面
	private Intent iHQ;
	private Intent iLZ;
	// 「企业名录 」页面
	private Intent iQY;
	private Intent iBM;
	private Intent iSY;
	private Intent iTR;
	private Intent iWX;
	private Intent iRC;

	private SystemBarTintManager mTintManager;
	private TextView tvHeaderTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// Must equal one of the tags registered below, such as "iQY" for the tab running
		// SubQiyeActivity, because it is passed unchanged to setCurrentTabByTag.
		String tabSpec = bundle.getString("TabSpec");
		String tabTitle = bundle.getString("TabTitle");
		
		// Has to come before findViewById and getTabHost, which both search this layout.
		setContentView(R.layout.sub_menu_main);

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), hence this guard and
		// @TargetApi(Build.VERSION_CODES.KITKAT) on setTranslucentStatus.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		// Supplies the colour behind the status bar that the translucent flag above lets the
		// layout draw under.
		mTintManager = new SystemBarTintManager(this);

		mTintManager.setStatusBarTintEnabled(true);

		mTintManager.setStatusBarTintResource(R.color.header_bg_color);

		tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		
		mainTab = (RadioGroup) findViewById(R.id.tab_bottom);
		mainTab.setOnCheckedChangeListener(this);
		tabhost = getTabHost();
		// 「行情 」页面
		iHQ = new Intent(this, SubHangqingActivity.class);
		// Each tab gets a tag, a label, an icon and an Intent; TabHost starts that activity inside
		// the tab when the tab is first shown. All eight tabs reuse the same sub_bottom_hq icon.
		tabhost.addTab(tabhost
				.newTabSpec("iHQ")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_hq),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iHQ));
		iLZ = new Intent(this, SubLiangzhongActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iLZ")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_lz),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iLZ));
		// 「企业名录 」页面
		iQY = new Intent(this, SubQiyeActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iQY")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_qy),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iQY));
		iBM = new Intent(this, SubBangmaiActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iBM")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_bm),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iBM));
		iSY = new Intent(this, SubShouyiActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iSY")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_sy),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iSY));
		iTR = new Intent(this, SubTourongActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iTR")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_tr),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iTR));
		iWX = new Intent(this, SubWoxiuActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iWX")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_wx),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iWX));
		iRC = new Intent(this, SubRencaiActivity.class);
		tabhost.addTab(tabhost
				.newTabSpec("iRC")
				.setIndicator(
						getResources().getString(R.string.sub_bottom_rc),
						getResources().getDrawable(R.drawable.sub_bottom_hq))
				.setContent(iRC));

		// Runs after every addTab, because a tag is only found among tabs already added.
		tabhost.setCurrentTabByTag(tabSpec);
		
		tvHeaderTitle.setText(tabTitle);
		
		// The back arrow in the header closes this whole tabbed screen.
		TextView arr_back = (TextView) findViewById(R.id.SubNavigateBack);
		arr_back.setOnClickListener(new BackListener());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each bottom radio id to the tag of its tab; any other id falls to the default and
		// leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.TabHQ:
			tabhost.setCurrentTabByTag("iHQ");
			break;
		case R.id.TabLZ:
			tabhost.setCurrentTabByTag("iLZ");
			break;
		case R.id.TabQY:
			tabhost.setCurrentTabByTag("iQY");
			break;
		case R.id.TabBM:
			tabhost.setCurrentTabByTag("iBM");
			break;
		case R.id.TabSY:
			tabhost.setCurrentTabByTag("iSY");
			break;
		case R.id.TabTR:
			tabhost.setCurrentTabByTag("iTR");
			break;
		case R.id.TabWX:
			tabhost.setCurrentTabByTag("iWX");
			break;
		case R.id.TabRC:
			tabhost.setCurrentTabByTag("iRC");
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the activity through the outer instance, so the tabs' activities go with it.
	 */
	private class BackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			SubMainActivity.this.finish();
		}
	}
}
