/*
 * Opens the xmbddb.db SQLite file for both data-access classes and creates the column and Category
 * tables the first time the file is opened.
 */
package Gn.Xmbd.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	private static final String DB_NAME = "xmbddb.db";
	private static final int VERSION = 1;
	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so an existing install keeps its
		// tables as they are.
		db.execSQL(SQLColumn.CREATE_TABLE);
		db.execSQL(SQLCategory.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
