/*
 * Shows a splash screen, then opens MainActivty and closes itself. onCreate passes straight to
 * onNewIntent, and that method does all the setup. It sets the layout, starts crash reporting and
 * reads the GCM strings. If the registered key is missing from the preferences, it may start GCM
 * registration. It then starts a background thread that waits about 500 ms before leaving. The
 * static fields cropInfoApp and isActive expose the current instance and its visible state, and
 * the lifecycle callbacks keep them up to date.
 */
package com.belrador.cropinfo.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.belrador.cropinfo.R;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;
import com.belrador.cropinfo.utils.GcmHelper;

public class PreMainActivity extends ActionBarActivity {

	/**
	 * Set in onNewIntent and cleared in onDestroy, but only while it still points at this
	 * instance, so destroying an older instance does not clear a newer one.
	 */
	static PreMainActivity cropInfoApp;
	/**
	 * True after onStart or onResume and false after onPause or onStop, so it tracks whether the
	 * activity is in the foreground.
	 */
	static boolean isActive = false;
	private Cropinfo app;
	ProgressBar progressBar;
	/**
	 * Splash length in milliseconds; the thread counts in 100 ms steps, so 500 means five sleeps.
	 */
	private static final int mSplashTimeout = 500;
	TextView textView_loading;
	GcmHelper gcmHelper;
	String projectId, serverKey, loginUrl, username, password, urlToken;
	SharedPreferences pref;
	DiskCacheHelper cache;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Constants
				.log("++++++++++ PreMainActivity :: onNewIntent ++++++++++++");
		isActive = true;
		cropInfoApp = this;
		Crashlytics.start(this);
		setContentView(R.layout.activity_crop_info_app);
		app = ((Cropinfo) getApplication());
		progressBar = (ProgressBar) findViewById(R.id.progressBarload);
		textView_loading = (TextView) findViewById(R.id.textView_loading);

		// GCM initialization
		loginUrl = getResources().getString(R.string.gcm_server_login);

		projectId = getResources().getString(R.string.gcm_project_id);
		serverKey = getResources().getString(R.string.gcm_server_key);
		username = getResources().getString(R.string.username);
		password = getResources().getString(R.string.password);
		urlToken = getResources().getString(R.string.gcm_server_token);

		// getPreferences returns a file private to this activity. Only the presence of the key is
		// checked, not its value.
		pref = PreMainActivity.this.getPreferences(MODE_PRIVATE);
		// Registration is attempted only when the key is absent. Even then, it needs both GCM
		// support on the device and a network connection.
		if (!pref.contains(Constants.GCM_IS_REGISTERED)) {
			gcmHelper = new GcmHelper(
					PreMainActivity.this,
					getResources().getString(R.string.gcm_project_id),
					getResources().getString(R.string.gcm_server_url), null,
					username, password, urlToken, loginUrl);
			// Support is checked before connectivity, so isDeviceSupportGcm runs even when the
			// device is offline.
			boolean isGcmSupported = gcmHelper.isDeviceSupportGcm();
			if (isGcmSupported && app.isOnline()) {
				Constants.log("Device supports gcm and also online");
				gcmHelper.activateGCM();
			} else {
				Constants.log("Device does not supports gcm");
			}
		} else {
			Constants.log("GCM registration already done");
		}
		/*
		 * Start Splash screen
		 */
		startSplashScreen();

	}

	private void startSplashScreen() {
		// Each splash gets its own thread and its own count, so calling onNewIntent again starts a
		// second, independent timer.
		Thread t = new Thread() {
			int count = 0;

			@Override
			public void run() {
				try {
					super.run();
					// The count goes 0, 100, 200, 300, 400, 500, and the loop stops at 500 after
					// five sleeps.
					while (count < mSplashTimeout) {
						sleep(100);
						count = count + 100;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Because this runs in finally, navigation still happens if sleep is
					// interrupted. It runs on the splash thread, not the UI thread.
					endSplashScreen();
				}
			}
		};
		t.start();

	}

	private void endSplashScreen() {
		// Left during the splash with Back: the app stays closed.
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(PreMainActivity.this, MainActivty.class);
		PreMainActivity.this.startActivity(intent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// First launch and later intents to this instance go through the same setup, including the
		// GCM check and a fresh splash timer.
		onNewIntent(getIntent());

	}

	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	/**
	 * Public, so code holding cropInfoApp can end the splash early; endSplashScreen then sees
	 * isFinishing and skips opening the next screen.
	 */
	public void closeApp() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressBar != null)
			progressBar = null;
		if (cropInfoApp == this)
			cropInfoApp = null;
	}

}
