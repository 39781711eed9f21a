// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to add to a
// BaiduMap with addOverlay; each kind makes its own Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
