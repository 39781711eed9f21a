// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient runs
// with. openGps decides whether the GPS provider is asked, addrType "all" asks for the address,
// and a scan span of 1000 ms or more repeats the fix that often (below 1000: one fix per start).
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String addrType = "";
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	/** Ignored: the stand-in passes the platform's coordinates on unconverted, whatever the type. */
	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public String getAddrType() {
		return addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
