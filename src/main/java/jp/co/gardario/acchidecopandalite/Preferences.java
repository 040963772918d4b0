/*
 * Stores small app values as text rows in a key-value SQLite table reached through a PreferencesDB
 * helper. Each save writes one or two rows under fixed keys inside a transaction. Each load reads
 * a row by key and parses it, falling back to a default when the row is absent or not a number.
 * Every method opens its own database handle and closes it before returning.
 */
package jp.co.gardario.acchidecopandalite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class Preferences {

	public static final String DB_NAME = "preferences";
	public static final int DB_VERSION = 1;
	public static final String TABLE_KEYVALS = "keyvals";
	private final PreferencesDB dbHelper;

	public Preferences(Context context) {
		dbHelper = new PreferencesDB(context);
	}

	/**
	 * Returns the valstr text of the first row matching the key, or an empty string when no row
	 * matches; the callers rely on that empty string failing to parse.
	 */
	private String loadValueFromKeyValueTable(String keystr) {
		//SQLiteOpenHelperを継承したクラスからgetReadableDatabaseを読んで、dbのインスタンス生成
		String result = "";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			//SQL文
			String sql = String.format(
					" SELECT keystr, valstr " +
							" FROM %s " +
							" WHERE keystr = ? ",
							TABLE_KEYVALS);

			Cursor c = null;
			try {
				//検索
				c = db.rawQuery(sql, new String[] { keystr });

				//データ取得
				if (c.getCount() > 0) {
					c.moveToFirst();
					// Column 1 is valstr, the second column in the SELECT.
					result = c.getString(1);
				}
			} finally {
				c.close();
			}
		} finally {
			//利用したDBはcloseする
			db.close();
		}

		return result;
	}

// --------------------------------------------------------------------------------
	public final int DECOME_POINT_MAX = 20;

	public void saveDecomePointCounter(int num) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String sql = String.format(" INSERT OR REPLACE INTO %s ( keystr, valstr ) "
					+ " VALUES ( ?, ? )", TABLE_KEYVALS);
			// The count is stored as text, so 7 is saved as the string "7".
			db.execSQL(sql, new Object[] { "decome_point", String.valueOf(num) } );
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			//利用したDBはcloseする
			db.close();
		}
	}

	public int loadDecomePointCounter() {
		int num = 0;
		try {
			// A missing row gives an empty string, which parseInt rejects, so the counter falls
			// back to 0.
			num = Integer.parseInt(loadValueFromKeyValueTable("decome_point"));
		} catch (Exception e) {}
		return num;
	}

// --------------------------------------------------------------------------------

	public void saveWinCounter(int num) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			String sql = String.format(" INSERT OR REPLACE INTO %s ( keystr, valstr ) "
					+ " VALUES ( ?, ? )", TABLE_KEYVALS);
			db.execSQL(sql, new Object[] { "win_counter", String.valueOf(num) } );
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			//利用したDBはcloseする
			db.close();
		}
	}

	public int loadWinCounter() {
		int num = 0;
		try {
			// Same fallback as the point counter: absent or non-numeric text yields 0.
			num = Integer.parseInt(loadValueFromKeyValueTable("win_counter"));
		} catch (Exception e) {}
		return num;
	}

// --------------------------------------------------------------------------------
	public void touch() {
		// The last play date becomes the current time in milliseconds. The first play date is kept,
		// or set to the current time too when it is missing or unparsable.
		Date d = new Date();
		long nFirstPlayDate, nLastPlayDate = d.getTime();
		try {
			nFirstPlayDate = Long.parseLong(loadValueFromKeyValueTable("first_play_date"));
		} catch (NumberFormatException e) {
			// Reached on the first call, when no row exists yet and the empty string fails to
			// parse.
			nFirstPlayDate = nLastPlayDate;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Both dates are written in one transaction, so either both rows change or neither
			// does.
			db.beginTransaction();
			String sql = String.format(" INSERT OR REPLACE INTO %s ( keystr, valstr ) "
					+ " VALUES ( ?, ? )", TABLE_KEYVALS);
			db.execSQL(sql, new Object[] { "first_play_date", String.valueOf(nFirstPlayDate) } );
			db.execSQL(sql, new Object[] { "last_play_date", String.valueOf(nLastPlayDate) } );
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			//利用したDBはcloseする
			db.close();
		}
	}
}
