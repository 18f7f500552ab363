/*
 * Accepts only regular files whose lowercased names end in one of six image extensions, for use as
 * a directory listing filter.
 */
package com.ElsaBex.Screenshot;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Passes the files BitmapFactory decodes, judged by extension in any case. Folders and other
 * files are left out.
 */
class ImageFileFilter implements FileFilter {

	private static final String[] EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	@Override
	public boolean accept(File file) {
		if (!file.isFile())
			return false;
		// A fixed locale keeps the lowercasing the same on every device.
		String name = file.getName().toLowerCase(Locale.US);
		for (String extension : EXTENSIONS)
			if (name.endsWith(extension))
				return true;
		return false;
	}
}
