// Stand-in for the phone's SIM card (a device): the "icc" provider's adn phonebook, held in memory.
// The app's manifest does not declare it; the start and the tests register it.
package sim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimCard extends ContentProvider {
	private static final Pattern WHERE = Pattern.compile("tag='(.*)' AND number='(.*)'");
	private final List<String[]> entries = new ArrayList<String[]>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection : new String[] { "name", "number" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] entry : entries) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = columns[i].equals("name") ? entry[0] : columns[i].equals("number") ? entry[1] : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		entries.add(new String[] { values.getAsString("tag"), values.getAsString("number") });
		return Uri.withAppendedPath(uri, String.valueOf(entries.size()));
	}

	/** Replaces the first entry with the given tag and number by newTag and newNumber. */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
		int index = indexOf(values.getAsString("tag"), values.getAsString("number"));
		if (index < 0) {
			return 0;
		}
		entries.set(index, new String[] { values.getAsString("newTag"), values.getAsString("newNumber") });
		return 1;
	}

	/** Removes every entry that the where clause tag='NAME' AND number='NUMBER' names. */
	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		Matcher m = WHERE.matcher(selection == null ? "" : selection);
		if (!m.matches()) {
			return 0;
		}
		int count = 0;
		for (int index; (index = indexOf(m.group(1), m.group(2))) >= 0; count++) {
			entries.remove(index);
		}
		return count;
	}

	private int indexOf(String tag, String number) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i)[0].equals(tag) && entries.get(i)[1].equals(number)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
