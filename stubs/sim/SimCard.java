// Stand-in for the phone's SIM card (a device): the "icc" provider's adn phonebook, held in an in-memory SQLite table.
// The app's manifest does not declare it; the start and the tests register it.
package sim;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SimCard extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// Entries live only in memory and are lost when the process ends, unlike a real SIM, which
		// keeps them.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE adn (tag TEXT, number TEXT)");
		return true;
	}

	/** The entries in the order they were added; the "name" column is the tag. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection.clone() : new String[] { "name", "number" };
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals("name")) {
				columns[i] = "tag AS name";
			}
		}
		return db.query("adn", columns, selection, args, null, null, order != null ? order : "rowid");
	}

	/** Adds the entry that the values' tag and number give. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("adn", null, values));
	}

	/** Replaces the first entry with the given tag and number by newTag and newNumber. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		ContentValues entry = new ContentValues();
		entry.put("tag", values.getAsString("newTag"));
		entry.put("number", values.getAsString("newNumber"));
		return db.update("adn", entry, "rowid = (SELECT rowid FROM adn WHERE tag = ? AND number = ? ORDER BY rowid LIMIT 1)",
				new String[] { values.getAsString("tag"), values.getAsString("number") });
	}

	/** Removes every entry that the where clause matches, e.g. tag = ? AND number = ? with the name and number. */
	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("adn", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
