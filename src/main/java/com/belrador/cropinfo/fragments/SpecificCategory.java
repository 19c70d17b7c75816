/*
 * Shows the crops of one crop type as a grid of image tiles and hands the tapped crop to the
 * hosting activity. onAttach gets the listener, the application object and a disk cache. onCreate
 * then reads the crop type argument, loads that type's list from the cache in the app's current
 * language, sorts it by title and copies titles and image URLs into two parallel lists. The grid
 * adapter built in onCreateView reads those lists, and onItemClick maps a tapped position back to
 * the sorted item list of the same language.
 */
package com.belrador.cropinfo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.CropinfoItemKn;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpecificCategory extends Fragment implements AdapterView.OnItemClickListener {

	MyGridViewAdapter adapter;
	View mainView;
	/**
	 * Crop type read from the arguments in onCreate; it is used as the cache key and returned by
	 * getTid.
	 */
	String croptype;
	GridView gridView;
	/**
	 * Parallel lists filled in the same loop, so index i of each describes the same crop; both
	 * stay empty when nothing is cached.
	 */
	List<String> imageUrlList, titleList;
	DiskCacheHelper cache;
	// For Bi-Lingual
	List<CropInfoItem> listCropInfoItem;

	/**
	 * Only one of the two item lists is filled, chosen by the app language in onCreate, and
	 * onItemClick must pick the same one by the same test.
	 */
	List<CropinfoItemKn> listCropinfoItemKns;
	
	private Cropinfo app;

	/**
	 * Hosting activity, cast in onAttach; it receives the clicked item as a plain Object, either a
	 * CropInfoItem or a CropinfoItemKn.
	 */
	OnCropItemSelected onCropItemSelectedListener;

	// Interface for Bi-Lingual
	public interface OnCropItemSelected {
		public void onCropItemSelected(Object infoItem);

	}

	/**
	 * Both casts must succeed: the activity has to implement OnCropItemSelected and be a
	 * MainActivty whose application is a Cropinfo, otherwise attaching fails with a
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onCropItemSelectedListener = (OnCropItemSelected) activity;
			app = (Cropinfo) ((MainActivty) activity).getApplication();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCropItemSelectedListener");
		}

		cache = new DiskCacheHelper(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Constants.log("Specific Fragment:: on Create ");
		imageUrlList = new ArrayList<>();
		titleList = new ArrayList<>();

		// The arguments must carry a CROP_TYPE char sequence; without it this line throws.
		croptype = getArguments().getCharSequence(Constants.CROP_TYPE)
				.toString();
		Constants.log("Got the crop type from dashboard :: " + croptype);

		// Both branches call the same cache method, so the element type is only checked by the
		// casts inside the comparators; a ClassCastException there is caught below, a toast is
		// shown and the grid stays empty.
		try {
			
			// For English language get the List of CropInfoItem
			if (app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)) {

				listCropInfoItem = cache.giveCropInfoItemList(croptype);
				// Sorting listCropInfoItem
				if (listCropInfoItem != null) {
					// Case-insensitive title order, so "banana" sorts before "Cotton"; the copy
					// loop runs after sorting so grid positions match list indexes.
					Collections.sort(listCropInfoItem, new Comparator() {

						public int compare(Object lhs, Object rhs) {

							CropInfoItem obj1 = (CropInfoItem) lhs;

							CropInfoItem obj2 = (CropInfoItem) rhs;

							return obj1
									.getNode_title()
									.compareToIgnoreCase(
											obj2.getNode_title());

						}

					});
					
					
					for (CropInfoItem item : listCropInfoItem) {
						imageUrlList.add(item.getCropImageUrl());
						titleList.add(item.getNode_title());
					}

				
				}
			} else {
				// Get A List of CropItemKn
				
				listCropinfoItemKns = cache.giveCropInfoItemList(croptype);

				if (listCropinfoItemKns != null) {

					// Sorting listCropinfoItemKns
					Collections.sort(listCropinfoItemKns, new Comparator() {

						public int compare(Object lhs, Object rhs) {

							CropinfoItemKn obj1 = (CropinfoItemKn) lhs;
							CropinfoItemKn obj2 = (CropinfoItemKn) rhs;
							return obj1
									.getNode_title()
									.compareToIgnoreCase(
											obj2.getNode_title());

						}

					});
					for (CropinfoItemKn item : listCropinfoItemKns) {
						imageUrlList.add(item.getImageURl());
						titleList.add(item.getNode_title());
					}

				}
			}
			
			// Also reached when the cache returned null, since the lists then stay empty.
			if (titleList.size() == 0) {
				Toast.makeText(getActivity(),
						"There are no article in this section.",
						Toast.LENGTH_SHORT).show();

			}

		} catch (ClassCastException e) {
			Toast.makeText(getActivity(),
					"Some problem has occurred, Please try again later",
					Toast.LENGTH_SHORT).show();
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container.
		mainView = inflater.inflate(R.layout.activity_specific_category,
				container, false);
		gridView = (GridView) mainView.findViewById(R.id.gridView_categories);
		adapter = new MyGridViewAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return mainView;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		inflater.inflate(R.menu.dashboard, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Only logs; handling of the chosen menu action is left to the superclass.
		Constants.log("Dashboard refresh clicked");

		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();

		((MainActivty) getActivity()).getSupportActionBar().setTitle(
				R.string.title_specific_category_fragement);

	}

	public void onDestroy() {
		super.onDestroy();

		// If the view is still attached on destroy, every child of its parent is removed, not only
		// this fragment's view.
		if (mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViewsInLayout();
			}
		}
	}
	public String getTid() {
		return croptype;
	}

	// An adapter class for the grid view
	public class MyGridViewAdapter extends BaseAdapter {

		public class ViewHolder {

			public TextView txtViewTitle;

			public ImageView imgView;
		}

		/**
		 * Uses the URL list; titleList has the same size, so getView can index both with the same
		 * position.
		 */
		public int getCount() {
			return imageUrlList.size();
		}

		/**
		 * Returns null; the click handler reads the item lists directly instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {

			return position;
		}

		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			// Recycled tiles reuse the ViewHolder stored in the view's tag, avoiding repeated
			// findViewById lookups.
			if (convertView == null) {

				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.dashboard_each_category_item, parent, false);

				holder.txtViewTitle = (TextView) view
						.findViewById(R.id.showcase_item_title);

				holder.imgView = (ImageView) view
						.findViewById(R.id.showcase_item_image);

				view.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
			}

			// set the title and the image
			holder.txtViewTitle.setText(titleList.get(position));

			// Loads the image asynchronously through the shared ImageLoader, using the display
			// options held by MainActivty.
			ImageLoader.getInstance().displayImage(
					imageUrlList.get(position), holder.imgView,
					((MainActivty) getActivity()).options);

			return view;
		}
	}

	/**
	 * The grid position equals the index in the sorted item list; an empty grid produces no
	 * clicks, so a null list is not read here.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 Object objClicked;
		if (app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)) {
			
			 objClicked = listCropInfoItem.get(position);
		} else {
			objClicked = listCropinfoItemKns.get(position);
		}
		  onCropItemSelectedListener.onCropItemSelected(objClicked);
		 
	}

}
