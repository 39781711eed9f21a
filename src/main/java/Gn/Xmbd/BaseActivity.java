/*
 * Gives tab activities one setup call that removes the title bar and sets the layout, and keeps
 * this activity in context for subclasses.
 */
package Gn.Xmbd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 主页各标签页的基类：无标题栏地显示布局
 */
public class BaseActivity extends Activity {

	protected Context context;

	protected void onCreate(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature must run before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
	}
}
