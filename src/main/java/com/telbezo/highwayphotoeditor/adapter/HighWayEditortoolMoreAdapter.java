/*
 * Fills recycled grid cells from a list of app entries, setting the name directly and loading the
 * icon with Glide from the entry's image value.
 */
package com.telbezo.highwayphotoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbezo.highwayphotoeditor.R;
import com.telbezo.highwayphotoeditor.model.HighWayEditortoolData;

import java.util.ArrayList;

/**
 * Grid cells of the more-apps screen: the app's icon and name.
 */
public class HighWayEditortoolMoreAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HighWayEditortoolData> listdata;

    public HighWayEditortoolMoreAdapter(Context context, ArrayList<HighWayEditortoolData> listdata) {
        this.context = context;
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        // Reads the list live, so the grid follows its size at each layout.
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when the grid has no cell to reuse; recycled cells keep their old views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.roadeditortoolitem_more, parent, false);
        }
        HighWayEditortoolData data = listdata.get(position);
        ImageView ivIcon = convertView.findViewById(R.id.ivMoreIcon);
        TextView tvName = convertView.findViewById(R.id.tvMoreName);
        tvName.setText(data.getName());
        // Glide loads asynchronously; starting a new load into the same ImageView cancels one left
        // from the cell's previous item.
        Glide.with(context).load(data.getImage()).into(ivIcon);
        return convertView;
    }
}
