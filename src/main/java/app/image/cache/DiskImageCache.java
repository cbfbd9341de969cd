/*
 * Stores bitmaps as files named by a hash of their URL in one writable directory, and reads them
 * back by decoding that file. Before each write, put checks the directory size against
 * maxCacheSize and, if it is over, deletes files in passes with falling age thresholds.
 * cacheDirectory, the trim step and the compress format are static, so every instance shares them
 * and the last create call sets the directory for all.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.TextHasher;
import app.text.download.BitmapDownloader;
import app.text.download.DirectoryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DiskImageCache {

	/**
	 * Static, so creating a second cache redirects every existing instance to the new directory.
	 */
	private static File cacheDirectory;

	/**
	 * Age thresholds in days, tried in order; the last value, 0, matches every file.
	 */
	private static final int [] trimAgeDays = new int [] {10, 7, 3, 1, 0};
	private static int trimIndex = 0;

	public static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private static int maxCacheSize = 64 * 1024 * 1024;

	private DiskImageCache (final File directory) {
		cacheDirectory = directory;
	}

	/**
	 * With the default thresholds, the first pass deletes files 10 or more days old. If nothing
	 * matched, it returns false and moves to 7, then 3, then 1. At 0 every file is deleted, and it
	 * returns true because the index cannot advance further.
	 */
	private boolean trimOldFiles() {
		final long now = Calendar.getInstance().getTimeInMillis();
		File cache = cacheDirectory;
		if (cache == null) {
			return false;
		}
		File [] files = cache.listFiles();
		boolean trimmed = false;
		for (File fileItem : files) {
			Date date = new Date(fileItem.lastModified());
			long ageMs = now - date.getTime();
			long ageDays = TimeUnit.DAYS.convert(ageMs, TimeUnit.MILLISECONDS);

			if (ageDays >= trimAgeDays[trimIndex]) {
				fileItem.delete();
				trimmed = true;
			}
		}

		if (trimIndex + 1 < trimAgeDays.length) {
			trimIndex++;
		} else {
			trimmed = true;
		}

		return trimmed;
	}

	private void trimIfNeeded() {
		// Trims whenever the current cache size exceeds maxCacheSize. With the 64
		// MB default, an 80 MB cache on a disk with 1 GB free is trimmed.
		boolean needsToBeTrimmed = DirectoryUtils.getDirectorySize(cacheDirectory) > maxCacheSize;
		if (needsToBeTrimmed) {
			// Stops after the first pass that deletes any file, without checking the size again,
			// so the cache may still be over the limit afterwards.
			while (true) {
				if (trimOldFiles()) {
					break;
				}
			}
		}
	}

	private Bitmap loadFile(final Context context, final String url) {
		final File file = new File(cacheDirectory, fileNameFor(url));
		// A zero-length file counts as a miss here even though contains reports it as present.
		if (file.exists() && file.length() != 0) {
			return BitmapDownloader.decodeFile(file.getAbsolutePath());
		}
		return null;
	}

	/**
	 * The same URL always hashes to the same name, so put overwrites the earlier file for that
	 * URL.
	 */
	private String fileNameFor(final String url) {
		return TextHasher.hash(url);
	}

	/**
	 * Returns null unless both arguments are non-null and the path is an existing writable
	 * directory.
	 */
	public static DiskImageCache create(Context context, File cacheDirectory) {
		if (context == null) {
			return null;
		}

		if (cacheDirectory == null) {
			return null;
		}

		try {
			if (cacheDirectory.isDirectory() && cacheDirectory.canWrite()) {
				return new DiskImageCache(cacheDirectory);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static void setMaxCacheSize(int maxCacheSize) {
		DiskImageCache.maxCacheSize = maxCacheSize;
	}

	public boolean contains(String url) {
		try {
			boolean canUseFile = url != null && !url.isEmpty() && cacheDirectory != null;
			if (canUseFile) {
				File file = new File(cacheDirectory, fileNameFor(url));
				return file.exists();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public Bitmap get(Context context, String url) {
		return contains(url) ? loadFile(context, url) : null;
	}

	public void put(String url, Bitmap bitmap) {

		trimIfNeeded();

		try {
			final String filename = fileNameFor(url);

			File file = new File(cacheDirectory.getAbsolutePath() + File.separator + filename);
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Only a URL that ends in "png" is stored as PNG; any other URL is stored as JPEG
				// at quality 70, which PNG ignores.
				if (url.endsWith("png")) {
					compressFormat = Bitmap.CompressFormat.PNG;
				} else {
					compressFormat = Bitmap.CompressFormat.JPEG;
				}
				bitmap.compress(compressFormat, 70, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
