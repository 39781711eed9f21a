package Gn.Xmbd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Gn.Xmbd.Common.Utility;
import Gn.Xmbd.DB.SQLCategoryOperateImpl;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.ApiServer;

/** Starts the API stand-in once on a port of its own and points the app at it; waits for answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.CityGeocoder.class)
public abstract class AppTest {
	static String api;
	private HttpServer fake;

	@Before
	public void pointAtStandIn() throws Exception {
		if (api == null) {
			api = "http://127.0.0.1:" + ApiServer.start(0).getAddress().getPort() + "/api";
		}
		Utility.apiURL = api;
		// The banners name images on outside hosts: this machine reaches none of them.
		ImageLoader.getInstance().denyNetworkDownloads(true);
	}

	/** A fake API on a free local port, answering with the handler; the app points at it for this test. */
	HttpServer fakeApi(HttpHandler handler) throws IOException {
		fake = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		fake.createContext("/", handler);
		fake.start();
		Utility.apiURL = "http://127.0.0.1:" + fake.getAddress().getPort() + "/api";
		return fake;
	}

	static void reply(HttpExchange x, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(status, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	@After
	public void stopFakeApi() {
		if (fake != null) fake.stop(0);
	}

	/** Runs the main looper until the condition holds, letting the network threads answer. */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A first start: MenuMainActivity fills the Category table (in one batch) from m=ta. */
	static void firstStart() {
		SQLCategoryOperateImpl categories = new SQLCategoryOperateImpl(start(MenuMainActivity.class));
		waitUntil(() -> categories.getDataCount() > 0);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the activity that the given one started last, with its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** Gives the platform a fix with an address in the given city, as a device would. */
	static void locateIn(String city, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		a.setAddressLine(0, city + "某区某路1号");
		CityGeocoder.found = Collections.singletonList(a);
	}

	/** The platform geocoder, answering the address that locateIn gave. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static List<Address> found = Collections.emptyList();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return found;
		}
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Measures and lays out a view, as the next frame would. */
	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 2000);
	}

	/** Touches a row's view where it shows, as a finger would, and lets the tap land. */
	static void touch(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Lays out a list so that its rows exist as views, then taps one. */
	static void tapRow(ListView list, int position) {
		layout(list);
		shadowOf(list).performItemClick(position);
	}
}
