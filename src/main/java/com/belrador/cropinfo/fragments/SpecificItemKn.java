/*
 * Shows one Kannada crop that arrives serialized in the fragment arguments. onCreate reads the
 * crop so that onCreateView and onResume can use it. onCreateView puts the title in a text view
 * and loads the HTML body into a WebView. onResume copies the title onto the host activity's
 * action bar, so the host must be MainActivty.
 */
package com.belrador.cropinfo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.utils.Constants;

/**
 * Shows a Kannada crop: its title and its whole HTML body.
 */
public class SpecificItemKn extends Fragment {

	View mainView;
	CropinfoItemKn cropinfoItemKn;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Precondition: the fragment must be created with arguments that hold a crop under this
		// key.
		cropinfoItemKn = (CropinfoItemKn) getArguments().getSerializable(
				Constants.CROP_INFO_ITEM);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.list_view_item1, container, false);
		((TextView) mainView.findViewById(R.id.textView_title)).setText(cropinfoItemKn
				.getNode_title());
		((WebView) mainView.findViewById(R.id.webview_Description)).loadDataWithBaseURL(null,
				cropinfoItemKn.getBody(), "text/html", "UTF-8", null);
		return mainView;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// findItem returns null for an item missing from the menu, so the refresh action must
		// already be inflated here.
		menu.findItem(R.id.action_refresh).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivty) getActivity()).getSupportActionBar().setTitle(
				cropinfoItemKn.getNode_title());
	}
}
