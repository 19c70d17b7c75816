/*
 * Lists the filled-in properties of one crop and reports which one was tapped. onCreate takes the
 * CropInfoItem from the arguments, walks the field names it reports and reads each field by
 * reflection. It builds two parallel lists, a display title and the matching value, dropping
 * identifier fields, String values of "null" and nested objects whose fields all read "null".
 * onCreateView shows the titles in a list, and onItemClick passes the position, both lists and the
 * item to the hosting activity, which must implement OnCropItemPropertySelected.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrador.cropinfo.R;
import com.belrador.cropinfo.activities.MainActivty;
import com.belrador.cropinfo.data.CropInfoItem;
import com.belrador.cropinfo.utils.Constants;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SpecificItem extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Receives the tapped index plus the parallel title and description lists, so the receiver can
	 * look up the value at that index.
	 */
	public interface OnCropItemPropertySelected {
		public void onCropItemPropertySelected(int index,
				CropInfoItem cropInfoItem, List<String> propertyList,
				ArrayList<Serializable> descriptionList);
	}

	View mainView;
	ListView listView;
	ArticleListAdapter adapter;
	String croptype, name_crop;
	/**
	 * Index i holds the title whose value sits at index i of descriptionList; both lists grow only
	 * together.
	 */
	ArrayList<String> propertyList;
	Field field;
	String nextTitle, nextDescription;
	CropInfoItem item;
	/**
	 * Raw list holding either String values or nested objects that have a getFields method.
	 */
	ArrayList descriptionList;
	CropInfoItem cropInfoItem;
	int listSize;
	OnCropItemPropertySelected onCropItemPropertySelectedListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onCropItemPropertySelectedListener = (OnCropItemPropertySelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCropItemSelectedListener");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu below would not be invoked.
		setHasOptionsMenu(true);
		Constants.log("Specific Item Fragment:: on Create ");

		propertyList = new ArrayList<>();
		descriptionList = new ArrayList<>();

		// The arguments must hold a serialized CropInfoItem under CROP_INFO_ITEM; a missing one
		// makes the next line throw.
		cropInfoItem = (CropInfoItem) getArguments().getSerializable(
				Constants.CROP_INFO_ITEM);
		name_crop =  cropInfoItem.getNode_title();

		Constants.log("Got the CropInfoItem from Specific Category :: "
				+ cropInfoItem);

		// Field names in the order getFields returns them, which is also the order of the rows
		// shown.
		Object[] fields = cropInfoItem.getFields();

		System.out.println("Array ::" + fields);

		for (Object property : fields) {

			try {
				String fieldName = property.toString();

				// Identifier, title, image URL and crop type are not listed as properties.
				if (fieldName.equals("nid") || fieldName.equals("nodeTitle")
						|| fieldName.equals("cropImageUrl")
						|| fieldName.equals("cropType")) {
					continue;
				}

				String title;

				if (fieldName.equals("soilClimate")) {
					title = "Soil & Climate";

				} else if (fieldName.equals("scientificName")) {

					title = "Scientific Name & Family";
				} else {

					// For example "landPreparation" becomes "land Preparation" and then "Land
					// Preparation".
					title = splitCamelCase(fieldName);
					title = title.substring(0, 1).toUpperCase() + title.substring(1);
				}
				// getField only finds public fields, so each name from getFields must be a public
				// member of the item class; otherwise NoSuchFieldException skips this entry.
				field = cropInfoItem.getClass().getField(fieldName);
				field.setAccessible(true);
				Object value = field.get(cropInfoItem);
				if (value instanceof String) {
					// The literal text "null" marks a missing value and hides the row.
					if (!value.equals("null")) {
						propertyList.add(title);
						descriptionList.add(value);
					}
				} else {

					System.out.println("Object name :: "
							+ value.getClass().getSimpleName());

					// Counts the nested object's declared fields whose text is "null"; if that
					// equals the number of names its getFields returns, the object is dropped.
					// With 3 names and all 3 fields reading "null", count 3 equals size 3, so no
					// row is added.
					int count = 0;

					Method getFieldsMethod = value.getClass().getMethod(
							"getFields");

					String[] subFields = (String[]) getFieldsMethod
							.invoke(value);
					int size = subFields.length;
					
					Field[] declaredFields = value.getClass()
							.getDeclaredFields();

					// A nested object is only listed if not all of its fields are "null"
					for (Field sField : declaredFields) {
						sField.setAccessible(true);

						Object objValue = sField.get(value);
						if (objValue.toString().equals("null")) {
							count++;
							System.out.println("+++++ count +++" + count);

						}

					}
					if (count == size) {
						System.out.println("++++++++Disscarding object++++++++"
								+ value.getClass().getSimpleName());
					} else {
						propertyList.add(title);
						descriptionList.add(value);
					}
				}

			} catch (IllegalAccessException e) {
				// Any reflection failure only skips this property; the loop continues with the
				// next name.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		}

		// Also shown when every field was skipped or empty.
		if (propertyList.size() == 0) {
			Toast.makeText(getActivity(),"Crop item will be available soon.", Toast.LENGTH_SHORT).show();
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.fragement_article_list, container,
				false);
		listView = (ListView) mainView.findViewById(R.id.listView_cropItemInfo);
		adapter = new ArticleListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		return mainView;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the refresh action in the menu that another owner has already inflated.
		menu.findItem(R.id.action_refresh).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the action bar title to the crop name each time the fragment resumes.
		if (cropInfoItem != null)
			((MainActivty) getActivity()).getSupportActionBar().setTitle(
					 cropInfoItem.getNode_title());
	}

	public void onDestroy() {
		super.onDestroy();

		// Removes every child of the parent layout that still holds this view.
		if (mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeAllViewsInLayout();
			}
		}
	}

	public class ArticleListAdapter extends BaseAdapter {

		public class ViewHolder {

			public TextView txtViewTitle;

		}

		private LayoutInflater inflater = null;

		public int getCount() {
			return propertyList.size();
		}

		/**
		 * Returns the title at the position, the same string shown in that row.
		 */
		public Object getItem(int position) {
			return propertyList.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			if (convertView == null) {

				holder = new ViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.list_view_item, parent, false);

				holder.txtViewTitle = (TextView) view
						.findViewById(R.id.showcase_item_title);

				view.setTag(holder);
			} else {

				holder = (ViewHolder) view.getTag();
			}

			// set the title
			holder.txtViewTitle.setText(propertyList.get(position));

			return view;
		}
	}

	/**
	 * The position indexes both parallel lists, since rows are built from propertyList in order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		onCropItemPropertySelectedListener.onCropItemPropertySelected(position,
				cropInfoItem, propertyList, descriptionList);
	}

	/**
	 * Inserts a space at three kinds of boundary: between a capital and a capitalised word that
	 * follows it ("XMLParser" to "XML Parser"), before any capital that follows a non-capital, and
	 * between a letter and a following non-letter ("rate2" to "rate 2").
	 */
	static String splitCamelCase(String s) {
		return s.replaceAll(
				String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])",
						"(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])"),
				" ");
	}

}
