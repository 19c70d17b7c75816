/*
 * AsyncTask that does an HTTP GET on a background thread and parses the response as JSON. It takes
 * the HTML at body.und[0].safe_value and stores it in the default SharedPreferences under
 * pageName. Back on the UI thread, onPostExecute reports to the calling Activity, which must
 * implement DownloadDataFromServerListener. Failures are recorded in the exception field and
 * handled in onPostExecute with a toast and errorOccured.
 */
package com.belrador.cropinfo.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.belrador.cropinfo.utils.Constants;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

  class DownloadDataFromServer extends AsyncTask<Void, Void, Void> {
        HttpResponse httpResponse;
        /**
         * Set by doInBackground when anything goes wrong; a null value is what sends onPostExecute
         * down the success branch.
         */
        Exception exception;
        String wholeData=null;
        String htmlData=null;
        ProgressDialog progressDialog;
        String url;
        Activity callingActivity;
        DownloadDataFromServerListener listener;
        String pageName;

    public DownloadDataFromServer(String pageName,ProgressDialog progressDialog,String url,Activity callingActivity){
        this.progressDialog=progressDialog;
        this.url=url;
        this.callingActivity=callingActivity;
        // The caller must implement the listener, or this cast throws ClassCastException.
        this.listener=(DownloadDataFromServerListener)callingActivity;
        this.pageName=pageName;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
        @Override
        protected Void doInBackground(Void... params) {
            HttpClient defaultHttpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            try {
                httpResponse = defaultHttpClient.execute(getRequest);
                int statusCode=httpResponse.getStatusLine().getStatusCode();
                Constants.log("Response code:: "+statusCode);
                // Any status other than 200 is wrapped in an HttpResponseException so that
                // onPostExecute takes the error branch.
                if(statusCode==HttpStatus.SC_OK){
                    wholeData = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject= new JSONObject(wholeData);
                    // For example, {"body":{"und":[{"safe_value":"<p>Hi</p>"}]}} yields <p>Hi</p>;
                    // a missing key throws JSONException, which the generic catch records.
                    htmlData= jsonObject.getJSONObject("body").getJSONArray("und").getJSONObject(0).getString("safe_value");
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(callingActivity);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(pageName,htmlData);
                    // commit writes synchronously, which is acceptable here since this runs off
                    // the UI thread, and it finishes before the listener reads the data.
                    editor.commit();
                    Constants.log("Got the html data :: "+htmlData);
                } else {
                    exception = new HttpResponseException(statusCode, "Response code:: " + statusCode);
                }
            } catch (ClientProtocolException e) {
                exception=e;
                e.printStackTrace();
            } catch (IOException e) {
                exception=e;
                e.printStackTrace();
            }catch (Exception e){
                exception=e;
                e.printStackTrace();
            }
            // Runs after both success and caught failures and releases the client's connections.
            defaultHttpClient.getConnectionManager().shutdown();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (exception==null) {
                    if (htmlData!=null) {
                        progressDialog.dismiss();
                        listener.downloadSuccessful(htmlData);
                    }
                }else{
                    // The dialog is dismissed and the reference dropped before the toast and
                    // callback, so the user is not left with a spinner.
                    progressDialog.dismiss();
                    progressDialog=null;
                    Toast.makeText(callingActivity,"Some problem occured.Please try later.",Toast.LENGTH_SHORT).show();
                    listener.errorOccured();
                }
            }catch (Exception e){
                Constants.log(e.getMessage());
            }
        }

    /**
     * Implemented by the Activity passed to the constructor; both methods are called on the UI
     * thread.
     */
    public  interface DownloadDataFromServerListener{
        public void downloadSuccessful(String htmlData);
        public void errorOccured();
    }
    }
