/*
 * LinkedHashMap that, after each insertion, drops its eldest entry once size exceeds the owning
 * cache's maxSize; with 50, the 51st put evicts one entry.
 */
package com.ElsaBex.Screenshot;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap<K,V> extends LinkedHashMap<K,V> {

	final BitmapCache cache;
	
	LruMap(BitmapCache cache,int capacity, float loadFactor, boolean accessOrder) {
		super(capacity, loadFactor, accessOrder);
		
		this.cache=cache;
	}
	@Override
	protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
		return size()>cache.maxSize;
	}
	
}
