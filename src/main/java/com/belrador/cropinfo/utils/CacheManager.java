package com.belrador.cropinfo.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps cached data as one file per key in the app's cache directory.
 */
public class CacheManager {

	private static File cacheDir;

	public CacheManager(Context context) {
		cacheDir = context.getCacheDir();
	}

	public static void cacheData(byte[] data, String key) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(cacheDir, key));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null when nothing is cached under the key.
	 */
	public static byte[] retrieveData(String key) throws IOException {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}
}
