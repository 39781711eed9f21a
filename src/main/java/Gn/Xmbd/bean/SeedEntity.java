/*
 * Data holder for one seed entry: id, sname, saddr, price and coordinates, with a getter and a
 * setter for each field.
 */
package Gn.Xmbd.bean;

/**
 * 良种（m=sl）
 */
public class SeedEntity {
	private int id;
	private String sname;
	private String saddr;
	private double price;
	/**
	 * Latitude and longitude are two separate doubles, and both stay 0.0 until they are set.
	 */
	private double latitude;
	private double longitude;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getSaddr() {
		return saddr;
	}
	public void setSaddr(String saddr) {
		this.saddr = saddr;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
