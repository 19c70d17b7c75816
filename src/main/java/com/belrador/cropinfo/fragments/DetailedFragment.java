/*
 * Shows one property of a crop item as a list of titled HTML blocks, with next, back and home
 * buttons. The arguments bundle supplies the item, a list of property titles, an index-aligned
 * list of descriptions, the crop type for the action bar and the starting position. A String
 * description becomes a single row. Any other description object is read by reflection: its
 * getFields method names public fields, and each non-null field becomes a row whose title is
 * derived from the field name. Next and back move the position and hand it to the host's
 * OnCropItemNextSelected, together with the unchanged item and lists, while home returns through
 * OnCropItemSelected.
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
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.data.ListItem;
import com.belrador.cropinfo.utils.Constants;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DetailedFragment extends Fragment {
    ListItem listItem;
    ListView listView_titleAndDesc;
    String description;
    String title;
    String fieldName;
    Object descriptionObject;
    ImageButton imageButton_next,imageButton_back,imageButton_cropItemHome;
    RelativeLayout button_next,button_back;
    WebView webView;
    View mainView;
    OnCropItemNextSelected cropItemNextSelectedListener;
    SpecificCategory.OnCropItemSelected onCropItemSelected;
    /**
     * Current index into titleList and descriptionList; the navigation buttons change it before
     * reporting to the host.
     */
    int position;
    /**
     * Starts empty, so if getFields cannot be called the reflection loop adds no rows.
     */
    String [] fields =  new String[]{};
    NextOnclickListener listener;
    CropInfoItem cropInfoItem;
    ArrayList<Serializable> list_titleAndDesc;
    ArrayList<Serializable> descriptionList;
    String nextDescription;
    List<String> titleList;
    String cropType;


    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            cropItemNextSelectedListener = (OnCropItemNextSelected) activity;
            // The host must implement both callbacks; a failed cast on either is rethrown with one
            // message.
            onCropItemSelected = (SpecificCategory.OnCropItemSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnCropItemSelectedListener");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.log("Detailed Item Fragment:: on Create ");
		listItem = new ListItem();
		list_titleAndDesc = new ArrayList<Serializable>();
        setHasOptionsMenu(true);

        // The arguments bundle must be present and hold all these keys, and position must be a
        // valid index into descriptionList for the lookup below.
        position = getArguments().getInt(Constants.POSITION_OF_ITEM_CLICK);
        titleList = getArguments().getStringArrayList(Constants.PROPEERTY_LIST);
        cropType = getArguments().getString(Constants.PROPERTY_OR_TITLE);
        cropInfoItem = (CropInfoItem)getArguments().getSerializable(Constants.CROP_INFO_ITEM);




		descriptionList = (ArrayList<Serializable>) getArguments().getSerializable(Constants.DESCRIPTION_LIST);

		descriptionObject = descriptionList.get(position);

		// Only a fallback name; the String branch replaces it with the property title.
		fieldName = descriptionObject.getClass().getSimpleName();

		if(descriptionObject instanceof String){
			fieldName = title = titleList.get(position);
			description = (String)descriptionList.get(position);
			listItem.setTitle(title);
			listItem.setDescription(description);
			list_titleAndDesc.add(listItem);
		}else{
			// The description object lists its own displayable field names
			try {
				// getMethod finds only public methods. The result must be a String[], or the cast
				// throws a ClassCastException, which is not among the caught exceptions.
				Method method = descriptionObject.getClass().getMethod("getFields");
				fields = (String[]) method.invoke(descriptionObject);
			} catch(NoSuchMethodException e){
				e.printStackTrace();
			}catch(IllegalAccessException e){
				e.printStackTrace();
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}catch(InvocationTargetException e){
				e.printStackTrace();
			}

			for(String field:fields){
				try {
					// getField sees only public fields, so a listed name without a matching public
					// field is skipped through the NoSuchFieldException handler.
					Field f  = descriptionObject.getClass().getField(field);
					Object value= f.get(descriptionObject);
					listItem = new ListItem();

					// For a field named plantingSeason, splitCamelCase gives planting Season, and
					// the next line capitalises the first letter to give Planting Season.
					title = splitCamelCase(field);
					title = title.substring(0, 1).toUpperCase() + title.substring(1);
					// String.valueOf turns a null value into the text null, so the check below
					// drops fields that hold null.
					description = String.valueOf(value);
					if (!(description.equals("null")||description == null)){
						listItem.setTitle(title);
						listItem.setDescription(description);
						list_titleAndDesc.add(listItem);
					}else
					{
						System.out.println("+++++++ going to discard null ++++++++");
					}
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}catch(NoSuchFieldException e){
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

		}
		listener = new NextOnclickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		

		super.onCreateView(inflater, container, savedInstanceState);
		
		mainView = inflater.inflate(R.layout.activity_detailed1, container,
				false);
		
		listView_titleAndDesc = (ListView) mainView.findViewById( R.id.listView_fields );
		// The adapter reads list_titleAndDesc, which onCreate has already filled.
		listView_titleAndDesc.setAdapter( new FieldListAdapter() );


		imageButton_next = (ImageButton)mainView.findViewById(R.id.button_Next);
		imageButton_back = (ImageButton)mainView.findViewById(R.id.button_back);
		imageButton_cropItemHome = (ImageButton)mainView.findViewById(R.id.button_crop_item_home);
		// One listener serves all three buttons and tells them apart by view id.
		imageButton_next.setOnClickListener(listener);
		imageButton_back.setOnClickListener(listener);
		imageButton_cropItemHome.setOnClickListener(listener);

		return mainView;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Depends on action_refresh already being in the menu, since findItem returns null
		// otherwise.
		menu.findItem(R.id.action_refresh).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
	public void onResume() {
		super.onResume();
		((MainActivty) getActivity()).getSupportActionBar().setTitle(cropType);

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				// Clears every child of the container, not only this fragment's view.
				parentViewGroup.removeAllViewsInLayout();
			}
		}

	}

    public class FieldListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		@Override
		public int getCount() {
			return list_titleAndDesc.size();
		}

		@Override
		public Object getItem(int position) {
			return list_titleAndDesc.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder view;

			if (convertView == null) {
				view = new ViewHolder();
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.list_view_item1,
						parent,
						false);
				view.txtViewTitle = (TextView) convertView
						.findViewById(R.id.textView_title);
				view.webView = (WebView)convertView.findViewById(R.id.webview_Description);
				convertView.setTag(view);
			}

			else
				view = (ViewHolder) convertView.getTag();

			// getView writes each row into the fragment's shared listItem, title and description
			// fields, so those hold the last drawn row rather than the values set in onCreate.
			listItem = (ListItem)list_titleAndDesc.get(position);
			title = listItem.getTitle();
			description = listItem.getDescription();

			view.txtViewTitle.setText(title);
			// The description is loaded as UTF-8 HTML with no base URL, so its markup is rendered
			// rather than shown as plain text.
			view.webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);

			return convertView;
		}

		public class ViewHolder {
			public TextView txtViewTitle;
			public WebView webView;
		}

	}
	public class NextOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Constants.log("Next has clicked");
            if (v.getId()==R.id.button_Next){
                // The last index is titleList.size() - 1. With five titles, position 4 shows the
                // toast, while position 2 moves to 3 and is reported to the host.
                if (position == titleList.size()-1){
                    Constants.log("Detailed fragement:: No more property");
                    Toast.makeText(getActivity(), "Please press back button to go back or choose slide menu on the top left corner.", Toast.LENGTH_SHORT).show();
                }else {
                    Constants.log("Button next clicked :: Increasing the position");
                    position = position + 1;
                    cropItemNextSelectedListener.onCropItemPropertySelected(position, cropInfoItem, titleList, descriptionList);
                }
            }else if (v.getId()==R.id.button_back){

                // At index 0 there is nothing before it, so only a toast is shown and position
                // stays unchanged.
                if(position == 0){
                    Constants.log("Detailed fragement:: No more property");
                    Toast.makeText(getActivity(), "Please press next button to go back or choose slide menu on the top left corner.", Toast.LENGTH_SHORT).show();
                }else {

                    Constants.log("Button Back clicked :: Decreasing the position");
                    position = position - 1;
                    cropItemNextSelectedListener.onCropItemPropertySelected(position, cropInfoItem, titleList, descriptionList);
                }
            }else {
                // The only other registered view is the home button, which hands the current crop
                // item back through onCropItemSelected.
                Constants.log("Crop Item home button pressed");
                onCropItemSelected.onCropItemSelected(cropInfoItem);
            }

		}

	}

    /**
     * Inserts a space at three zero-width boundaries. The first is before an upper-case letter
     * that starts a word after another upper-case run, so HTMLParser becomes HTML Parser. The
     * second is before an upper-case letter after a non-upper-case character, so plantingSeason
     * becomes planting Season. The third is before a non-letter after a letter, so drip2 becomes
     * drip 2.
     */
    static String splitCamelCase(String s) {
        return s.replaceAll(String.format("%s|%s|%s",
                        "(?<=[A-Z])(?=[A-Z][a-z])",
                        "(?<=[^A-Z])(?=[A-Z])",
                        "(?<=[A-Za-z])(?=[^A-Za-z])"
        ), " "
	    );
    }

	/**
	 * The host receives the new position along with the same item, titles and descriptions.
	 */
	public interface OnCropItemNextSelected {
		void onCropItemPropertySelected(int position, CropInfoItem cropInfoItem, List<String> titleList, ArrayList<Serializable> descriptionList);
	}

}
