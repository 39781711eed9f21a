// Stand-in for the Baidu map SDK's MapView: a plain view, no map tiles. It holds a BaiduMap and
// shows each of its markers as a small ImageView child (tag = the Marker) with the marker's icon,
// placed by a linear projection of its LatLng around the map's centre at the map's zoom and kept
// inside the view. Tapping a marker's view calls the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private static final int MARKER_SIZE_DP = 32;

	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		// Nothing to resume: the stand-in draws no tiles and runs nothing in the background.
	}

	public void onPause() {
		// Nothing to pause (see onResume).
	}

	/** Removes the markers' views; the map shows nothing afterwards. */
	public void onDestroy() {
		map.clear();
	}

	void addMarkerView(final Marker marker) {
		int size = Math.round(MARKER_SIZE_DP * getResources().getDisplayMetrics().density);
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setTag(marker);
		showIcon(view, marker.getIcon());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.markerTapped(marker);
			}
		});
		addView(view, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.TOP));
		marker.view = view;
		// A marker added without a set centre can move the markers' middle, so all are placed again.
		layoutMarkers();
	}

	static void showIcon(ImageView view, BitmapDescriptor icon) {
		view.setImageResource(icon.getResourceId());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutMarkers();
	}

	/** Places every marker's view for the map's current centre and zoom. */
	void layoutMarkers() {
		LatLng center = map.currentCenter();
		int width = getWidth();
		int height = getHeight();
		// Pixels per degree: 256 px for the whole 360 degrees at zoom 0, doubling with each level.
		double scale = 256.0 * Math.pow(2, map.zoom) / 360.0 * getResources().getDisplayMetrics().density;
		for (Marker marker : map.markers) {
			View view = marker.view;
			int size = view.getLayoutParams().width;
			LatLng p = marker.getPosition();
			double x = width / 2.0 + (p.longitude - center.longitude) * scale;
			double y = height / 2.0 - (p.latitude - center.latitude) * scale;
			// The pin's point is the bottom middle of its icon.
			view.setTranslationX((float) clamp(x - size / 2.0, 0, Math.max(0, width - size)));
			view.setTranslationY((float) clamp(y - size, 0, Math.max(0, height - size)));
		}
	}

	private static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}
