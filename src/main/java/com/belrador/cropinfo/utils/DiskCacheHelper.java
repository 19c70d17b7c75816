/*
 * Stores and loads lists in a disk cache by string key. saveDataToCacheMemory serializes a list
 * with Serializer and hands the bytes to CacheManager.cacheData, and giveCropInfoItemList reads
 * the bytes back and deserializes them.
 */
package com.belrador.cropinfo.utils;

import android.content.Context;

import java.io.IOException;
import java.util.List;

public class DiskCacheHelper {

	private static DiskCacheHelper instance;
	CacheManager cacheManager;
	Context context;
	
	public DiskCacheHelper(Context context) {
		this.context = context;
		cacheManager = new CacheManager(this.context);
	}
	
	/**
	 * Returns null when no bytes are stored for the key or when reading or deserializing throws.
	 * The list's element type is not checked, so the caller must know it.
	 */
	public List giveCropInfoItemList(String key) {
		try{
			byte[] b = CacheManager.retrieveData(key);
			if(b!=null) {
				return (List) Serializer.deserialize(b);
				
			}

			
		} catch(IOException e) {
			e.printStackTrace();
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns false when serializing or writing threw.
	 */
	public boolean saveDataToCacheMemory(String key, List list) {
		try{
			CacheManager.cacheData(Serializer.serialize(list), key);			
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
