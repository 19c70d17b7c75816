/*
 * Lets the user pick English or Kannada. Tapping one of two rows highlights it, saves the choice
 * in the application's preferences under the language key, and posts a LanguageChangeEvent on the
 * application's bus so other components can react. onAttach must run first, because it resolves
 * the application object that onClick uses and enables the options menu so the refresh item can be
 * hidden.
 */
package com.belrador.cropinfo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.events.LanguageChangeEvent;
import com.belrador.cropinfo.utils.Constants;

/**
 * This fragement will ask for the language to display the content in.
 */
public class ChooseLanguage extends Fragment implements View.OnClickListener{

    private LinearLayout llEn;
    private LinearLayout llKn;
    private Cropinfo app;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        // The host must be a MainActivty whose application is a Cropinfo; otherwise these casts
        // throw ClassCastException.
        app = (Cropinfo) ((MainActivty) activity).getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_choose_language, container,
                false);

        llEn = (LinearLayout)mainView.findViewById(R.id.llEn);
        llKn = (LinearLayout)mainView.findViewById(R.id.llkn);
        llEn.setOnClickListener(this);
        llKn.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onClick(View v) {
        // The highlight is set before saving, so the tap gives feedback even if the save fails.
        v.setBackgroundResource(R.color.dark_green);
        try{
            if(v.getId() == R.id.llEn){
                // commit writes synchronously, so the choice is persisted before the event below
                // is posted.
                app.getPreference().edit().putString(Constants.LANGUAGE_APP, Constants.LANGUAGE_ENGLISH).commit();
            }else if(v.getId() == R.id.llkn){
                app.getPreference().edit().putString(Constants.LANGUAGE_APP, Constants.LANGUAGE_KANNADA).commit();
            }
            app.getBus().post( new LanguageChangeEvent() );
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null when the menu lacks action_refresh, so this line relies on that
        // item already being in the menu.
        menu.findItem(R.id.action_refresh).setVisible(false); //Hide refresh button
    }
}
