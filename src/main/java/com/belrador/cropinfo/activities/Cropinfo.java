/*
 * Sets up app-wide state once in onCreate: it builds the disk cache and initialises the global
 * image loader with memory and disk caching. Screens then reach shared objects through getters:
 * default preferences, the chosen language, cache lookups, a connectivity check and the Otto bus.
 * onCreate must have run before the cache is used.
 */
package com.belrador.cropinfo.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The application: chosen language, disk cache, event bus and image loader shared by every screen.
 */
public class Cropinfo extends Application {

	// Events are also posted from download threads, so the bus takes posts from any thread.
	private Bus bus = new Bus(ThreadEnforcer.ANY);
	/**
	 * Null until onCreate runs, so isPresentInCache and getCache depend on the application having
	 * been created.
	 */
	private DiskCacheHelper cache;
	private DisplayImageOptions displayImageOptions;
	private String token;

	@Override
	public void onCreate() {
		super.onCreate();
		cache = new DiskCacheHelper(this);
		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		// The image loader is a process-wide singleton, so the defaults set here apply to every
		// later display call.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(displayImageOptions).build());
	}

	public SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public String getLanguage() {
		// Falls back to English when no language has been saved yet.
		return getPreference().getString(Constants.LANGUAGE_APP, Constants.LANGUAGE_ENGLISH);
	}

	public DiskCacheHelper getCache() {
		return cache;
	}

	public boolean isPresentInCache(String key) {
		// A key counts as present whenever the helper returns a non-null list, whatever its size.
		return cache.giveCropInfoItemList(key) != null;
	}

	public boolean isOnline() {
		NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// The active network is null when there is none; the tests clear it to make this return
		// false.
		return netInfo != null && netInfo.isConnected();
	}

	public Bus getBus() {
		return bus;
	}

	public DisplayImageOptions getDisplayImageOptions() {
		return displayImageOptions;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
