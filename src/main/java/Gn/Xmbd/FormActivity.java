/*
 * Shows the activity_form layout with the sub-page setup: no title bar and a translucent status
 * bar.
 */
package Gn.Xmbd;

import android.os.Bundle;

/**
 * 侧边菜单的背景图打开此页，只显示activity_form布局
 */
public class FormActivity extends BaseSubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_form);
	}
}
