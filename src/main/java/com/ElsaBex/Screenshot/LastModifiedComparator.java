package com.ElsaBex.Screenshot;

import java.io.File;
import java.util.Comparator;

/**
 * Compares File objects only; any other type fails the cast. Equal times give 0.
 */
class LastModifiedComparator implements Comparator {

	// newest files first
	@Override
	public int compare(Object obj1, Object obj2) {
		 return ((File)obj1).lastModified()>((File)obj2).lastModified() ? -1 :
			 ((File)obj1).lastModified()<((File)obj2).lastModified() ? 1 : 0;
	}

}
