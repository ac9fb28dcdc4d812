/*
 * Opens a SQLite database read-write from the app's database path. When no file exists there yet,
 * it first copies the asset of the same name in 4096-byte chunks. Later calls find the file and
 * reuse it unchanged, so a newer asset never replaces it.
 */
package com.crystal.book_author;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database shipped in assets under the given name, copying it into the app's database
 * folder the first time.
 */
public class dbhelper {
	Context con;
	String name;

	public dbhelper(Context context, String name) {
		con = context;
		this.name = name;
	}

	public SQLiteDatabase openDatabase() {
		File path = con.getDatabasePath(name);
		if (!path.exists()) {
			try {
				// The database folder may not exist yet on a fresh install, and FileOutputStream
				// cannot create missing parent folders.
				path.getParentFile().mkdirs();
				InputStream is = con.getAssets().open(name);
				OutputStream os = new FileOutputStream(path);
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) != -1;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			} catch (IOException e) {
				// A failed copy becomes an unchecked exception, so callers get no null database to
				// handle.
				throw new RuntimeException("Cannot copy database " + name, e);
			}
		}
		return SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
}
