/*
 * Feeds a GridView with AppList entries, inflating ad_item_app rows and binding them through
 * AppListAdapterBack.showApp, so names and icons load as on the exit screen. No click listener is
 * set here.
 */
package com.pelnotra.musicmedia.splashexit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.model.AppList;

import java.util.ArrayList;

/** The today-apps grid; TodayAppsActivity handles the tap. */
public class AppListAdapterToday extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterToday(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public AppList getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound as is, and only the first use of a slot inflates.
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ad_item_app, parent, false);
        AppListAdapterBack.showApp(item, appList.get(position));
        return item;
    }
}
