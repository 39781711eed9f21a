/*
 * Builds a left sliding menu attached to the given activity and sends clicks on its views to one
 * handler. initSlidingMenu configures and attaches the menu, sets its layout, then looks up its
 * views and registers this object as their click listener. Clicking the background image opens
 * FormActivity, and any other wired view shows its own text as a short toast.
 */
package Gn.Xmbd.view;

import Gn.Xmbd.FormActivity;
import Gn.Xmbd.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class DrawerView implements View.OnClickListener {
	private final Activity activity;

	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Created by initSlidingMenu and null until then; initView reads the menu's views through it.
	 */
	SlidingMenu localSlidingMenu;
	/**
	 * 侧边栏布局各个控件
	 */
	private ImageView ivLeftmenu;
	private TextView nowlogin;
	private TextView left_phone;
	private TextView left_qq;
	private TextView left_weibo;
	private TextView left_weixin;
	private TextView morelogin;
	private TextView left_info;
	private TextView left_setting;
	private TextView left_hd;
	private TextView left_myjob;

	/**
	 * 滑出侧边栏的初始化设置
	 * 
	 * @return SlidingMenu对象
	 */
	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(0); // 设置滑动方式，LEFT是从左向右滑动
		localSlidingMenu.setTouchModeAbove(0);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// Both the shadow width and how much of the content stays visible while the menu is open
		// come from dimension resources.
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35F);
		// SLIDING_CONTENT slides only the activity's content area, not the whole window.
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.frame_left_menu);
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {

			}
		});
		// Must run after setMenu, because findViewById can only reach the views once the menu
		// layout is set.
		initView();
		return localSlidingMenu;
	}

	private void initView() {
		ivLeftmenu = (ImageView) localSlidingMenu.findViewById(R.id.bg_leftmenu);
		nowlogin = (TextView) localSlidingMenu.findViewById(R.id.nowlogin);
		left_phone = (TextView) localSlidingMenu.findViewById(R.id.left_phone);
		left_qq = (TextView) localSlidingMenu.findViewById(R.id.left_qq);
		left_weibo = (TextView) localSlidingMenu.findViewById(R.id.left_weibo);
		left_weixin = (TextView) localSlidingMenu.findViewById(R.id.left_weixin);
		morelogin = (TextView) localSlidingMenu.findViewById(R.id.morelogin);
		left_info = (TextView) localSlidingMenu.findViewById(R.id.left_info);
		left_setting = (TextView) localSlidingMenu.findViewById(R.id.left_setting);
		left_hd = (TextView) localSlidingMenu.findViewById(R.id.left_hd);
		left_myjob = (TextView) localSlidingMenu.findViewById(R.id.left_myjob);

		ivLeftmenu.setOnClickListener(this);
		nowlogin.setOnClickListener(this);
		left_phone.setOnClickListener(this);
		left_qq.setOnClickListener(this);
		left_weibo.setOnClickListener(this);
		left_weixin.setOnClickListener(this);
		morelogin.setOnClickListener(this);
		left_info.setOnClickListener(this);
		left_setting.setOnClickListener(this);
		left_hd.setOnClickListener(this);
		left_myjob.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.bg_leftmenu:
			mIntent.setClass(activity, FormActivity.class);
			activity.startActivity(mIntent);
			break;
		default:
			// The default case treats the clicked view as a TextView and shows its text.
			TextView tv = (TextView) v;
			if (tv != null)
				Toast.makeText(activity, tv.getText(), Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
