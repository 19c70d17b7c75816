/*
 * Registers the device for push messages and reports its registration id to an app server.
 * activateGCM starts a background task that first fetches a CSRF token with a GET to tokenUrl. It
 * then logs in with a JSON POST to loginUrl and takes a new token and a session cookie from the
 * reply. Next it gets a registration id from GCM for SENDER_ID and posts that id to
 * urlToHttpAppServer with the token and cookie. Only when every step succeeds is GCM_IS_REGISTERED
 * set to true in the calling activity's preferences. The optional progress dialog is shown before
 * the task and dismissed after it.
 */
package com.belrador.cropinfo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.belrador.cropinfo.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GcmHelper {
	String TAG = getClass().getName();
	Activity activity_callingActivity;
	boolean isGcmSupported = false;
	private String SENDER_ID = null;
	private String urlToHttpAppServer = null;
	ProgressDialog mProgressDialog = null;
	SharedPreferences pref;
	GoogleCloudMessaging gcmObject = null;
	
	// for rest authentication parameters
	String username;
	String password;
	String tokenUrl;
	

	String loginUrl;
	
	
	/**
	 * Stores the account and URLs as given, and no network call happens until activateGCM. A null
	 * progressDialog just means that no dialog is shown.
	 */
	public GcmHelper(Activity pActivity, String senderId, String urlToHttpAppServer ,ProgressDialog progressDialog, String username, String password, String tokenUrl, String loginUrl) {
		super();
		this.activity_callingActivity = pActivity;
		this.SENDER_ID = senderId;
		this.urlToHttpAppServer = urlToHttpAppServer;
		this.mProgressDialog = progressDialog;
		this.username = username;
		this.password = password;
		this.tokenUrl = tokenUrl;
		this.loginUrl = loginUrl;
	}
	
	/**
	 * Logs in with the app's own account, token and login URLs from its resources.
	 */
	public GcmHelper(Activity pActivity, String senderId, String urlToHttpAppServer ,ProgressDialog progressDialog) {
		super();
		this.activity_callingActivity = pActivity;
		this.SENDER_ID = senderId;
		this.urlToHttpAppServer = urlToHttpAppServer;
		this.mProgressDialog = progressDialog;
		this.username = pActivity.getString(R.string.username);
		this.password = pActivity.getString(R.string.password);
		this.tokenUrl = pActivity.getString(R.string.gcm_server_token);
		this.loginUrl = pActivity.getString(R.string.gcm_server_login);
	}
	
	/**
	 * Returns true only when Play Services reports ConnectionResult.SUCCESS. Every other result
	 * code gives false, and the user is not prompted to resolve it.
	 */
	public boolean isDeviceSupportGcm() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity_callingActivity);
		if(resultCode != ConnectionResult.SUCCESS) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * The dialog is built on the calling activity, so this must run on the UI thread.
	 */
	public void showMessage(String title, String description) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity_callingActivity);
		alertDialog.setTitle(title);
		alertDialog.setMessage(description);
		alertDialog.show();
	}
	
	/**
	 * Creates a new task on every call, since an AsyncTask instance can execute only once. It does
	 * not check isDeviceSupportGcm first.
	 */
	public void activateGCM() {
		new GcmRegistrationHelper().execute(null,null,null);
	}
	
	
	/**
	 * Registers with GCM and sends the registration id to the AppServer
	 */
	class GcmRegistrationHelper extends AsyncTask<Void,Void,Void> {

		
		/**
		 * Holds the first failure from the background work. It is still null afterwards only when
		 * every step succeeded.
		 */
		Exception exception;
		String regId_sendByGcmServer = null;
		boolean response_fromHttpAppServer = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mProgressDialog!=null) {
				mProgressDialog.setMessage("Wait...");
				mProgressDialog.show();
			} 
		}

		@Override
		protected Void doInBackground(Void... params) {
			gcmObject = GoogleCloudMessaging.getInstance(activity_callingActivity);
			//------- Getting CSRF token -------
			HttpClient httpClientA = new DefaultHttpClient();
			HttpGet getReq = new HttpGet(tokenUrl);
			String token = null;
			try {
				HttpResponse httpResponseA = httpClientA.execute(getReq);
				// Any status other than 200 throws here, so login and registration are skipped.
				if (httpResponseA.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				    token = EntityUtils.toString(httpResponseA.getEntity());
				else
					throw new HttpResponseException(httpResponseA.getStatusLine().getStatusCode(), "No CSRF token");
				
				HttpPost postReq = new HttpPost(loginUrl);
				// The fetched CSRF token goes in a header, and the body is JSON holding the
				// username and password under the REST_PARAM keys.
				postReq.setHeader("X-CSRF-Token", token);
				postReq.setHeader("Content-Type", "application/json");
				postReq.setHeader("Accept", "application/json");
				Map<String, String> jsonParam = new HashMap<String, String>();
		        jsonParam.put(Constants.REST_PARAM_USERNAME, username);
		        jsonParam.put(Constants.REST_PARAM_PASSWORD, password);
		        JSONObject jsonObject = new JSONObject(jsonParam);
		        StringEntity payload = new StringEntity(jsonObject.toString());
		        postReq.setEntity(payload);
		        
		        // The login status is only logged. A body that is not JSON, or that lacks token,
		        // session_name or sessid, makes the lines below throw and ends the task as a
		        // failure.
		        httpResponseA = httpClientA.execute(postReq);
		        Constants.log("Login Response Code:: "+httpResponseA.getStatusLine().getStatusCode());
		        
		        String responseFromAppServer = EntityUtils.toString(httpResponseA.getEntity());
		        Constants.log("Response :: "+responseFromAppServer);
		        
		        JSONObject responceJson = new JSONObject(responseFromAppServer);
		       
		        // The login reply's token replaces the CSRF token and is sent with the
		        // registration. The cookie joins the session name and id, for example "SESSabc"
		        // and "123" give "SESSabc=123".
		        token    = responceJson.getString("token");
		        String sessName   = responceJson.getString("session_name");
		        String sessId     = responceJson.getString("sessid");
		        String cookie = sessName + "=" + sessId;
		        Constants.log("Token after login "+ token);
		        
				
				/**
				 * Register with GCM to get the registration id
				 */
				regId_sendByGcmServer = gcmObject.register(SENDER_ID);
				Log.d("GCM", "reg_id :: "+regId_sendByGcmServer);
				//create http object
				HttpClient httpClientB = new DefaultHttpClient();
		        postReq = new HttpPost(urlToHttpAppServer);
		        postReq.setHeader("Content-Type", "application/json");
		   		postReq.setHeader("Accept", "application/json");
		   		postReq.setHeader("X-CSRF-Token", token);
		    	postReq.setHeader("Cookie", cookie);
		        //pass your parameters.
		        //Map is jsonObject and json is String equivalent for the json object
		        jsonParam = new HashMap<String, String>();
		        // The body sent is like {"token":"<registration id>","type":"android"}.
		        jsonParam.put("token",regId_sendByGcmServer);
		        jsonParam.put("type","android");
		  
		        //convert parameters to JSON object
		        jsonObject = new JSONObject(jsonParam);
		        payload = new StringEntity(jsonObject.toString());
		        postReq.setEntity(payload);		        
		        //Execute the request and get response from the server
		        HttpResponse httpResponse = httpClientB.execute(postReq);
		        responseFromAppServer = EntityUtils.toString(httpResponse.getEntity());
		        httpClientB.getConnectionManager().shutdown();
		        // A non-200 reply counts as failure even though GCM issued an id, and the reply
		        // body becomes the exception message.
		        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		        	throw new HttpResponseException(httpResponse.getStatusLine().getStatusCode(), responseFromAppServer);
			}catch (Exception e) {
				// A failure at any step, or the app server refusing the registration, is kept
				// here, and onPostExecute treats a non-null exception as failure.
				exception = e;
				e.printStackTrace();
			} finally {
				// Shutting down here closes the first client whether or not any step failed.
				httpClientA.getConnectionManager().shutdown();
			}
			// Nothing is returned, because the outcome travels in the exception field.
			return null;
		} // end of doInBackground method

		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null) {
				try {
					mProgressDialog.dismiss();
				}catch(Exception ignore) {}
			}
			// Success here means that every step ran and the app server took the registration.
			if(exception==null) {
				Constants.log("suceessful");
				// These are the calling activity's own private preferences, not the app-wide
				// defaults. A failed registration leaves the flag as it was.
				SharedPreferences pref =activity_callingActivity.getPreferences(Activity.MODE_PRIVATE); // save the registration
				pref.edit().putBoolean(Constants.GCM_IS_REGISTERED,true).commit();
			}else {
				Constants.log("failure");
			}
		}
		
		
	} //  end of GcmRegistrationHelper class
	

}
