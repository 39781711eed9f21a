/*
 * Maps CategoryEntity objects to rows of the Category table and back, using the names defined in
 * SQLCategory. Every call gets a database handle from its own DBOpenHelper, so on a fresh install
 * the first call creates the tables. Writes copy all five fields, _id included, into
 * ContentValues. Reads bind one ? argument and copy each matching row into a new entity. Cursors
 * and the count statement are closed before each method returns.
 */
package Gn.Xmbd.DB;

import Gn.Xmbd.bean.CategoryEntity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SQLCategoryOperateImpl implements SQLCategoryOperate{
	/**
	 * Each instance creates its own helper, and the get...Database calls on it open the xmbddb.db
	 * file on demand.
	 */
	private DBOpenHelper dbOpenHelper;
	public SQLCategoryOperateImpl(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}
	@Override
	public void add(CategoryEntity c) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The caller supplies _id, so autoincrement is bypassed. If a row with that _id already
		// exists, insert returns -1, that result is ignored, and the old row is kept.
		values.put(SQLCategory._ID, c.getId());
		values.put(SQLCategory.CID, c.getCid());
		values.put(SQLCategory.CNAME, c.getCname());
		values.put(SQLCategory.MODELID, c.getModelId());
		values.put(SQLCategory.PARENTID, c.getParentId());
		db.insert(SQLCategory.TABLE_NAME, null, values);
	}
	@Override
	public void add(List<CategoryEntity> list) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// All inserts share one transaction and are committed together, so a 100-item list is
		// written in one commit instead of 100.
		db.beginTransaction();
		for (CategoryEntity c : list) {
			ContentValues values = new ContentValues();
			values.put(SQLCategory._ID, c.getId());
			values.put(SQLCategory.CID, c.getCid());
			values.put(SQLCategory.CNAME, c.getCname());
			values.put(SQLCategory.MODELID, c.getModelId());
			values.put(SQLCategory.PARENTID, c.getParentId());
			// A duplicate _id makes only this insert return -1 without throwing, so the other
			// items are still committed.
			db.insert(SQLCategory.TABLE_NAME, null, values);
		}
		// Without this mark, endTransaction rolls back every insert made since beginTransaction.
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	@Override
	public void delete(int _id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// An _id that matches no row deletes nothing and raises no error.
		db.delete(SQLCategory.TABLE_NAME, SQLCategory._ID + "=?",
				new String[] { String.valueOf(_id) });		
	}
	@Override
	public void updata(CategoryEntity c) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SQLCategory._ID, c.getId());
		values.put(SQLCategory.CID, c.getCid());
		values.put(SQLCategory.CNAME, c.getCname());
		values.put(SQLCategory.MODELID, c.getModelId());
		values.put(SQLCategory.PARENTID, c.getParentId());
		// The row is matched on the entity's own _id, so the _id it writes is the value already
		// stored. If no row matches, nothing changes and no row is inserted.
		db.update(SQLCategory.TABLE_NAME, values, SQLCategory._ID + "=?",
				new String[] { String.valueOf(c.getId()) });		
	}
	@Override
	public List<CategoryEntity> findByParentId(int ParentId) {
		List<CategoryEntity> Categorys = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(SQLCategory.TABLE_NAME, null, SQLCategory.PARENTID + "=?",
				new String[] { String.valueOf(ParentId) },
				null, null, null);
		// A query with no match yields an empty list. Null is returned only when query gives no
		// cursor.
		if (cursor != null) {
			Categorys = new ArrayList<CategoryEntity>();
			while (cursor.moveToNext()) {
				CategoryEntity c = new CategoryEntity();
				// Column positions are looked up by name again for every row.
				int _id = cursor.getInt(cursor
						.getColumnIndex(SQLCategory._ID));
				int cid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.CID));
				String cname = cursor.getString(cursor
						.getColumnIndex(SQLCategory.CNAME));
				int modelid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.MODELID));
				int parentid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.PARENTID));
				c.setId(_id);
				c.setCid(cid);
				c.setCname(cname);
				c.setModelId(modelid);
				c.setParentId(parentid);
				Categorys.add(c);
			}
			cursor.close();
			return Categorys;
		}
		return Categorys;

	}
	@Override
	public CategoryEntity findById(int _id) {
		CategoryEntity entity = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(SQLCategory.TABLE_NAME, null, SQLCategory._ID + "=?",
				new String[] { String.valueOf(_id) },
				null, null, null);
		// moveToFirst is false when no row has this _id, which leaves entity null. Because _id is
		// the primary key, at most one row can match.
		if (cursor != null && cursor.moveToFirst()) {
			entity = new CategoryEntity();
			int id1 = cursor.getInt(cursor
					.getColumnIndex(SQLCategory._ID));
			int cid = cursor.getInt(cursor
					.getColumnIndex(SQLCategory.CID));
			String cname = cursor.getString(cursor
					.getColumnIndex(SQLCategory.CNAME));
			int modelid = cursor.getInt(cursor
					.getColumnIndex(SQLCategory.MODELID));
			int parentid = cursor.getInt(cursor
					.getColumnIndex(SQLCategory.PARENTID));
			entity.setId(id1);
			entity.setCid(cid);
			entity.setCname(cname);
			entity.setModelId(modelid);
			entity.setParentId(parentid);
		}
		// The cursor is closed separately so it is released whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}
		return entity;
	}
	@Override
	public List<CategoryEntity> findByModelId(int ModelId) {
		List<CategoryEntity> Categorys = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Uses the same row mapping as findByParentId but filters on modelId; for example, ModelId
		// 3 binds "3" and returns every category whose modelId is 3.
		Cursor cursor = db.query(SQLCategory.TABLE_NAME, null, SQLCategory.MODELID + "=?",
				new String[] { String.valueOf(ModelId) },
				null, null, null);
		if (cursor != null) {
			Categorys = new ArrayList<CategoryEntity>();
			while (cursor.moveToNext()) {
				CategoryEntity c = new CategoryEntity();
				int _id = cursor.getInt(cursor
						.getColumnIndex(SQLCategory._ID));
				int cid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.CID));
				String cname = cursor.getString(cursor
						.getColumnIndex(SQLCategory.CNAME));
				int modelid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.MODELID));
				int parentid = cursor.getInt(cursor
						.getColumnIndex(SQLCategory.PARENTID));
				c.setId(_id);
				c.setCid(cid);
				c.setCname(cname);
				c.setModelId(modelid);
				c.setParentId(parentid);
				Categorys.add(c);
			}
			cursor.close();
			return Categorys;
		}
		return Categorys;

	}
	@Override
	public long getDataCount() {
		// _id is the non-null primary key, so COUNT(_id) equals the row count, and an empty table
		// gives 0.
		String sql = "SELECT COUNT(_id) FROM " + SQLCategory.TABLE_NAME;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		SQLiteStatement sls = db.compileStatement(sql);
		long count = sls.simpleQueryForLong();
		sls.close();
		return count;
	}

}
