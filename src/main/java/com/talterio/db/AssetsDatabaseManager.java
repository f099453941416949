package com.talterio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the databases shipped in assets. The first time, a database is copied from assets into
 * the app's database folder; later calls open that same copy, so added courses survive a restart.
 * Each call hands out a new open database.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager manager;
	private Context context;

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		manager = new AssetsDatabaseManager(context);
	}

	public static AssetsDatabaseManager getManager() {
		return manager;
	}

	public SQLiteDatabase getDatabase(String file) {
		File path = context.getDatabasePath(file);
		if (!path.exists()) {
			try {
				copyAsset(file, path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return SQLiteDatabase.openDatabase(path.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private void copyAsset(String file, File path) throws IOException {
		path.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(file);
		OutputStream out = new FileOutputStream(path);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}
}
