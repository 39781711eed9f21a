/*
 * Contract for storing and reading category rows, which SQLCategoryOperateImpl implements over
 * SQLite; single-row writes and lookups are keyed on the _id column.
 */
package Gn.Xmbd.DB;

import Gn.Xmbd.bean.CategoryEntity;

import java.util.List;

public interface SQLCategoryOperate {
	
	void add(CategoryEntity Category);
	
	void add(List<CategoryEntity> Categorys);
	
	void delete(int _id);
	
	void updata(CategoryEntity Category);
	
	List<CategoryEntity> findByParentId(int ParentId);
	
	CategoryEntity findById(int _id);
	/**
	 * 根据modelId来查询所有列表
	 */
	List<CategoryEntity> findByModelId(int ModelId);
	
	/**
	 * 获取表中数据总量
	 */
	long getDataCount();
}
