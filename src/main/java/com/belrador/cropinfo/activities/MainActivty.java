/*
 * Hosts one fragment container and moves the user from a language chooser to a dashboard, then a
 * crop category, an item and a detail page. Each step replaces the container's fragment and pushes
 * it on the back stack. A category's data comes from the application cache, keyed by the tid
 * string, or from a DownloadJsonData task whose listener callbacks open the category. Taxonomy
 * downloads report back through the event bus in onTaxoDownload. All setup runs in onNewIntent,
 * which onCreate calls, so fragmentManager and the drawer toggle exist before onPostCreate and
 * onResume use them.
 */
package com.belrador.cropinfo.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrador.cropinfo.R;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.events.LanguageChangeEvent;
import com.belrador.cropinfo.events.TaxonomyDownloadEvent;
import com.belrador.cropinfo.fragments.ChooseLanguage;
import com.belrador.cropinfo.fragments.DashboardFragment;
import com.belrador.cropinfo.fragments.DetailedFragment;
import com.belrador.cropinfo.fragments.SpecificCategory;
import com.belrador.cropinfo.fragments.SpecificItem;
import com.belrador.cropinfo.fragments.SpecificItemKn;
import com.belrador.cropinfo.services.DownloadJsonData;
import com.belrador.cropinfo.services.DownloadTaxonomy;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivty extends ActionBarActivity implements
		DashboardFragment.OnCropTypeSelected,
		SpecificCategory.OnCropItemSelected, SpecificItem.OnCropItemPropertySelected, DownloadJsonData.DownloadJsonListener, DetailedFragment.OnCropItemNextSelected {

	
	/**
	 * Set true in onResume and false in onPause; showProgressDailog shows nothing while it is
	 * false, so a download started outside the foreground runs without a dialog.
	 */
	private boolean isActivityRunning = false;
	/**
	 * Taken from the application and passed to ImageLoader for every row MyGridViewAdapter draws.
	 */
	public DisplayImageOptions options;
	DiskCacheHelper cache;
	/**
	 * onBackPressed compares the on-screen fragment with this instance by identity, so only the
	 * most recently launched chooser counts.
	 */
	private ChooseLanguage fragmentChooseLanguage;
	List<Categories> categories;
	// NavigationDrawer
	DrawerLayout drawerLayout_leftNavigation;
	ListView listView_navigationList;

	/**
	 * Row titles for MyGridViewAdapter; getView also indexes imageUrlList by the same position, so
	 * that list needs at least as many entries.
	 */
	List<String> titleList = new ArrayList<String>();
	List<String> tidList = new ArrayList<String>();
	DownloadJsonData asyncTaskDownloadJsonData;
	/**
	 * Last tid received by onCropTypeSelected.
	 */
	int tid_cropType;
	/**
	 * Only the most recently shown dialog is tracked here; hideProgressDialog dismisses it and
	 * resets the field to null.
	 */
	ProgressDialog progressDialog;
	Bundle bundle_titleAndDescription;
	TextView textView_load;

	FragmentManager fragmentManager;
	/**
	 * Each launch method assigns a fresh transaction here, because a transaction can be committed
	 * only once.
	 */
	FragmentTransaction fragmentTransaction;
	/**
	 * Like fragmentChooseLanguage, compared by identity in onBackPressed to decide whether back
	 * returns to the language chooser.
	 */
	DashboardFragment dashboardFragment;
	List<String> urlList;
	
	private Cropinfo app;
	SpecificCategory specificCategoryFragment;
	SpecificItem specificItem;
	private SpecificItemKn specificItemKn;
	List<String> imageUrlList = new ArrayList<String>();
	DetailedFragment detailedFragment;
	List<String> navigationList;
	ActionBarDrawerToggle actionBarDrawerToggle;

	@Override
	protected void onNewIntent(Intent intent) {
		// Builds the layout, enables the up button, registers for bus events, wires the drawer
		// toggle and item clicks, and takes the image options and cache from the application.
		super.onNewIntent(intent);
		setContentView(R.layout.crop_info_main_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
         
		app = (Cropinfo) getApplication();
		options = app.getDisplayImageOptions();
		app.getBus().register(this);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		drawerLayout_leftNavigation = (DrawerLayout) findViewById(R.id.drawer_layout);
		listView_navigationList = (ListView) findViewById(R.id.left_drawer);	
		// Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu runs
		// again and the action bar reflects the new drawer state.
		actionBarDrawerToggle = new ActionBarDrawerToggle(this,
				drawerLayout_leftNavigation, R.drawable.ic_navigation_drawer, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				supportInvalidateOptionsMenu();
			}
		};
		drawerLayout_leftNavigation.setDrawerListener(actionBarDrawerToggle);
		listView_navigationList.setOnItemClickListener(new DrawerItemClickListener());

		cache = app.getCache();
		
		// Forces the private ViewConfiguration field sHasPermanentMenuKey to false so the action
		// bar shows its overflow menu even on devices with a hardware menu key; when the field
		// cannot be reached, the exception is only printed.
		try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Clears any leftover dialog; it does nothing while progressDialog is null.
		hideProgressDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onNewIntent(getIntent());
	}
	
	//for showing actionBar refresh icon
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.dashboard, menu);
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			// Sync the toggle state after onRestoreInstanceState has occurred.
			actionBarDrawerToggle.syncState();
		}
		

	@Override
	protected void onStart() {
		super.onStart();
		// Starts analytics tracking for this activity; onStop makes the matching activityStop
		// call.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		isActivityRunning = true;
		// The first resume, with nothing on screen yet, shows the language chooser; later ones
		// keep the screen the user left.
		if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
			launchChooseLanguage();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityRunning = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onNewIntent so bus events stop reaching a destroyed
		// activity.
		app.getBus().unregister(this);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		
		// Taps on the home icon go to the drawer toggle first, which returns true when it opened
		// or closed the drawer.
		if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
			    return true; 
			}
		switch (item.getItemId()) {
		case R.id.action_refresh:
			Constants.log("Refresh has clicked");
			// Refresh depends on the fragment on screen: the dashboard downloads the taxonomy
			// again and gets the result in onTaxoDownload, while a category downloads its JSON
			// again and gets the result in onDownloadSuccess or onDownloadFailure. Every other
			// fragment ignores refresh.
			Fragment currentFragement = fragmentManager.findFragmentById(R.id.fragment_container);
			
			if(currentFragement instanceof DashboardFragment){
				Constants.log("Dashboad :: Refresh has clicked");
				if (app.isOnline()) {
					showProgressDailog("Refreshing....");
					DownloadTaxonomy downloadTaxonomy = new DownloadTaxonomy(this);
					downloadTaxonomy.execute(null,null,null);		
				}
				else{
					show("No Internet Connection Found");
				}

				
			}else if(currentFragement instanceof SpecificCategory){
				Constants.log("Specific Category :: Refresh has clicked");
				if (app.isOnline()) {
					Constants.log("Now going to download the taxonomy terms by starting service");
					String tid = ((SpecificCategory)currentFragement).getTid();
					if(tid !=null){
						// The fragment's tid string is parsed into the int that DownloadJsonData
						// takes; for example, "12" becomes 12.
						int tid_crop_type = Integer.parseInt(tid);	
						Constants.log("Refresh for tid :: "+tid );
						asyncTaskDownloadJsonData = new DownloadJsonData(tid_crop_type, this);
						try {
							asyncTaskDownloadJsonData.execute(null, null, null);
							// Shown only after execute returns without throwing.
							showProgressDailog("Please wait...\nRefreshing the content");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else{
					show("No Internet Connection Found");
				}
			}
			break;
		case R.id.english:
			Constants.log("English is pressed");
			launchChooseLanguage();
			break;

		default:
			Constants.log("Default has pressed");
			break;
		}
		// The superclass is called for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
	
	
	
	public void launchChooseLanguage() {
		try {
			// commitAllowingStateLoss lets this run even after the activity's state is saved, at
			// the price that the change can be lost if that state is later restored.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentChooseLanguage = new ChooseLanguage();
			fragmentTransaction
					.replace(R.id.fragment_container, fragmentChooseLanguage)
					.addToBackStack(null)
					.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/*
	 * Shows the dashboard fragment
	 */
	void launchDashBoard(){
		
		try {
			// Adds a new DashboardFragment on every call and stores it in dashboardFragment, which
			// onBackPressed checks.
			Constants.log("Lauching Dashboard");
			fragmentTransaction = fragmentManager.beginTransaction();
			dashboardFragment = new DashboardFragment();
			fragmentTransaction.replace(R.id.fragment_container, dashboardFragment).addToBackStack(null).commitAllowingStateLoss();
		} catch (Exception e) {
			Constants.log(e.getMessage());
		}
		
	}
	
	
	/*
	 * 
	 * @param :: Category tid of the selectedCategory
	 */
	void launchSpecificCategory(String cropType){
		
		try {
			Constants.log("Lauching Specific Category :: "+ cropType);
			// The tid string goes in as the CROP_TYPE argument, and SpecificCategory later returns
			// it through getTid for refresh.
			fragmentTransaction = fragmentManager.beginTransaction();
			specificCategoryFragment = new SpecificCategory();
			Bundle bundle = new Bundle();
			bundle.putCharSequence(Constants.CROP_TYPE, cropType);
			specificCategoryFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container, specificCategoryFragment).addToBackStack(null).commitAllowingStateLoss();
		} catch (Exception e) {
			Constants.log(e.getMessage());
		}
		
	}
	
	/*
	 *  will be launching SpecificItem Fragment
	 */
	void launchSpecificItem(CropInfoItem cropItem){
		
		try {
			// A null cropItem throws here; the catch prints it and no fragment is shown.
			Constants.log("Lauching Specific Item :: "+ cropItem.getNode_title());
			fragmentTransaction = fragmentManager.beginTransaction(); 
			specificItem = new SpecificItem();
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.CROP_INFO_ITEM, cropItem);
			specificItem.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container, specificItem).addToBackStack(null).commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Works like launchSpecificItem for Kannada items, under the same CROP_INFO_ITEM key and
	 * without the log line.
	 */
	private void launchSpecificItemKn(CropinfoItemKn cropItem) {
		try {
			fragmentTransaction = fragmentManager.beginTransaction(); 
			specificItemKn = new SpecificItemKn();
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.CROP_INFO_ITEM, cropItem);
			specificItemKn.setArguments(bundle);
			fragmentTransaction.replace(R.id.fragment_container, specificItemKn).addToBackStack(null).commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	void launchDetailedFragment(Bundle pBundle){
		
		try {
			Constants.log("Lauching Detailed Fragement :: with desc ");
			// The caller's bundle becomes the fragment's arguments unchanged.
			fragmentTransaction = fragmentManager.beginTransaction();
			detailedFragment = new DetailedFragment();
			detailedFragment.setArguments(pBundle);
			fragmentTransaction.replace(R.id.fragment_container, detailedFragment).addToBackStack(null).commitAllowingStateLoss();
		} catch (Exception  e) {
			Constants.log(e.getMessage());
		}
	
		
	}
	
	
	
	void show(String msg){
		try {
			// Failures to show the toast are only printed.
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the dashboard right away if the chosen language's taxonomy list is cached. Otherwise
	 * it downloads the taxonomy, and the result comes back through onTaxoDownload, or through
	 * onDownloadFailure when the download fails.
	 */
	@Subscribe
	public void onLanguageChange(LanguageChangeEvent e){
		Constants.log("++++ language changed  ++++ ");
		// Only English and Kannada have a cache check; any other language value goes straight to
		// the download path below.
		if(app.getLanguage().equals(Constants.LANGUAGE_ENGLISH))
			{	if(app.isPresentInCache(Constants.LIST_EN_TAXO_ITEM)){
					launchDashBoard();
					// The drawer adapter is built only once the taxonomy is cached, here or in
					// onTaxoDownload.
					listView_navigationList.setAdapter(new CustomDrawerAdapter(this, R.layout.drawer_list_item));
					return;
				}
			}
			else if(app.getLanguage().equals(Constants.LANGUAGE_KANNADA))
				if(app.isPresentInCache(Constants.LIST_KN_TAXO_ITEM)){
					launchDashBoard(); 
					listView_navigationList.setAdapter(new CustomDrawerAdapter(this, R.layout.drawer_list_item)); 
					return;
				}
			
		/*
		 * if the data not present on the cache, then we will be starting the download 
		 */
					if (!app.isOnline()) {
						Toast.makeText(this,"No Internet Connection Found.",	Toast.LENGTH_SHORT).show();				
					} else {
						showProgressDailog("Please wait...\nThis may take few seconds.");
						DownloadTaxonomy downloadTaxonomy = new DownloadTaxonomy(this);
						downloadTaxonomy.execute(null,null,null);			
					}				
	}
	

	@Override
	public void onCropTypeSelected(int tid_cropType) {
		this.tid_cropType = tid_cropType;
	
		// The crop type tid, as a string, is also its cache key. On a miss the download result
		// arrives in onDownloadSuccess, or in onDownloadFailure.
		if(app.isPresentInCache(Integer.toString(tid_cropType))){
			Constants.log("Data found in the cache. No need to start service for Crop type :: tid" + tid_cropType);
            launchSpecificCategory(Integer.toString(tid_cropType));
            return; 			
		}
		
		// Offline with nothing cached, the user stays on the current screen with only a toast.
		if (!app.isOnline()) {
			Toast.makeText(this,"No Internet Connection Found.",
					Toast.LENGTH_SHORT).show();
		} else {
				showProgressDailog("Please wait...\nThis may take few seconds.");
				asyncTaskDownloadJsonData = new DownloadJsonData(tid_cropType,
						this);
				try {
					asyncTaskDownloadJsonData.execute(null, null, null);
				} catch (Exception e) {
					
				}
				
		}
		
	}
	
	@Override
	public void onCropItemSelected(Object cropItemClicked) {
		// Anything that is not a CropInfoItem is cast to CropinfoItemKn, so callers must pass one
		// of these two types.
		if (cropItemClicked instanceof CropInfoItem) {
			launchSpecificItem((CropInfoItem) cropItemClicked);
		}
		else{
			launchSpecificItemKn((CropinfoItemKn) cropItemClicked);
		}	
	}


	@Override
	public void onCropItemPropertySelected(int position,CropInfoItem cropInfoItem, List<String> titleList,ArrayList<Serializable> descriptionList) {
		// Packs everything DetailedFragment needs: all property titles, their descriptions, the
		// tapped position, the item's title and the item itself. titleList must be an ArrayList,
		// or the cast throws.
		bundle_titleAndDescription = new Bundle();		
		bundle_titleAndDescription.putStringArrayList(Constants.PROPEERTY_LIST, (ArrayList<String>)titleList);
		bundle_titleAndDescription.putSerializable(Constants.DESCRIPTION_LIST, descriptionList); 
		bundle_titleAndDescription.putInt(Constants.POSITION_OF_ITEM_CLICK, position);
		bundle_titleAndDescription.putCharSequence(Constants.PROPERTY_OR_TITLE, cropInfoItem.getNode_title());
		bundle_titleAndDescription.putSerializable(Constants.CROP_INFO_ITEM, cropInfoItem);
		launchDetailedFragment(bundle_titleAndDescription);
	}

	@Override
	public void onBackPressed() {
		Constants.log("+++++++ on Back Pressed ++++++++");
		// Back from the dashboard pushes a new language chooser instead of popping. On the
		// language chooser the activity finishes. On any other screen one back-stack entry is
		// popped, or the activity finishes when the stack is empty.
		if(fragmentManager.findFragmentById(R.id.fragment_container) == dashboardFragment){
			launchChooseLanguage();
		}else if(fragmentManager.findFragmentById(R.id.fragment_container) !=fragmentChooseLanguage){
			if(fragmentManager.getBackStackEntryCount()!=0){
				getSupportFragmentManager().popBackStack();
			}else{
				finish();
			}
		}else{
			finish();
		}
	}

	@Subscribe
	public void onTaxoDownload(TaxonomyDownloadEvent e){
		Constants.log("Taxonomy download done");
		// The dialog is dismissed first; runOnUiThread then makes the adapter and fragment change
		// run on the main thread, whichever thread posted the event.
		hideProgressDialog();
		/*
		 * Update the navigation list and show the dashboard on the UI thread
		 */
						
			super.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					listView_navigationList.setAdapter(new CustomDrawerAdapter(MainActivty.this, R.layout.drawer_list_item)); 
					launchDashBoard();
				}
			});

}
	/**
	 * Drawer entries must be Categories. A "Home" title opens the dashboard, and the about and
	 * credits titles start AboutThisAppAndCreditsActivity with the title as PARAMETER_TYPE. Every
	 * other entry is handled as a crop category, with the same cache-or-download choice as
	 * onCropTypeSelected.
	 */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Constants.log("Navigation item clicked");
			Categories cat = (Categories) parent.getAdapter().getItem(position);
			String title = cat.getName();
			String tid;
			Intent startAboutThisApp;
			if (title.equals("Home")) {
				launchDashBoard();
				
			}else if(title.equals(getResources().getString(R.string.about_this_app)) || title.equals(getResources().getString(R.string.credits)) ){
					startAboutThisApp =  new Intent(MainActivty.this, AboutThisAppAndCreditsActivity.class);
					startAboutThisApp.putExtra(Constants.PARAMETER_TYPE, title);
					startActivity(startAboutThisApp);
			}
			else {
				// The category id as a string is its cache key; for example, cId 7 gives "7".
				tid = 	Integer.toString(cat.getcId());
				/*
				 * if the item is present on the cache, no need to start the download
				 */
				if(app.isPresentInCache(tid)){
					launchSpecificCategory(tid);					
				}else{
					if (!app.isOnline()) {
						Toast.makeText(MainActivty.this,
								"No Internet Connection Found.",
								Toast.LENGTH_SHORT).show();
						
					} else {
						showProgressDailog("Please wait...\nThis may take few seconds.");
							asyncTaskDownloadJsonData = new DownloadJsonData(Integer.parseInt(tid), MainActivty.this);
						
							asyncTaskDownloadJsonData.execute(null, null, null);
						
						}
					
				}
				
			}
			// Runs after every branch, so the drawer closes whatever was tapped.
			drawerLayout_leftNavigation.closeDrawer(listView_navigationList);
		}

	}
	/**
	 * Draws a row per titleList entry, with the image at the same index of imageUrlList. getItem
	 * returns null, so item clicks cannot get a row object from it.
	 */
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titleList != null ? titleList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Constants.log("Inside gridAdapter");
			ViewHolder view;
			// Recycled rows reuse the views stored in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				view = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.drawer_list_item, parent, false);

				view.txtViewTitle = (TextView) convertView
						.findViewById(R.id.textView1);
				view.imgView = (ImageView) convertView
						.findViewById(R.id.imageView1);

				convertView.setTag(view);
			} else {
				view = (ViewHolder) convertView.getTag();
			}
			view.txtViewTitle.setText(titleList.get(position));
			ImageLoader.getInstance().displayImage(imageUrlList.get(position),
					view.imgView, options);
			return convertView;

		}

		public class ViewHolder {
			public TextView txtViewTitle;
			public ImageView imgView;
		}
	}
	
	@Override
	public boolean onDownloadSuccess(int tid) {
		try {
			Constants.log("DownloadJsonListener::BroadcastReceiver   download json done");
			hideProgressDialog();
			launchSpecificCategory(Integer.toString(tid));
		} catch (Exception e) {
			Constants.log(e.getMessage());
		}
					
		
		return false;
	}

	@Override
	public boolean onDownloadFailure() {
		hideProgressDialog();
		show("Some problem occured.Please try later.");
		return false;
	}
	

	
	/**
	 * Shows an indeterminate dialog that back can cancel. The cancel listener is empty, so
	 * cancelling only hides the dialog and the download keeps running.
	 */
	private void showProgressDailog(String message) {
		if (isActivityRunning) {
			progressDialog = ProgressDialog.show(MainActivty.this, "",
					message, true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
		}
	}

	/**
	 * Dismiss failures are printed, and the field stays set when dismiss throws.
	 */
	private void hideProgressDialog() {	
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
