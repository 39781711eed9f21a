/*
 * Plain data holder for one listing with id, model, title, address and price, filled through
 * setters.
 */
package Gn.Xmbd.bean;

/**
 * 帮你卖的一条信息（m=bbh, m=bl）
 */
public class BangMaiEntity {
	private int id;
	private int model;
	/**
	 * The title that BangMaiHomeAdapter shows on each row.
	 */
	private String btitle;
	private String baddr;
	private double price;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setModel(int model) {
		this.model = model;
	}
	public String getBtitle() {
		return btitle;
	}
	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}
	public String getBaddr() {
		return baddr;
	}
	public void setBaddr(String baddr) {
		this.baddr = baddr;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
}
