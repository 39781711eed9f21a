/*
 * Immutable pair of id and name for one pop-up choice; GroupAdapter shows the name and tags the
 * row with the id.
 */
package Gn.Xmbd.bean;

/**
 * 弹出框中的一项：编号和名称
 */
public class MyPupWindowEntity {
	private int id;
	private String name;
	public MyPupWindowEntity(int id, String name) {
		this.id = id;
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
