/*
 * Starts local API and push servers on free ports and points the app and its account settings at
 * them. It then brings up the launcher activity and the push service in the order a device would.
 * After each step it runs the main looper for about a second so replies from background threads
 * arrive before the screen is laid out and captured.
 */
package Gn.Xmbd;

import static org.robolectric.Shadows.shadowOf;

import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.service.OnlineService;
import Gn.Xmbd.service.Params;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ApiServer;
import standin.PushServer;

/**
 * The start: runs the app in its host as a user opens it, prints what the launcher and the home
 * screen show and writes their screenshots under target/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port; that port is read back into the API address
		// before any activity sends a request.
		Utility.apiURL = "http://127.0.0.1:" + ApiServer.start(0).getAddress().getPort() + "/api";
		PushServer push = PushServer.start(0, 0);
		// The banners name images on outside hosts: this machine reaches none of them.
		ImageLoader.getInstance().denyNetworkDownloads(true);
		MenuMainActivity launcher = Robolectric.buildActivity(MenuMainActivity.class).setup().get();
		// These settings must be committed before the service's start command below, because reset
		// reads the address and port at that moment.
		launcher.getSharedPreferences(Params.DEFAULT_PRE_NAME, Context.MODE_PRIVATE).edit()
				.putString(Params.SERVER_IP, "127.0.0.1")
				.putString(Params.SERVER_PORT, String.valueOf(push.getClientPort()))
				.putString(Params.PUSH_PORT, String.valueOf(push.getPushPort())).commit();
		// Replays the launcher's own startService intent, since Robolectric only records started
		// services and does not run them.
		Intent service = shadowOf(launcher).getNextStartedService();
		// create and then startCommand drive the service lifecycle by hand, with start id 1.
		Robolectric.buildService(OnlineService.class, service).create().startCommand(0, 1);
		settle();
		show(launcher, "launcher");
		// Reads the intent behind the launcher's current tab, so the home activity starts with the
		// same extras the tab would give it.
		Intent tab = shadowOf(shadowOf(launcher.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Activity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
		settle();
		show(home, "home");
	}

	private static void settle() throws InterruptedException {
		// Fifty rounds of idling with 20 ms sleeps give worker threads roughly one second to post
		// their results to the main looper.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The host has no status bar: hand the screen the insets a phone's status bar gives.
		int bar = activity.getResources().getDimensionPixelSize(activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		// Applied before measuring, so views that pad for the status bar lay out as they would on
		// a phone.
		root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, bar, 0, 0)).build());
		// Re-measures at the window's current size so the applied insets take effect before
		// drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target folder is missing, opening
		// the stream fails and the test throws.
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree; visible texts print depth first in
		// child order.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
