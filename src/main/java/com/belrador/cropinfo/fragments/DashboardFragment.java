/*
 * Shows the crop categories as a grid of image tiles and reports the tapped category to the host
 * activity. onAttach resolves the host's OnCropTypeSelected listener, the application and its disk
 * cache. onCreate then reads the category list for the current language from that cache and copies
 * each entry's image URL and name into two lists that stay index-aligned with it. The adapter
 * draws tiles from those lists, and a tap passes the category's id through onCropTypeSelected.
 * When the cache has no list, the grid stays empty and shows its empty view.
 */
package com.belrador.cropinfo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.Cropinfo;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.utils.Constants;
import com.belrador.cropinfo.utils.DiskCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment implements AdapterView.OnItemClickListener {
	MyGridViewAdapter adapter;
	/**
	 * imageUrlList, catList and titleList share indices: position i in each describes the same
	 * category.
	 */
	List<String> imageUrlList;
	List<Categories> catList;
	List<String> titleList;
	GridView gridView;
	View mainView;
	String cropType;
	/**
	 * Becomes true whenever the cache returned a list, even an empty one.
	 */
	boolean cropsAvailable = false;
	OnCropTypeSelected onCropTypeSelectedListener;
	int tid_cropTypeClicked;
    private Cropinfo app;
    DiskCacheHelper cache;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onCropTypeSelectedListener = (OnCropTypeSelected) activity;
			app = (Cropinfo) ((MainActivty) activity).getApplication();
		} catch (ClassCastException e) {
			// A failed cast of either the listener or the application is rethrown with this
			// listener message.
			throw new ClassCastException(
					activity.toString() + " must implement OnCropSelectedListener");
		}

        // The cache must be set here because onCreate reads from it straight away.
        cache = app.getCache();

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.log("Dashboard Fragment:: on Create");
        // Any language other than English loads the Kannada taxonomy list.
        if (app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)){
           catList = cache.giveCropInfoItemList(Constants.LIST_EN_TAXO_ITEM);
        }else
        {
            catList = cache.giveCropInfoItemList(Constants.LIST_KN_TAXO_ITEM);

        }

        Constants.log("Category List Object From Cache :: " + catList);

		// Both lists are created even when the cache has nothing, so the adapter's getCount
		// returns 0 instead of failing.
		imageUrlList = new ArrayList<String>();
		titleList = new ArrayList<String>();

		/**
		 * Different image url need to be loaded
		 */
		if (catList != null) {
			cropsAvailable = true;
			for (Categories cat:catList){
				imageUrlList.add(cat.getUrl());
				titleList.add(cat.getName());
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.activity_dashboard, null);
		gridView = (GridView) mainView.findViewById(R.id.gridView_categories);
		adapter = new MyGridViewAdapter();
		// The empty text view takes the grid's place whenever the adapter count is 0.
		gridView.setEmptyView(mainView.findViewById(R.id.empty_text_view));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return mainView;
	}

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivty) getActivity()).getSupportActionBar().setTitle(R.string.app_name);

        // A back key press on the fragment's root finishes the whole activity; returning false
        // still lets the event go on to other handlers.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                Constants.log("Dashboard Fragement:: Back button pressed");
                getActivity().finish();
                return false;
            }
        });
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		if (mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				// Clears every child of the container holding this view, not only this fragment's
				// view; onDestroyView does the same, and the parent null check skips the work once
				// the view has no parent.
				parentViewGroup.removeAllViewsInLayout();
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViewsInLayout();
			}
		}

	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.dashboard, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Constants.log("Dashboard refresh clicked");
		
		
		// Refresh is only logged; the result comes from the base class, so the item is left to
		// other handlers.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes titleList and catList alike: tapping the third tile gives position 2
		// and sends catList.get(2).getcId() to the host.
		cropType = titleList.get(position);
		Constants.log("Dash board Fragment :: Crop Type clicked " + cropType);
		onCropTypeSelectedListener.onCropTypeSelected(catList.get(position).getcId());

	}

	// Grid View Adapter
	public class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			// Because this returns null, row data must be read from the parallel lists by
			// position.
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
			ViewHolder view;
			Constants.log("Inside gridAdapter ");

			// A row view is inflated only when there is none to recycle; its ViewHolder is stored
			// as the tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				view = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.dashboard_each_category_item,
						parent,
						false);
				view.txtViewTitle = (TextView) convertView
						.findViewById(R.id.showcase_item_title);
				view.imgView = (ImageView) convertView
						.findViewById(R.id.showcase_item_image); // This image
																	// is
																	// category
																	// specific
																	// image
				convertView.setTag(view);
			}

			else
				view = (ViewHolder) convertView.getTag();

			view.txtViewTitle.setText(titleList.get(position));
			 // The shared ImageLoader fills the tile's ImageView asynchronously, using the
			 // application's display options.
			 ImageLoader.getInstance().displayImage(imageUrlList.get(position), view.imgView, app.getDisplayImageOptions());

			return convertView;
		}

		public class ViewHolder {
			public TextView txtViewTitle;
			public ImageView imgView;
		}

	}

	/**
	 * Host activities must implement this or onAttach fails; the argument is the tapped category's
	 * cId.
	 */
	public interface OnCropTypeSelected {
		void onCropTypeSelected(int tid);

	}

}
