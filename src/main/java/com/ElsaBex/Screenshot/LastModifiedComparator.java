package com.ElsaBex.Screenshot;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by modification time. Equal times give 0.
 */
class LastModifiedComparator implements Comparator<File> {

	// newest files first
	@Override
	public int compare(File file1, File file2) {
		 return file1.lastModified()>file2.lastModified() ? -1 :
			 file1.lastModified()<file2.lastModified() ? 1 : 0;
	}

}
