/*
 * Plain holder for a column's id, name, parent id and order value. The three-argument constructor
 * leaves orderid at 0 until setOrderid is called.
 */
package Gn.Xmbd.bean;

public class Column
{
	private int _id;
	private String name;
	private int parentId;
	private int orderid;
	public int getId()
	{
		return _id;
	}
	public void setId(int _id)
	{
		this._id = _id;
	}
	public void setOrderid(int orderid){
		this.orderid = orderid;
	}
	public int getOrderid(){
		return orderid;
	}
	public void setParentId(int parentId){
		this.parentId = parentId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public Column() {
		super();
	}
	public Column(int _id, String name, int parentId) {
		super();
		this._id = _id;
		this.name = name;
		this.parentId = parentId;
	}
}
