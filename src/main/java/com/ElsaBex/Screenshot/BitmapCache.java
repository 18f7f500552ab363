/*
 * Caches bitmaps by path, up to maxSize, dropping the least recently used entry; lookups and
 * stores are synchronized on the cache.
 */
package com.ElsaBex.Screenshot;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class BitmapCache {

private LinkedHashMap<String,Bitmap> map;
int maxSize;

public BitmapCache(int size)
{
	maxSize=size;
	float loadFactor=0.75f;
	// Size 50 gives ceil(66.7)+1 = 68 buckets, so holding 50 entries never triggers a rehash.
	int capacity=(int)Math.ceil(maxSize/loadFactor)+1;
	
	// access-ordered map that drops the least recently used entry
	map=new LruMap<String,Bitmap>(this,capacity,loadFactor,true);
}

public synchronized Bitmap lookup(String key)
{
	return map.get(key);
}

public synchronized void store(String key,Bitmap value)
{
	map.put(key, value);
}

}
