/*
 * Shows the text passed in the "msg" extra under a colored action bar. Both the back key and the
 * button close this screen and open PreMainActivity.
 */
package com.belrador.cropinfo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.utils.Constants;

public class NotificationActivity extends ActionBarActivity implements View.OnClickListener {

	ActionBar mActionBar;
	Button btnBackToApp;
	TextView textview_message;
	String message = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.log("Showing notification");
		setContentView(R.layout.activity_shownotifications);
		message = getIntent().getStringExtra("msg");
		mActionBar = getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#3b5999")));
		
		textview_message = (TextView) findViewById(R.id.textView_message);
		textview_message.setText(message);
		btnBackToApp = (Button) findViewById(R.id.buttonBackToApp);
		btnBackToApp.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent start_app = new Intent(NotificationActivity.this, PreMainActivity.class);
		// With CLEAR_TOP, if PreMainActivity is already in the task, the activities above it are
		// cleared instead of a second copy being stacked.
		start_app.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(start_app);
		finish();
	}
	@Override
	public void onClick(View v) {
		// The button reuses the back handling, so both paths behave the same.
		onBackPressed();
	}	

}
