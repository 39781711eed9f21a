// Stand-in for the Baidu map SDK's BaiduMap: the map state behind a MapView. It keeps the markers
// added with addOverlay until clear, the zoom and centre (changed with animateMapStatus), the
// location layer's data, and the OnMarkerClickListener that a tap on a marker's view calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	float zoom = 12f;
	/** Centre set by animateMapStatus; null until then. */
	private LatLng center;
	private MyLocationData myLocationData;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Adds the overlay and shows it; for MarkerOptions the result is a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		if (overlay instanceof Marker) {
			Marker marker = (Marker) overlay;
			markers.add(marker);
			mapView.addMarkerView(marker);
		}
		return overlay;
	}

	/** Removes every marker and its view. */
	public void clear() {
		markers.clear();
		mapView.removeAllViews();
	}

	/** Applies the zoom or the new centre at once and moves the markers' views accordingly. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		if (update.target != null) {
			center = update.target;
		}
		mapView.layoutMarkers();
	}

	/** Ignored: the location layer shows nothing; its data only centres the markers. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (center == null) {
			mapView.layoutMarkers();
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	void markerTapped(Marker marker) {
		if (onMarkerClickListener != null) {
			onMarkerClickListener.onMarkerClick(marker);
		}
	}

	/**
	 * The centre the markers are laid out around: the one last set, else the location layer's
	 * position, else the middle of the markers; null when there is none of these.
	 */
	LatLng currentCenter() {
		if (center != null) {
			return center;
		}
		if (myLocationData != null) {
			return new LatLng(myLocationData.latitude, myLocationData.longitude);
		}
		if (markers.isEmpty()) {
			return null;
		}
		double lat = 0;
		double lng = 0;
		for (Marker marker : markers) {
			lat += marker.getPosition().latitude;
			lng += marker.getPosition().longitude;
		}
		return new LatLng(lat / markers.size(), lng / markers.size());
	}
}
