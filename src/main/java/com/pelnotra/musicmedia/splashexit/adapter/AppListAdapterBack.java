/*
 * Binds a list of AppList entries to RecyclerView rows inflated from ad_item_app. Each bind goes
 * through the static showApp, which sets the name at once and fetches the icon on a new thread,
 * posting the bitmap back to the view. A tap opens the entry's URL with ACTION_VIEW, and
 * AppListAdapterToday reuses showApp for its grid. The list is kept by reference, so the caller
 * must use RecyclerView's notify methods after changing it.
 */
package com.pelnotra.musicmedia.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.model.AppList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** The exit screen's grid of apps; a tap opens the app's link. */
public class AppListAdapterBack extends RecyclerView.Adapter<AppListAdapterBack.ViewHolder> {
    private final Context context;
    private final ArrayList<AppList> appList;

    public AppListAdapterBack(Context context, ArrayList<AppList> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is final so the click listener below can capture it.
        final AppList app = appList.get(position);
        showApp(holder.itemView, app);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppUrl())));
                } catch (ActivityNotFoundException e) {
                    // This is thrown when no installed app handles the link, and it is shown as a
                    // long toast instead of crashing.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * The holder adds nothing to the base class, and showApp looks its views up again on each
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Shows the app's name, and its icon once fetched from its URL. */
    static void showApp(View item, final AppList app) {
        ((TextView) item.findViewById(R.id.tv_app_name)).setText(app.getAppName());
        final ImageView icon = item.findViewById(R.id.iv_app_icon);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(app.getAppIcon()).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be changed on the main thread, so the decoded bitmap is
                    // posted to the icon's message queue.
                    icon.post(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failed download is only logged, and the icon is left as it was.
                    Log.e("AppListAdapter", app.getAppIcon() + ": " + e);
                }
            }
        }).start();
    }
}
