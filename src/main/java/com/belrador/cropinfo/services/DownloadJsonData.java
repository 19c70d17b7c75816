/*
 * Fetches the detail records for one crop category (a taxonomy id) off the UI thread and caches
 * them. The flow is: get a token, log in to get a session cookie, then GET the crop list for the
 * app's current language. The response is parsed into English or Kannada item objects and saved in
 * the application's disk cache under the tid. Outcomes reach the hosting activity through
 * DownloadJsonListener: success is signalled from the worker thread at the end of downloadJson,
 * and failure from onPostExecute on the UI thread.
 */
package com.belrador.cropinfo.services;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.data.RestApiContract;
import com.belrador.cropinfo.utils.ArticleSummaryAndThumbGenerator;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;
import com.belrador.cropinfo.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no input or progress types; all results go to the cache and the listener, so doInBackground
 * returns null.
 */
public class DownloadJsonData extends AsyncTask<Void, Void, Void> {
	private Cropinfo app;
	private BroadcastNotifier notifier;
	/**
	 * Category id that picks the server URL; as a decimal string it is also the cache key, e.g.
	 * tid 12 gives key "12".
	 */
	int tid;
	String TAG = "DownloadJson";
	List<CropInfoItem> list;
	Exception ex;
	String tok;
	String ses;
	String ses_name;
	String session_name;
	private String sessionId;
	Activity activity;
	/**
	 * Set in the constructor from the activity; onPostExecute and downloadJson check it for null
	 * before each callback.
	 */
	public DownloadJsonListener delegate = null;
	
	
	/**
	 * Interface has two methods.
	 * <p>
	 * 1. <code>onDownloadSuccess</code> callback gets executed when download is success
	 * <p>
	 * 2. <code>onDownloadFailure</code> callback gets executed when download is fails
	 */
	
	public interface DownloadJsonListener {
		/**
		 * Called with the same tid once the response has been parsed and cached; the task ignores
		 * the boolean it returns.
		 */
		public boolean onDownloadSuccess(int tid);
		/**
		 * Called only when doInBackground caught an exception and stored it in ex.
		 */
		public boolean onDownloadFailure();
	}
	
	/**
	 * The activity must be both a DownloadJsonListener and a MainActivty whose application is a
	 * Cropinfo, or one of these casts throws ClassCastException.
	 */
	public DownloadJsonData(int tid, Activity activity) {
		this.tid = tid;
		this.activity = activity;
		this.delegate = (DownloadJsonListener) activity;
		app = (Cropinfo) ((MainActivty)activity).getApplication();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Constants.log("Download json Async task :: OnPreExcute");
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			
			// Cancellation is checked only once, before any network work starts; once started, a
			// download is never interrupted by this check.
			if (isCancelled()) {
				Constants.log("++++++ Download task canceled +++++++");
			} else {
				downloadJson();
			}
		} catch (Exception e) {
			// Keeps the exception so onPostExecute can report the failure on the UI thread.
			ex = e;
			e.printStackTrace();
			Constants.log("Download Json. Some Problem has occured while downloading");
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Only failure is handled here; success has already been reported from inside
		// downloadJson.
		if (ex != null && delegate != null) {
			delegate.onDownloadFailure();
		}
	}

	
	
