package com.pelnotra.musicmedia.splashexit.adapter;

import android.content.Context;

import com.pelnotra.musicmedia.splashexit.model.AppList;

import java.util.ArrayList;

/** The exit screen's row of splash apps: the same items as the grid, laid out by the caller. */
public class AppListAdapterExitHorizontal extends AppListAdapterBack {
    public AppListAdapterExitHorizontal(Context context, ArrayList<AppList> appList) {
        super(context, appList);
    }
}
