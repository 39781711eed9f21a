/*
 * Holds the Category table's name, its field names and its create statement, which DBOpenHelper
 * runs and SQLCategoryOperateImpl reuses for every insert and query.
 */
package Gn.Xmbd.DB;

/**
 * 分类表
 */
public class SQLCategory {
	public static final String TABLE_NAME = "Category";
	public static final String _ID= "_id";
	public static final String CID = "cid";
	public static final String CNAME = "cname";
	public static final String PARENTID = "parentId";
	public static final String MODELID = "modelId";
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( "+_ID+" Integer primary key autoincrement,"+CID+" Ineger," +
			""+CNAME+" text,"+PARENTID+" Ineger,"+MODELID+" Ineger)";
}
