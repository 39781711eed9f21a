/*
 * Maps Column objects to rows of the column table and back, using the names in SQLColumn. Each
 * call gets a handle from this instance's DBOpenHelper, which creates the tables on first use.
 * Writes copy all four fields, _id included. Reads bind one ? argument, build a new Column per row
 * and close the cursor before returning.
 */
package Gn.Xmbd.DB;

import Gn.Xmbd.bean.Column;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SQLOperateImpl implements SQLOperate{
	/**
	 * This helper is separate from the one in SQLCategoryOperateImpl but opens the same database
	 * file.
	 */
	private DBOpenHelper dbOpenHelper;
	public SQLOperateImpl(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}
	@Override
	public void add(Column c) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Because an explicit _id is stored, autoincrement is bypassed. An _id that already exists
		// makes insert return -1, that result is ignored, and the old row is kept.
		values.put(SQLColumn._ID, c.getId());
		values.put(SQLColumn.NAME, c.getName());
		values.put(SQLColumn.ORDERID, c.getOrderid());
		values.put(SQLColumn.PARENTID, c.getParentId());
		db.insert(SQLColumn.TABLE_NAME, null, values);
	}
	@Override
	public void add(List<Column> list) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// One transaction covers the whole list, so all inserts are committed at once. A duplicate
		// _id fails only its own insert.
		db.beginTransaction();
		for (Column c : list) {
			ContentValues values = new ContentValues();
			values.put(SQLColumn._ID, c.getId());
			values.put(SQLColumn.NAME, c.getName());
			values.put(SQLColumn.ORDERID, c.getOrderid());
			values.put(SQLColumn.PARENTID, c.getParentId());
			db.insert(SQLColumn.TABLE_NAME, null, values);
		}
		// If this call is skipped, endTransaction rolls back every insert in the batch.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	@Override
	public void delete(int _id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.delete(SQLColumn.TABLE_NAME, SQLColumn._ID + "=?",
				new String[] { String.valueOf(_id) });		
	}
	@Override
	public void updata(Column c) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The row is found by the entity's own _id. When nothing matches, no row is changed and
		// none is created.
		values.put(SQLColumn._ID, c.getId());
		values.put(SQLColumn.NAME, c.getName());
		values.put(SQLColumn.ORDERID, c.getOrderid());
		values.put(SQLColumn.PARENTID, c.getParentId());
		db.update(SQLColumn.TABLE_NAME, values, SQLColumn._ID + "=?",
				new String[] { String.valueOf(c.getId()) });		
	}
	@Override
	public List<Column> findByParentId(int ParentId) {
		List<Column> Columns = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// 排序条件直接拼接在 selection 之后
		Cursor cursor = db.query(SQLColumn.TABLE_NAME, null, SQLColumn.PARENTID + "=? ORDER BY "+SQLColumn.ORDERID+" ASC",
				new String[] { String.valueOf(ParentId) },
				null, null, null);
		// Children come back by ascending orderid, so orderids 3, 1 and 2 are returned as 1, 2, 3.
		// A parent with no children gives an empty list, not null.
		if (cursor != null) {
			Columns = new ArrayList<Column>();
			while (cursor.moveToNext()) {
				Column c = new Column();
				int _id = cursor.getInt(cursor
						.getColumnIndex(SQLColumn._ID));
				String name = cursor.getString(cursor
						.getColumnIndex(SQLColumn.NAME));
				int orderid = cursor.getInt(cursor
						.getColumnIndex(SQLColumn.ORDERID));
				int parentid = cursor.getInt(cursor
						.getColumnIndex(SQLColumn.PARENTID));
				c.setId(_id);
				c.setName(name);
				c.setOrderid(orderid);
				c.setParentId(parentid);
				Columns.add(c);
			}
			cursor.close();
			return Columns;
		}
		return Columns;
	}
	@Override
	public Column findById(int _id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(SQLColumn.TABLE_NAME, null, SQLColumn._ID + "=?",
				new String[] { String.valueOf(_id) },
				null, null, null);
		Column c = null;
		// When no row has this _id, c stays null. As the primary key, _id matches at most one row.
		if (cursor != null && cursor.moveToFirst()) {
			c = new Column();
			int id1 = cursor.getInt(cursor
					.getColumnIndex(SQLColumn._ID));
			String name = cursor.getString(cursor
					.getColumnIndex(SQLColumn.NAME));
			int orderid = cursor.getInt(cursor
					.getColumnIndex(SQLColumn.ORDERID));
			int parentid = cursor.getInt(cursor
					.getColumnIndex(SQLColumn.PARENTID));
			c.setId(id1);
			c.setName(name);
			c.setOrderid(orderid);
			c.setParentId(parentid);
		}		
		// The cursor is closed on both the found and the not-found path.
		if (cursor != null) {
			cursor.close();
		}
		return c;
	}
}
