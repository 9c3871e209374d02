/*
 * Shows every file in the app's external folder as a grid of images, newest first. onCreate loads
 * the FB interstitial, lists the folder, sorts it by last-modified time and wraps the array in an
 * ArrayAdapter whose getView decodes each file. The grid's empty view takes over when the array is
 * empty, and leaving with back shows the interstitial first.
 */
package com.pelnotra.musicmedia.hdcamera.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.activity.BaseActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** The pictures saved in the app's folder, newest first, or a plain text when there are none. */
public class MyCreationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initFBInterstitial();
        loadFBInterstitial();
        File[] pictures = Globals.createDirIfNotExists(getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder can't be read, and an empty array keeps the sort
        // and adapter working so the empty text can show.
        if (pictures == null) {
            pictures = new File[0];
        }
        Arrays.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order, so a file modified at 2000 ms
                // comes before one at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView grid = findViewById(R.id.gv_creation);
        grid.setEmptyView(findViewById(R.id.txt_no_creation));
        // The resource id is 0 because getView builds its own ImageView and never inflates one.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is, and only a new slot creates an ImageView.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return image;
            }
        });
    }

    @Override
    public void onBackPressed() {
        showFBInterstitial();
        super.onBackPressed();
    }
}
