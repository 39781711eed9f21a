/*
 * Holds the column table's name, its field names and its create statement. DBOpenHelper runs the
 * statement, and SQLOperateImpl reads and writes rows through these names.
 */
package Gn.Xmbd.DB;

/**
 * 栏目表
 */
public class SQLColumn {
	public static final String TABLE_NAME = "column";
	public static final String _ID= "_id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderid";
	public static final String PARENTID = "parentId";
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( "+_ID+" Integer primary key autoincrement,"+NAME+" text," +
			""+ORDERID+" Ineger,"+PARENTID+" Ineger)";
}
