/*
 * Wraps the systembartint library's manager under the app's own package and adds nothing to it.
 */
package Gn.Xmbd.app;

import android.app.Activity;

/**
 * 状态栏着色，沿用systembartint库的实现
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
