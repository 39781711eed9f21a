// Stand-in for the Baidu map SDK's Marker: a pin on the map. The MapView shows it as a small
// ImageView child (its tag is this Marker) with the icon; tapping that view calls the map's
// OnMarkerClickListener with this marker.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private BitmapDescriptor icon;
	private String title;
	ImageView view;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (view != null) {
			MapView.showIcon(view, icon);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
