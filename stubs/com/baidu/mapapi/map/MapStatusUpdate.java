// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's zoom level or centre,
// applied with BaiduMap.animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	/** New zoom level, or NaN to keep the zoom. */
	final float zoom;
	/** New centre, or null to keep the centre. */
	final LatLng target;

	MapStatusUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
