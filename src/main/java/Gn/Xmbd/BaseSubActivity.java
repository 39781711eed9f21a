/*
 * Extends the base setup for column and detail pages. After the layout is set, devices on API 19
 * and later get a translucent status bar. A tint manager bound to this activity is then created
 * for subclasses to color the bar.
 */
package Gn.Xmbd;

import Gn.Xmbd.app.SystemBarTintManager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * 栏目页和详情页的基类：无标题栏地显示布局，状态栏透明，并创建mTintManager供子类着色
 */
public class BaseSubActivity extends BaseActivity {

	protected SystemBarTintManager mTintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState, layout);

		// FLAG_TRANSLUCENT_STATUS 从 API 19 开始才有
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		mTintManager = new SystemBarTintManager(this);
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
}
