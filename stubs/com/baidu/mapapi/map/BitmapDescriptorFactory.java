// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons from drawable resource ids
// without touching a Context.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
