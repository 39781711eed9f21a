/*
 * Data holder for one enterprise: id, name, address, pid, guimo and a pair of coordinates, each
 * with a getter and a setter.
 */
package Gn.Xmbd.bean;

/**
 * 企业（m=cl）
 */
public class QiyeEntity {
	private int id;
	private String name;
	private String address;
	/**
	 * pid and guimo are kept as strings, so any numeric use must parse them first.
	 */
	private String pid;
	private String guimo;
	private double latitude;
	private double longitude;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getGuimo() {
		return guimo;
	}
	public void setGuimo(String guimo) {
		this.guimo = guimo;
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
