// Stand-in for the Baidu location SDK's LocationClient: start() takes the device's last known
// location from the platform LocationManager (GPS, then NETWORK, then any provider) and, when the
// option's address type is "all", its address from android.location.Geocoder; it hands the fix to
// the registered listeners on the main thread. Without a fix it hands nothing. While started with a
// scan span of 1000 ms or more it repeats every scan span; stop() cancels.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable locateTask = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
			// A listener may have called stop().
			if (started && option.getScanSpan() >= 1000) {
				mainHandler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts locating: the first fix is posted to the main thread at once. */
	public void start() {
		started = true;
		mainHandler.removeCallbacks(locateTask);
		mainHandler.post(locateTask);
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(locateTask);
	}

	public boolean isStarted() {
		return started;
	}

	/** The current fix from the platform, or null when there is none. */
	private BDLocation locate() {
		Location fix = lastKnownLocation();
		if (fix == null) {
			return null;
		}
		String city = null;
		String addrStr = null;
		if ("all".equals(option.getAddrType())) {
			try {
				Geocoder geocoder = new Geocoder(context);
				@SuppressWarnings("deprecation")
				List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (!addresses.isEmpty()) {
					Address address = addresses.get(0);
					city = address.getLocality();
					if (city == null || city.isEmpty()) {
						city = address.getAdminArea();
					}
					addrStr = address.getAddressLine(0);
				}
			} catch (IOException e) {
				return null;
			}
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), city, addrStr);
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS first when the option opens it, then NETWORK, then the other providers.
		List<String> providers = new ArrayList<String>();
		if (option.isOpenGps()) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : manager.getAllProviders()) {
			if (!providers.contains(provider) && !LocationManager.GPS_PROVIDER.equals(provider)) {
				providers.add(provider);
			}
		}
		for (String provider : providers) {
			Location fix = manager.getLastKnownLocation(provider);
			if (fix != null) {
				return fix;
			}
		}
		return null;
	}
}
