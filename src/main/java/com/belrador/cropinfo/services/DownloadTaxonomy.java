/*
 * Downloads the crop category terms for the current language and turns them into two cached lists:
 * category tiles and navigation drawer entries. It runs in the background and uses the same token,
 * login and cookie sequence as the crop download. It also stores the token on the application
 * object for reuse. On success it posts a TaxonomyDownloadEvent on the app bus; on any exception
 * it calls the hosting MainActivty's onDownloadFailure from onPostExecute.
 */
package com.belrador.cropinfo.services;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.events.TaxonomyDownloadEvent;
import com.belrador.cropinfo.utils.ArticleSummaryAndThumbGenerator;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;
import com.belrador.cropinfo.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asynctask for downloading taxonomy terms from server. 
 */
public class DownloadTaxonomy extends AsyncTask<Void, Void, Void> {
	Context ctx;
	private Cropinfo app;
	String tok;
	String ses;
	String ses_name;
	Exception ex;
	// broadcasting keys defined
	public static final String ACTION_NOTIFY = "com.belrador.services.GetTaxonomy.DATA_RETRIEVED";
	public static final String PARAM_OUT_COUNT = "count";

	// Shared Preferences Editor
	SharedPreferences.Editor editor;

	// Shared Pref instance
	SharedPreferences pref;

	/**
	 * The context must be an Activity whose application is a Cropinfo; onPostExecute further needs
	 * it to be a MainActivty.
	 */
	public DownloadTaxonomy(Context context) {
		this.ctx = context;
		this.app = (Cropinfo) ((Activity) ctx).getApplication();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// clear previous list
		Constants.imageUrlList.clear();
		// These shared static lists are emptied at the start of every run, before any network
		// call, so they stay empty even if the download fails.
		Constants.nameList.clear();
		Constants.idList.clear();
		
		try {
			download_taxonomy();
			// Posted from the background thread, and only when download_taxonomy returns without
			// throwing, including the case of a null response.
			app.getBus().post(new TaxonomyDownloadEvent());
		} catch (Exception e) {
			ex = e;
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Any exception thrown during the run, whether network, JSON or number parsing, leads
		// here.
		if (ex != null) {
			((MainActivty) ctx).onDownloadFailure();
		}
	}

	/**
	 * Each step depends on the one before it: the token is needed for login, and login supplies
	 * the cookie for the category request. Failures are rethrown, so ex is set and nothing is
	 * cached.
	 */
	private void download_taxonomy() throws Exception {
		// start login Services
		RestClient token = new RestClient(
				"https://cropinfo.example/services/session/token");
		try {
			token.execute(RestClient.RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// The token is stored on the application object before login, so it is kept even if the
		// login then fails.
		tok = token.getResponse();

		// saving the token for reuse
		app.setToken(tok);

		// pass the token to secondary login call, to get the cookie in header
		RestClient login = new RestClient(
				"https://cropinfo.example/rest/user/login");
		login.addParam("X-CSRF-Token", tok);
		login.addParam("username", this.ctx.getString(R.string.username));
		login.addParam("password", this.ctx.getString(R.string.password));

		try {
			login.execute(RestClient.RequestMethod.POST);
			String sess = login.getResponse();

			JSONObject loginJson = new JSONObject(sess);
			// the session id and name form the cookie for the next request
			ses = loginJson.getString("sessid");
			ses_name = loginJson.getString("session_name");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		// After getting cookie credentials, we can call any view and send this
		// cookie in header within get method to get
		// only the results accessible for the user
		String cookie = ses_name + "=" + ses;

		RestClient update_client = null;
		// Any language other than English uses the Kannada endpoint, and its results are later
		// stored under the Kannada cache keys.
		if(app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)){
			update_client =  new RestClient(
					"https://cropinfo.example/rest/views/taxonomiapi.json");
		} else {
			update_client =  new RestClient(
					"https://cropinfo.example/rest/views/taxonomiapi_kannada.json");
		}
		
		update_client.addHeader("Cookie", cookie);
		try {
			update_client.execute(RestClient.RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		String update_response = update_client.getResponse();

		update_convertStringToArrayList(update_response);
	}

	private void update_convertStringToArrayList(String response) throws Exception {
		Constants.mlog("Test", "converting response to array list in update");
		List<Categories> list_cateories = new ArrayList<Categories>();
		List<Categories> list_drawerItem = new ArrayList<Categories>();
		
		// A null response caches nothing and throws nothing.
		if (response != null) {
			try {
				JSONArray jsonArray = new JSONArray(response);
				// The drawer list always starts with a fixed Home entry with id 0, which is not
				// added to the category list.
				Categories home = new Categories("Home",0,"drawable://" + R.drawable.ic_home);
				list_drawerItem.add(home);
				
				
				for (int i = 0; i < jsonArray.length(); i++) {
					Categories category = new Categories();
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String tid = jsonObject.getString("tid");
					// tid arrives as a string; a non-numeric value throws NumberFormatException,
					// which is rethrown below.
					category.setcId(Integer.parseInt(tid));

					category.setName(jsonObject.getString("taxonomy_term_data_name"));

					String urlOfImage = ArticleSummaryAndThumbGenerator.getThumbImageLink(jsonObject.getString("taxonomy image"));

					category.setUrl(urlOfImage);

					list_drawerItem.add(category);
					list_cateories.add(category);

				}
				
				// About and Credits are appended with ids 1 and 2 after the categories, e.g. 3
				// terms give 6 drawer entries but 3 categories.
				list_drawerItem.add(new Categories(ctx.getResources().getString(R.string.about_this_app), 1,"drawable://" + R.drawable.ic_about));
				list_drawerItem.add(new Categories(ctx.getResources().getString(R.string.credits), 2,"drawable://" + R.drawable.ic_credits));
				
				DiskCacheHelper cache = app.getCache();
				
				
				// The choice of keys mirrors the endpoint choice above, so each language keeps its
				// own pair of cached lists.
				if(app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)){
					cache.saveDataToCacheMemory(Constants.LIST_EN_DRAWER_ITEM, list_drawerItem);
					cache.saveDataToCacheMemory(Constants.LIST_EN_TAXO_ITEM, list_cateories);
				} else {
					cache.saveDataToCacheMemory(Constants.LIST_KN_DRAWER_ITEM, list_drawerItem);
					cache.saveDataToCacheMemory(Constants.LIST_KN_TAXO_ITEM, list_cateories);
				}
				
				Constants.log("Taxonomy is saved to the cache");
				
				// Logs whatever ids idList holds; nothing in this class adds to it after the clear
				// at the start.
				for(String s: Constants.idList){
					Constants.log("Tid :: "+s );
				}
				

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

}
