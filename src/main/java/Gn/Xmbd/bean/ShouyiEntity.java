/*
 * Data holder for one veterinary entry: id, companyname, addr, phone, membership and coordinates.
 */
package Gn.Xmbd.bean;

/**
 * 兽医（m=fl）
 */
public class ShouyiEntity {
	private int id;
	private String companyname;
	private String addr;
	/**
	 * The phone number is kept as a string, so leading zeros and separators are preserved.
	 */
	private String phone;
	private String membership;
	private double latitude;
	private double longitude;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setMembership(String membership) {
		this.membership = membership;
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
