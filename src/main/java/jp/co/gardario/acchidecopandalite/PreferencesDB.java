package jp.co.gardario.acchidecopandalite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the key-value database that Preferences reads and writes.
 */
public class PreferencesDB extends SQLiteOpenHelper {

	public PreferencesDB(Context context) {
		super(context, Preferences.DB_NAME, null, Preferences.DB_VERSION);
	}

	/**
	 * This runs only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// keystr is the primary key, so INSERT OR REPLACE replaces a key's row.
		db.execSQL("CREATE TABLE " + Preferences.TABLE_KEYVALS
				+ " ( keystr TEXT PRIMARY KEY, valstr TEXT )");
	}

	/**
	 * Raising Preferences.DB_VERSION calls this, which leaves the table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
