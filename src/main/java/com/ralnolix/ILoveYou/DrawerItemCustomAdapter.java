/*
 * Fills each drawer row of the layout given to the constructor with one DataModel's icon and
 * title.
 */
package com.ralnolix.ILoveYou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** The navigation drawer's rows: each item's icon and title. */
public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
    int layoutResourceId;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, DataModel[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is. Inflating with attachToRoot false leaves
        // adding the row to the ListView. The layout must contain imageViewIcon and textViewName,
        // or the casts below fail.
        View listItem = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        DataModel folder = getItem(position);
        ((ImageView) listItem.findViewById(R.id.imageViewIcon)).setImageResource(folder.icon);
        ((TextView) listItem.findViewById(R.id.textViewName)).setText(folder.name);
        return listItem;
    }
}