	/**
	 * Runs three requests in a fixed order, because each needs the previous result: token, then
	 * login with that token, then the data call with the session cookie. Any failure is rethrown
	 * up to doInBackground.
	 */
	public void downloadJson() throws Exception {
		
		// start login Services
		Constants.log("Download Json Services starting");

		// get the response with token in it, response goes in to token call

		RestClient token = new RestClient(
				"https://cropinfo.example/services/session/token");
		try {
			// The raw response body is used directly as the CSRF token, with no parsing.
			token.execute(RestClient.RequestMethod.GET);
			tok = token.getResponse();

			// pass the token to secondary login call, to get the cookie in
			// header
			RestClient login = new RestClient(
					"https://cropinfo.example/rest/user/login");
			// The token and the credentials from string resources are all sent as request
			// parameters of the login POST.
			login.addParam("X-CSRF-Token", tok);
			login.addParam("username", activity.getString(R.string.username));
			login.addParam("password", activity.getString(R.string.password));
			login.execute(RestClient.RequestMethod.POST);

			String sess = login.getResponse();

			// getString throws JSONException if the login reply lacks sessid or session_name,
			// which aborts the download.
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

		// The client is built with an empty URL because the real URL is set in the try block
		// below; the cookie joins name and id, e.g. "SESSa=b1".
		RestClient update_client = new RestClient("");
		update_client.addHeader("Cookie", cookie);

		try {
			// The URL depends on both the app language and tid, so the same tid can fetch
			// different content per language.
			update_client.setUrl(RestApiContract.getCropUrl(app.getLanguage(), tid));
			update_client.execute(RestClient.RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		String update_response = update_client.getResponse();

		
		// A language that is neither English nor Kannada skips parsing and caching, but still
		// falls through to the success callback.
		if (app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)) {
			getCropInfoIItemList(update_response);
		} else  if(app.getLanguage().equals(Constants.LANGUAGE_KANNADA)){
			parseCIKnItems(update_response);
		}
		
		// This runs on the background thread, so a listener that touches views must switch to the
		// UI thread itself.
		if(delegate!=null){
			delegate.onDownloadSuccess(tid);
		} else {
			Constants.log("Activity has been destroyed.");
		}
		

	}
	
	/**
	 * Parse the Kannada server response to List<CropInfoItemKn> and store it to cache.
	 * @param json raw server response
	 */
	
	private void parseCIKnItems(String json) throws JSONException {
		
		// A null response returns without caching or throwing, so the caller still reports
		// success.
		if(json !=null){
			
			try {
				JSONArray arr = new JSONArray(json);
				
				// This local list shadows the list field; Kannada items are never stored in the
				// field.
				List<CropinfoItemKn> list = new ArrayList<CropinfoItemKn>();
				
				for(int i =0; i < arr.length(); i++){
					CropinfoItemKn knItem = new CropinfoItemKn();
					JSONObject curObject = arr.getJSONObject(i);
					knItem.setNid(curObject.getString("nid"));
					knItem.setNode_title(curObject.getString("node_title"));
					knItem.setCrop_type(curObject.getString("crop_type"));
					knItem.setBody(curObject.getString("body"));
					// The thumbnail link is pulled out of the "crop image" field by the summary
					// helper before it is stored.
					String imageUrl = ArticleSummaryAndThumbGenerator.getThumbImageLink(curObject.getString("crop image"));
					knItem.setImageURl(imageUrl);
					
					Constants.log("Item kn::"+knItem);
					
					list.add(knItem);
					// Runs once per element with the growing list, so the last pass stores every
					// item under the tid key; an empty array stores nothing.
					app.getCache().saveDataToCacheMemory(Integer.toString(tid), list);
				}
				
				
			} catch (JSONException e) {
				
				e.printStackTrace();
				throw e;
			}
			
			
		}
		
	}

	/**
	 * Parses the English response into CropInfoItem objects, caches them under the tid, and also
	 * keeps them in the list field. Returns the list, or null when the input is null or empty.
	 */
	public List<CropInfoItem> getCropInfoIItemList(String rawData) throws Exception {

		// TextUtils.isEmpty is already true for null, so the null test here adds no extra case.
		if ((!TextUtils.isEmpty(rawData)) && (rawData != null)) {
			Constants.mlog(TAG, "converting response to array list");
			
			try {
				// Replaces any list left by an earlier call on this instance before parsing
				// starts.
				list = new ArrayList<CropInfoItem>();

				JSONArray cropInfoItemArray = new JSONArray(rawData);
				
				for (int i = 0; i < cropInfoItemArray.length(); i++) {
					
					JSONObject jsonCropItem = cropInfoItemArray.getJSONObject(i);
					
					CropInfoItem cropItem = new CropInfoItem();
					// The sections are inner-class instances bound to cropItem; they are filled
					// separately and attached near the end of the loop.
					CropInfoItem.NurseryRaising nurseryRaising = cropItem.new NurseryRaising();
					CropInfoItem.Irrigation irrigation = cropItem.new Irrigation();
					CropInfoItem.NutrientManagement nutrientManagement = cropItem.new NutrientManagement();
					CropInfoItem.ProtectedCultivation protectedCultivation = cropItem.new ProtectedCultivation();
					CropInfoItem.PlantProtection plantProtection = cropItem.new PlantProtection();
					CropInfoItem.PostHarvestPractices postHarvestTechnology = cropItem.new PostHarvestPractices();
					CropInfoItem.CanopyManagement canopyManagement = cropItem.new CanopyManagement();
					
					// On a freshly built item, each getter's value is used as the JSON key and
					// then replaced by the setter with that key's value. So each key is read
					// before its field is set, and a missing key throws JSONException.
					cropItem.setAfterCultivation(jsonCropItem.getString(cropItem.getAfterCultivation()));
					
					cropItem.setCommercialPerAcre(jsonCropItem.getString(cropItem.getCommercialPerAcre()));

					cropItem.setContentContributors(jsonCropItem.getString(cropItem.getContentContributors()));

					cropItem.setCropDuration(jsonCropItem.getString(cropItem.getCropDuration()));

					String urlWithImageTag = jsonCropItem.getString(cropItem.getCropImageUrl());
					String extractedUrl = ArticleSummaryAndThumbGenerator.getThumbImageLink(urlWithImageTag);
					
					// Image URL has some issue with comma (,) sign, it comes with url
					if(extractedUrl.endsWith(",")){
						// Strips one trailing comma, e.g. "a/b/photo.jpg," becomes
						// "a/b/photo.jpg"; only a single comma is removed.
						extractedUrl = extractedUrl.substring(0,extractedUrl.length()-1);
					}
					
					cropItem.setCropImageUrl(extractedUrl);
					cropItem.setCropType(jsonCropItem.getString(cropItem.getCropType()));

					cropItem.setCurrentMarketPrice(jsonCropItem.getString(cropItem.getCurrentMarketPrice()));

					cropItem.setExportPotential(jsonCropItem.getString(cropItem.getExportPotential()));

					cropItem.setGrowthRegulators(jsonCropItem.getString(cropItem.getGrowthRegulators()));
					cropItem.setHarvesting(jsonCropItem.getString(cropItem.getHarvesting()));

					cropItem.setInterCultivation(jsonCropItem.getString(cropItem.getInterCultivation()));

					cropItem.setIntroduction(jsonCropItem.getString(cropItem.getIntroduction()));

					cropItem.setMainFieldPreparation(jsonCropItem.getString(cropItem.getMainFieldPreparation()));

					cropItem.setMajorMarketsInIndia(jsonCropItem.getString(cropItem.getMajorMarketsInIndia()));

					cropItem.setMajorProductionAreas(jsonCropItem.getString(cropItem.getMajorProductionAreas()));

					cropItem.setMajorTechnologyBreakthroughs(jsonCropItem.getString(cropItem.getMajorTechnologyBreakthroughs()));
					
					String temp = jsonCropItem.getString(cropItem.getNode_title());
					
					// The title is passed through getSummary rather than stored raw.
					cropItem.setNode_title(ArticleSummaryAndThumbGenerator.getSummary(temp));
					cropItem.setPlantingMaterial(jsonCropItem.getString(cropItem.getPlantingMaterial()));

					cropItem.setPlantingSeason(jsonCropItem.getString(cropItem.getPlantingSeason()));

					cropItem.setProcessingOpportunities(jsonCropItem.getString(cropItem.getProcessingOpportunities()));

					cropItem.setPropagationMethod(jsonCropItem.getString(cropItem.getPropagationMethod()));

					cropItem.setSeedProductionTechnology(jsonCropItem.getString(cropItem.getSeedProductionTechnology()));

					cropItem.setSoilClimate(jsonCropItem.getString(cropItem.getSoilClimate()));

					cropItem.setSpacing(jsonCropItem.getString(cropItem.getSpacing()));

					cropItem.setVarieties(jsonCropItem.getString(cropItem.getVarieties()));

					cropItem.setWeedControl(jsonCropItem.getString(cropItem.getWeedControl()));

					cropItem.setYield(jsonCropItem.getString(cropItem.getYield()));
					cropItem.setScientificName(jsonCropItem.getString(cropItem.getScientificName()));

					cropItem.setSpecialPractices(jsonCropItem.getString(cropItem.getSpecialPractices()));

					// The section objects follow the same getter-as-key pattern as the item's own
					// fields.
					irrigation.setFloodIrrigation(jsonCropItem.getString(irrigation.getFloodIrrigation()));
					irrigation.setMicroIrrigation(jsonCropItem.getString(irrigation.getMicroIrrigation()));
					irrigation.setIrrigation(jsonCropItem.getString(irrigation.getIrrigation()));
					
					nurseryRaising.setNurseryBedPre(jsonCropItem.getString(nurseryRaising.getNurseryBedPre()));
					nurseryRaising.setProtectedNursery(jsonCropItem.getString(nurseryRaising.getProtectedNursery()));
					nurseryRaising.setSeedRate(jsonCropItem.getString(nurseryRaising.getSeedRate()));
					nurseryRaising.setSeedTreatment(jsonCropItem.getString(nurseryRaising.getSeedTreatment()));
					nurseryRaising.setNurseryRaising(jsonCropItem.getString(nurseryRaising.getNurseryRaising()));
					
					nutrientManagement.setFertigation(jsonCropItem.getString(nutrientManagement.getFertigation()));
					nutrientManagement.setFertilizers(jsonCropItem.getString(nutrientManagement.getFertilizers()));
					nutrientManagement.setInmPackege(jsonCropItem.getString(nutrientManagement.getInmPackege()));
					nutrientManagement.setMicroNutrients(jsonCropItem.getString(nutrientManagement.getMicroNutrients()));
					nutrientManagement.setManures(jsonCropItem.getString(nutrientManagement.getManures()));
					nutrientManagement.setNutrientManagement(jsonCropItem.getString(nutrientManagement.getNutrientManagement()));
					
					plantProtection.setDiseases(jsonCropItem.getString(plantProtection.getDiseases()));
					plantProtection.setDisorders(jsonCropItem.getString(plantProtection.getDisorders()));
					plantProtection.setIpmPractices(jsonCropItem.getString(plantProtection.getIpmPractices()));
					plantProtection.setPests(jsonCropItem.getString(plantProtection.getPests()));
					plantProtection.setPlantProtection(jsonCropItem.getString(plantProtection.getPlantProtection()));
					
					postHarvestTechnology.setGrading(jsonCropItem.getString(postHarvestTechnology.getGrading()));
					postHarvestTechnology.setPacking(jsonCropItem.getString(postHarvestTechnology.getPacking()));
					postHarvestTechnology.setRipening(jsonCropItem.getString(postHarvestTechnology.getRipening()));
					postHarvestTechnology.setTransportation(jsonCropItem.getString(postHarvestTechnology.getTransportation()));
					postHarvestTechnology.setPostHarvestPractices(jsonCropItem.getString(postHarvestTechnology.getPostHarvestPractices()));
					
					protectedCultivation.setUnderPolyHouse(jsonCropItem.getString(protectedCultivation.getUnderPolyHouse()));
					protectedCultivation.setUnderShadeNet(jsonCropItem.getString(protectedCultivation.getUnderShadeNet()));
					protectedCultivation.setProtectedCultivation(jsonCropItem.getString(protectedCultivation.getProtectedCultivation()));
					
					canopyManagement.setStaking(jsonCropItem.getString(canopyManagement.getStaking()));
					canopyManagement.setTraining(jsonCropItem.getString(canopyManagement.getTraining()));
					canopyManagement.setCanopyManagement(jsonCropItem.getString(canopyManagement.getCanopyManagement()));
					canopyManagement.setPruning(jsonCropItem.getString(canopyManagement.getPruning()));
					
					// putting inner objects into cropInfoItem
					cropItem.setIrrigation(irrigation);
					// Attaches the filled sections so they are stored in the cache together with
					// the item.
					cropItem.setNurseryRaising(nurseryRaising);
					cropItem.setNutrientManagement(nutrientManagement);
					cropItem.setPlantProtection(plantProtection);
					cropItem.setPostHarvestPractices(postHarvestTechnology);
					cropItem.setProtectedCultivation(protectedCultivation);
					cropItem.setCanopyManagement(canopyManagement);
					
					// add new cropInfo item object to array list
					list.add(cropItem);
					
				}
				
				// An empty JSON array still reaches this point, so an empty list is cached under
				// the tid.
				DiskCacheHelper cache = app.getCache();
				cache.saveDataToCacheMemory(Integer.toString(tid), list);
				

			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			
			return list;
			
		} else {
			Constants.mlog(TAG, "Can not create crop info items b'coz json data is null");
		}

		return null;

	}
}
