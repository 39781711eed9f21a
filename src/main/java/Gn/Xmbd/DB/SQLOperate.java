/*
 * Contract for storing and reading column rows, which SQLOperateImpl implements over SQLite.
 */
package Gn.Xmbd.DB;

import Gn.Xmbd.bean.Column;

import java.util.List;

public interface SQLOperate {
	
	void add(Column Column);
	
	void add(List<Column> Columns);
	
	void delete(int _id);
	
	void updata(Column Column);
	
	List<Column> findByParentId(int ParentId);
	/**
	 * 根据id获取栏目
	 */
	Column findById(int _id);
}
