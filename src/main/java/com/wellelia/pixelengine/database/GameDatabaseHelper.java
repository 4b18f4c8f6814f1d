/*
 * Manages an SQLite database named "GameData". A writable and a readable handle are opened in the
 * constructor and shared through reference-counted open() and close() calls. On creation, the
 * default script resource and debug data come first, then the subclass tables, then the settings
 * script. On upgrade, the GameSetting values are saved, every table is dropped and rebuilt, and
 * the saved values are written back by uniqueKey before the subclass upgrade runs. The query,
 * insert and update helpers work on the shared handles and on a uniqueKey column.
 */
package com.wellelia.pixelengine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.wellelia.pixelengine.ResourceIds;
import com.wellelia.pixelengine.util.Logger;

import java.util.HashMap;

public abstract class GameDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Kept per instance, so each helper's open() and close() calls must stay balanced.
	 */
	protected int openCount = 0;

	protected final Context context;
	/**
	 * The same version number is passed to SQLiteOpenHelper, which compares it with the stored
	 * schema version to choose between onCreate and onUpgrade.
	 */
	private int version = 0;
	protected SQLiteDatabase writableDb;
	protected SQLiteDatabase readableDb;

	public GameDatabaseHelper(Context context, int version) {
		super(context, "GameData", null, version);
		this.version = version;
		this.context = context;

		// The first getWritableDatabase call can run onCreate or onUpgrade from inside this
		// constructor. That happens before a subclass's own field initializers run, so the
		// abstract table hooks must not depend on subclass fields.
		open();
	}

	@Override
	public void close() {
		openCount--;
		// Both handles close only when the count drops to zero or below, so an extra close() call
		// takes the count below zero.
		if (openCount <= 0) {
			if (writableDb != null && writableDb.isOpen()) {
				writableDb.close();
			}
			if (readableDb != null && readableDb.isOpen()) {
				readableDb.close();
			}
		}
	}

	public void open() {
		openCount++;

		// Handles that are still open are reused, and only missing or closed handles are fetched
		// again.
		if (writableDb == null || !writableDb.isOpen()) {
			writableDb = getWritableDatabase();
		}
		if (readableDb == null || !readableDb.isOpen()) {
			readableDb = getReadableDatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDefaultTables(db);

		createTables(db);

		initSettings(db);
	}

	protected void runStatementResource(int resourceId, SQLiteDatabase db) {
		if (db == null) {
			db = writableDb;
		}

		// The script is split on every semicolon into statements, so no statement in the resource
		// may contain a semicolon inside a literal. A null db falls back to writableDb.
		execTransactional(db, context.getString(resourceId).split(";"));
	}

	protected void createDefaultTables(SQLiteDatabase db) {
		if (db == null) {
			db = writableDb;
		}

		runStatementResource(ResourceIds.CreateGameDatabaseDefault, db);

        // Debug data is written into the same database right after the default script runs.
        createDebugData(db);
	}

	protected abstract void createTables(SQLiteDatabase db);
    protected abstract void upgradeTables(SQLiteDatabase db, int oldVersion);
    protected abstract void createDebugData(SQLiteDatabase db);
    protected abstract void upgradeDebugData(SQLiteDatabase db, int oldVersion);
    protected abstract void deleteDebugData(SQLiteDatabase db);

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgradeData(db, oldVersion);
	}

	protected void dropDefaultTables(SQLiteDatabase db) {
		if (db == null) {
			db = writableDb;
		}

		runStatementResource(ResourceIds.DeleteGameDatabaseDefault, db);

        deleteDebugData(db);
	}

	private void execAll(SQLiteDatabase db, String[] statements) {
		for (String createStatement : statements) {
			String trimmedStatement = createStatement.trim();
			// Trimming only serves to skip empty pieces, such as the text after a final semicolon,
			// and the untrimmed statement is what gets executed.
			if (trimmedStatement.length() > 0) {
				db.execSQL(createStatement);
			}
		}
	}

	//**************** DATABASE ACCESS COMMANDS ************************************************

	public Integer queryInt(String tableName, String retCol, String matchCol, String matchCriteria) {
		Integer ret = null;
		// Only matchCriteria is bound as a parameter, while the table and column names are placed
		// into the SQL text as given. The result is the first column of the first row, or null
		// when no row matches.
		Cursor cursor = readableDb.rawQuery("SELECT " + retCol + " FROM " + tableName + " WHERE " + matchCol + " = ?", new String[] { matchCriteria });

		if (cursor.moveToFirst()) {
			ret = cursor.getInt(0);
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return ret;
	}

	public String queryString(String tableName, String retCol, String matchCol, String matchCriteria) {
		String ret = null;
		Cursor cursor = readableDb.rawQuery("SELECT " + retCol + " FROM " + tableName + " WHERE " + matchCol + " = ?", new String[] { matchCriteria });

		if (cursor.moveToFirst()) {
			ret = cursor.getString(0);
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return ret;
	}

	public Cursor rawSelect(String tableName) {
		// The caller owns the returned cursor and must close it, as cursorToMaps does.
		return readableDb.rawQuery("SELECT * FROM " + tableName, null);
	}

	protected boolean tableExists(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { tableName });
		boolean isTableExists = (cursor.getCount() > 0);
		cursor.close();

		// Logged at error level on every check, even when the table does exist.
		Logger.error("GameDatabase", tableName + " isTableExists: " + isTableExists);
		return isTableExists;
	}

	protected ContentValues[] queryRows(SQLiteDatabase db, String tableName, String selectCols) {
		// Returns null when the table does not exist, or an empty array when it exists with no
		// rows. Every column is read as a string.
		ContentValues[] ret = null;

		if (tableExists(db, tableName)) {
			Cursor cursor = db.rawQuery("SELECT " + selectCols + " FROM " + tableName, null);
			ret = new ContentValues[cursor.getCount()];

			if (cursor.moveToFirst()) {
				int index = 0;
				do {
					ContentValues item = new ContentValues();

					int l = cursor.getColumnCount();
					for (int i = 0; i < l; ++i) {
						item.put(cursor.getColumnName(i), cursor.getString(i));
					}

					ret[index] = item;
					index++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return ret;
	}

	protected HashMap<String, String>[] queryMaps(String tableName) {
		return cursorToMaps(rawSelect(tableName));
	}

	@SuppressWarnings("unchecked")
	protected HashMap<String, String>[] cursorToMaps(Cursor cursor) {
		HashMap<String, String>[] ret = new HashMap[cursor.getCount()];

		if (cursor.moveToFirst()) {
			int index = 0;
			do {
				HashMap<String, String> item = new HashMap<String, String>();

				int l = cursor.getColumnCount();
				for (int i = 0; i < l; ++i) {
					String value = cursor.getString(i);
					if (value == null) {
						// A null column becomes "0" in the map, whereas queryRows keeps a null
						// column value as null.
						value = "0";
					}

					item.put(cursor.getColumnName(i), value);
				}

				ret[index] = item;
				index++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ret;
	}

	public void insertRow(String tableName, ContentValues row) {
		try {
			// A thrown SQLException is logged and swallowed, so the caller gets no sign that the
			// insert failed.
			writableDb.insert(tableName, null, row);
		} catch (SQLException e) {
			Log.e("Error writing new " + tableName, e.toString());
		}
	}

	public void deleteRows(String tableName, String column, String value) {
		writableDb.delete(tableName, column + "=?", new String[]{ value });
	}

	public void saveRow(String tableName, ContentValues row) {
		updateRow(writableDb, tableName, row);
	}

	protected void updateRow(SQLiteDatabase db, String tableName, ContentValues row) {
		// The row is matched on its uniqueKey. "id" is removed from the caller's ContentValues so
		// that the primary key is never written.
		String[] args = { row.getAsString("uniqueKey") };
		row.remove("id");
		try {
			db.update(tableName, row, "uniqueKey=?", args);
		} catch (SQLException e) {
			Log.e("Error writing new job", e.toString());
		}
	}

	protected void updateRows(SQLiteDatabase db, String tableName, ContentValues[] values) {
		for (ContentValues item : values) {
			updateRow(db, tableName, item);
		}
	}

	protected void insertRowInDb(SQLiteDatabase db, String tableName, ContentValues row) {
		row.remove("id");
		try {
			db.insert(tableName, null, row);
		} catch (SQLException e) {
			Log.e("Error writing new job", e.toString());
		}
	}

	protected void insertRows(SQLiteDatabase db, String tableName, ContentValues[] values) {
		// A null array, as queryRows returns for a missing table, inserts nothing.
		if (values != null) {
			for (ContentValues item : values) {
				insertRowInDb(db, tableName, item);
			}
		}
	}

	// From Android docs:
	//    Begins a transaction in EXCLUSIVE mode.
	//    Transactions can be nested. When the outer transaction is ended all of the work done in that transaction and all of the nested transactions will be committed or rolled back. The changes will be rolled back if any transaction is ended without being marked as clean (by calling setTransactionSuccessful). Otherwise they will be committed.
	protected void execTransactional(SQLiteDatabase db, String[] createCommands) {
		if (db != null) {
			// Passing a database also replaces writableDb, so later helper calls use that handle,
			// for example the one handed to onCreate or onUpgrade.
			writableDb = db;
		}

		writableDb.beginTransaction();
		try {
			execAll(writableDb, createCommands);
			writableDb.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e("Error creating tables and debug data", e.toString());
			// The exception is rethrown after logging. Since setTransactionSuccessful was never
			// reached, endTransaction rolls back every statement in the batch.
			throw e;
		} finally {
			writableDb.endTransaction();
		}
	}

	//**************** TABLE CREATION **********************************************************

	public void resetDatabase(SQLiteDatabase db) {
		// The order matters here: tables are dropped, then the defaults and debug data are
		// created, then the subclass tables, and finally the default settings are inserted.
		dropDefaultTables(db);

		createDefaultTables(db);

		createTables(db);

		initSettings(db);
	}

	public void onUpgradeData(SQLiteDatabase db, int oldVersion) {
		// Settings are read before the reset so that their values survive it.
		ContentValues[] systemSettings = queryRows(db, "GameSetting", "uniqueKey, value");

		// Runs against the old schema, before the tables are dropped.
		upgradeDebugData(db, oldVersion);

		resetDatabase(db);

		// These are updates by uniqueKey, so only keys that the default settings script inserted
		// again get their old values back, and other keys are lost.
		updateRows(db, "GameSetting", systemSettings);

		// Runs after the rebuild, so the subclass upgrade sees fresh tables.
		upgradeTables(db, oldVersion);
	}

	public void initSettings(SQLiteDatabase db) {
		if (db == null) {
			db = writableDb;
		}

		runStatementResource(ResourceIds.InitializeSettingDataDefault, db);
	}

	//**************** SUPERPOOL MANAGEMENT

	public int getSuperPoolCount(String pool, String uniqueKey) {
		Integer ret = queryInt("SuperPoolTable", "count", "uniqueKey", makeKey(pool, uniqueKey));
		// Returns -1 when no row exists for the key.
		return ret == null ? -1 : ret;
	}

	private static String makeKey(String pool, String uniqueKey) {
		// For example, pool "gems" with key "red" gives "gems-red".
		return pool + "-" + uniqueKey;
	}
	
	public void setSetting(String key, String string) {
		ContentValues row = new ContentValues();
		row.put("value", string);
		row.put("uniqueKey", key);
		// This is an update only, so a key with no existing GameSetting row writes nothing.
		saveRow("GameSetting", row);
	}

}
