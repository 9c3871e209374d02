/*
 * Takes a picture through the capture intent and saves the small bitmap the camera app returns.
 * The button starts ACTION_IMAGE_CAPTURE under REQ_CAMERA, and onActivityResult writes the bitmap
 * as a JPEG at quality 95 into the app's folder. It then shows the bitmap in ivPicture and shows
 * the Admob interstitial that onCreate loaded. onCreate also asks for storage permissions through
 * checkStoragePermissions.
 */
package com.pelnotra.musicmedia.hdcamera.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnotra.musicmedia.hdcamera.R;
import com.pelnotra.musicmedia.splashexit.activity.BaseActivity;
import com.pelnotra.musicmedia.splashexit.global.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture with the device's camera app and saves it into the app's folder, where
 * MyCreationActivity lists it.
 */
public class PictureActivity extends BaseActivity {
    /**
     * onActivityResult matches this code, so results of other requests are ignored.
     */
    private static final int REQ_CAMERA = 1;
    private ImageView ivPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ivPicture = findViewById(R.id.iv_picture);
        findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When no app handles the capture intent, this call throws
                    // ActivityNotFoundException, which becomes a short toast instead of a crash.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PictureActivity.this, "No camera app found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        checkStoragePermissions();
        initAdmobInterstitial();
        loadAdmobInterstitial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app hands back a small picture in the "data" extra.
        if (requestCode != REQ_CAMERA || resultCode != RESULT_OK || data == null) {
            // A cancelled capture, or one with no intent, writes nothing.
            return;
        }
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        // The name comes from the current time in milliseconds, so 12345 gives IMG_12345.jpg; two
        // shots in the same millisecond would share a name.
        File file = new File(Globals.createDirIfNotExists(getString(R.string.app_name)),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream whether compress succeeds or the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("PictureActivity", "save failed", e);
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            // Returning here means the preview and the interstitial only follow a picture that was
            // actually written.
            return;
        }
        ivPicture.setImageBitmap(picture);
        showAdmobIntrestitial();
    }
}
