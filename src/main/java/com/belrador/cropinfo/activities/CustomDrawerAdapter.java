/*
 * Adapter for the navigation drawer list. Its rows come from the application's cache, and it picks
 * the English or the non-English drawer list by the app's language setting. Each row inflates the
 * given layout once and is then reused. The row's text is set from the item's name, and its image
 * is loaded through Universal Image Loader with the app's display options. The constructor needs
 * the context to be an Activity whose Application is Cropinfo.
 */
package com.belrador.cropinfo.activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrador.cropinfo.R;
import com.belrador.cropinfo.data.Categories;
import com.belrador.cropinfo.utils.Constants;

import java.util.List;

public class CustomDrawerAdapter extends BaseAdapter {
    private Context context;
    private int layoutResource;
    List<Categories> listDrawerItem;
    private Cropinfo app;

    public CustomDrawerAdapter(Context context, int layoutResource) {
        this.context = context;
        this.layoutResource = layoutResource;
        // Throws ClassCastException if the context is not an Activity or its application is not
        // Cropinfo.
        app=(Cropinfo)((Activity)context).getApplication();
        // Any language other than LANGUAGE_ENGLISH falls back to the LIST_KN_DRAWER_ITEM list.
        if(app.getLanguage().equals(Constants.LANGUAGE_ENGLISH)) {
            listDrawerItem = app.getCache().giveCropInfoItemList(Constants.LIST_EN_DRAWER_ITEM);
        }else {
            listDrawerItem = app.getCache().giveCropInfoItemList(Constants.LIST_KN_DRAWER_ITEM);
        }
    }

    @Override
    public int getCount() {
        // A list missing from the cache yields zero rows rather than a NullPointerException.
        return listDrawerItem == null ? 0 : listDrawerItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listDrawerItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when the list has no recycled row to reuse.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(layoutResource, parent, false);
        }
        Categories drawerItem = listDrawerItem.get(position);
        TextView textViewName = (TextView) convertView.findViewById(R.id.textView1);
        ImageView imageViewImage = (ImageView) convertView.findViewById(R.id.imageView1);
        textViewName.setText(drawerItem.getName());
        ImageLoader.getInstance().displayImage(drawerItem.getUrl(), imageViewImage,app.getDisplayImageOptions());
        return convertView;
    }
}
