/*
 * Shows an "about this app" or credits HTML page in a WebView, using the page name from the
 * launching intent as the title and as a key into the default SharedPreferences. If HTML is
 * already stored under that key it is shown straight away. Otherwise, when a network is up, a
 * ProgressDialog is shown and a DownloadDataFromServer task is started on one of two endpoints.
 * The task stores the fetched HTML under the same key and calls back downloadSuccessful, which
 * puts the HTML in the WebView. The refresh menu item repeats the download whether or not HTML is
 * stored, so the stored copy is overwritten.
 */
package com.belrador.cropinfo.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.utils.Constants;

/**
 * Implements the listener because DownloadDataFromServer casts the Activity it is given to
 * DownloadDataFromServerListener to deliver its result.
 */
public class AboutThisAppAndCreditsActivity extends ActionBarActivity implements DownloadDataFromServer.DownloadDataFromServerListener{
    WebView webView;
    SharedPreferences.Editor edit;
    String htmlData;
    DownloadDataFromServer downloadDataFromServer;
    ProgressDialog progressDialog;
    /**
     * Serves as the title, the SharedPreferences key, and the value that picks the endpoint to
     * download from.
     */
    String pageName;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setContentView(R.layout.activity_about_this_app_and_credits);
        System.out.println("About this app or credit button has clicked");
        pageName = getIntent().getStringExtra(Constants.PARAMETER_TYPE);
        webView= (WebView) findViewById(R.id.webview_container);
        setTitle(pageName);

        // A stored page skips the network entirely; after one successful download only the refresh
        // item fetches it again.
        if (PreferenceManager.getDefaultSharedPreferences(AboutThisAppAndCreditsActivity.this).contains(pageName)) {
            Constants.log("Got in shared Preferences");
            htmlData = PreferenceManager.getDefaultSharedPreferences(AboutThisAppAndCreditsActivity.this).getString(pageName, null);
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }else {
            // With nothing stored and no connection, only a toast is shown and the WebView stays
            // empty.
            if (!isOnline()) {
                Toast.makeText(AboutThisAppAndCreditsActivity.this, "No Internet Connection Found.", Toast.LENGTH_SHORT).show();
            }else{
                progressDialog = new ProgressDialog(AboutThisAppAndCreditsActivity.this);
                progressDialog.setTitle(getResources().getString(R.string.message_about_this_app));
                progressDialog.show();
                // The about_this_app string selects the first endpoint; any other page name, such
                // as credits, gets the second.
                if (pageName.equals(getResources().getString(R.string.about_this_app))){
                    downloadDataFromServer= new DownloadDataFromServer(pageName,progressDialog,"https://content.example/rest/node/" +
                            "149.json",AboutThisAppAndCreditsActivity.this);
                    downloadDataFromServer.execute(null, null, null);
                }else{
                    downloadDataFromServer= new DownloadDataFromServer(pageName,progressDialog,"https://content.example/rest/node/" +
                            "150.json",AboutThisAppAndCreditsActivity.this);
                    downloadDataFromServer.execute(null, null, null);
                }
            }
        }
    }

    /**
     * The layout, the title and the content are all set up by onNewIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // Reuses the dashboard menu but hides its english item on this screen.
        menu.findItem(R.id.english).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Any item other than refresh goes straight to the superclass.
            if (item.getItemId() == R.id.action_refresh) {
                Constants.log("Credits Activity :: Refresh Clicked");
                if (!isOnline()){
                    Toast.makeText(AboutThisAppAndCreditsActivity.this, "No Internet Connection Found.", Toast.LENGTH_SHORT).show();
                }else{
                    progressDialog = new ProgressDialog(AboutThisAppAndCreditsActivity.this);
                    progressDialog.setTitle(getResources().getString(R.string.message_about_this_app));
                    progressDialog.show();
                    if (pageName.equals(getResources().getString(R.string.about_this_app))){
                        downloadDataFromServer= new DownloadDataFromServer(pageName,progressDialog,"https://content.example/rest/node/" +
                                "149.json",AboutThisAppAndCreditsActivity.this);
                        downloadDataFromServer.execute(null, null, null);
                    }else{
                        downloadDataFromServer= new DownloadDataFromServer(pageName,progressDialog,"https://content.example/rest/node/" +
                                "150.json",AboutThisAppAndCreditsActivity.this);
                        downloadDataFromServer.execute(null, null, null);
                    }
                }
            }
        } catch (Exception e) {
            Constants.log(e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // Online only when an active network exists and is both connected and available;
        // getActiveNetworkInfo returns null when there is none.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Called on the UI thread from the task's onPostExecute, after the HTML has already been
     * written to SharedPreferences.
     */
    public void downloadSuccessful(String htmlData){
            try{
                Constants.log("Downlaod Successful");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Each time a page finishes loading, the WebView cache is cleared, including disk
                // files.
                webView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if(null != view){
                            view.clearCache(true);
                        }
                    }
                });
                // A null base URL means relative links in the HTML resolve against nothing.
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            }catch(Exception e){
                Constants.log("Problem Occured "+e.getMessage());
            }
    }


    public void errorOccured(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its window when the
        // activity is destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
