/*
 * Data holder for one category row: an id, a cid, a name, a model id and a parent id, each with a
 * getter and a setter.
 */
package Gn.Xmbd.bean;

/**
 * 分类：企业类型、产品类型等（m=ta），存于Category表。
 */
public class CategoryEntity {
	private int id;
	private int cid;
	private String cname;
	private int modelId;
	private int parentId;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
}
