package com.belrador.cropinfo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.data.CropInfoItem;

import java.util.ArrayList;
import java.util.List;

public class Constants {
	
	public static final String DEBUG_TAG = "Test";
	/**
	 * While this is false, mlog never writes anything. log and elog do nothing regardless.
	 */
	private static final boolean debuggable = false;
	/**
	 * getSummary cuts at this length before trimming back to a word boundary.
	 */
	public static final int DESCRIPTION_SUMMARY_LENGTH  = 100;// characters
	/**
	 * U+2063 is the Unicode invisible separator.
	 */
	public static final String INVISIBLE_CHARACTER  = "\u2063";
	public static final String BROADCAST_ACTION = "com.belrador.cropinfo.BROADCAST";
	public static final String BROADCAST_ACTION_TAXONOMY = "com.belrador.cropinfo.BROADCAST_TAXO";
	public static final String BROADCAST_ACTION_JSON = "com.belrador.cropinfo.BROADCAST_JSON";
	public static final String EXTENDED_DATA_STATUS = "com.belrador.cropinfo.Extended_Data_status";
	public static final String KEY_LAST_UPDATED_AT = "last_updated_at";
	public static final String ANALYTICS_KEY = "UA-00000000-0";
	public static final int HTTP_CONNECTION_TIMEOUT = 5000;
	public static final String REST_PARAM_USERNAME = "username";
	public static final  String REST_PARAM_PASSWORD = "password";
	public static final String IMG_TAG_REGEX = "<img[^>]+src\\\\s*=\\\\s*['\\\"]([^'\\\"]+)['\\\"][^>]*>" ;
	/**
	 * Computed in int before widening to long. 200 MiB is 209,715,200 bytes, and a factor above
	 * 2047 MiB would overflow int first.
	 */
	public static final long MAX_DB_SIZE_ON_SDCARD = 200*1024*1024; //bytes for devices with SDCARD
	/**
	 * 5 MiB is 5,242,880 bytes.
	 */
	public static final long MAX_DB_SIZE_ON_MEMORY = 5*1024*1024; //bytes for devices without SDCARD
	public static final int ARTICLE_VIEW_TEXT_PADDING = 10; //padding given to article view page
	public static final String FONT = "tt0248m_.ttf";
	public static final String FONT2 = "Signika-Regular.otf";
	public static final int IMAGE_SIZE_LIST_THUMB = 70;
	public static final int IMAGE_SIZE_PHONE_FULL = 150;
	public static final int IMAGE_SIZE_TABLET_FULL = 300;
	/**
	 * These lists are shared across the whole process and mutable, so anything added stays until
	 * it is cleared.
	 */
	public static ArrayList<String> imageUrlList = new ArrayList<String>();
	public static ArrayList<String> nameList = new ArrayList<String>();
	public static ArrayList<String> idList = new ArrayList<String>();
	public static ArrayList<String> count = new ArrayList<String>();
	
	// Possible values of the state of the CROP INFO Service
	public static final int STATE_ACTION_STARTED = 0;
	public static final int STATE_ACTION_CONNECTING = 1;
	public static final int STATE_ACTION_PARSING = 2;
	public static final int STATE_ACTION_WRITING = 3;
	public static final int STATE_ACTION_COMPLETE = 4;

	// for saving language
	public static String LANGUAGE_ENGLISH = "ln_en";
	public static String LANGUAGE_KANNADA = "ln_kn";
	public static String LANGUAGE_APP     = "ln_app";
	public static String POSITION_OF_ITEM_CLICK = "position";
	public static String CROP_TYPE              = "CROP_TYPE";
	public static String TAXONOMY_TERM_NAME  = "taxonomy_term_name"; //key
	public static String TAXONOMY_TERM_TID   = "taxonomy_term_tid"; //Id
	public static String TAXONOMY_TERM_IMAGE_URL = "taxonomy_term_image_url";
	public static String TAXONOMY_TERM_NAME_AND_IMAGE=  "taxonomy_term_name_abd_image";
	
	
	// for saving Tid, Name of Taxonomy in Arraylist
	public static String LIST_EN_DRAWER_ITEM = "LIST_EN_DRAWER_ITEM";
	public static String LIST_EN_TAXO_ITEM = "LIST_EN_TAXO_ITEM";
	public static String LIST_KN_DRAWER_ITEM = "LIST_KN_DRAWER_ITEM";
	public static String LIST_KN_TAXO_ITEM = "LIST_KN_TAXO_ITEM";
	
	// whether the list of taxonomy is loaded from Cache Memory or from NetWork
	public static String FROM_CACHE          = "from_cache";
	public static String FROM_NAVIGATION_BAR = "from_navigation_bar";
	
	//When Packing List of CROP_INFO_ITEM datatype
	public static String CROP_INFO_ITEM = "crop_info_item";
	
	// this array List is of CROP_INFO_ITEM_PROPERTY_KEYS which are having Description of the perticular property
	public static ArrayList<String>  propertyName = new ArrayList<String>();
	
	// to pass Property and its corresponding Description in Layout to set in TextView 
	public static String DESCRIPTION = "crop_info_item_property_description";
	public static String PROPERTY_OR_TITLE = "crop_info_item_property_OR_TITLE";
	public static String DESCRIPTION_LIST = "crop_info_item_property_description_next";
	public static String PROPEERTY_LIST   = "crop_info_item_property_OR_TITLE_next";
	
	// selected property type (Nursery, Insect,Disease...) passed as Extra value
	public static String PARAMETER_TYPE   = "parameter_type";
	
	// keys for the About this App and Credits pages
	public static String HTML_ABOUT_THIS_APP   = "html_about_this_app";
	public static String HTML_CREDITS          = "html_credits";
	
	/**
	 * Always null, and being final, nothing can fill them.
	 */
	public static final List<CropInfoItem> LIST_CROP_INFO_ITEM = null;
	public static final List<Categories> LIST_CATEGORIES = null;
	
	
	public static String GCM_IS_REGISTERED = "gcm_is_registered";
	/**
	 * They start as empty arrays rather than null, so their length is 0 before any assignment.
	 */
	public static String[] TITLE       = {};
	public static String[] IMAGES      = {};
	public static  String[] ID         = {};
	public static  String[] COUNT      = {};
	
	
	public static void mlog(String tag,String message) {
		if(debuggable) {
			Log.e(DEBUG_TAG, tag  + " : "+ message);
		}
	}
	public static void log(String message) {
	}
	 
	public static void elog(String tag, String message) {
	}
	
	public static void showToast(Context context,String message) {
		// A null or empty message shows "Not ready yet" instead.
		Toast.makeText(context, TextUtils.isEmpty(message)?"Not ready yet":message, Toast.LENGTH_SHORT).show();
	}
 
}
