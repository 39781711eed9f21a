// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as a drawable resource id
// (made before any Context exists; the MapView resolves it when it shows the marker).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
