/*
 * Handles taps in the photo grid of the circle send page. Only a tap on the last tile opens the
 * dialog. The dialog offers the camera or the gallery, and the activity gets the picture back
 * under request code 0 or 1.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evdanix.kj.kjb.util.DateUtil;

import java.io.File;

/**
 * The "add photo" tile (the last, while fewer than three photos are chosen) offers the camera
 * (request 0, written to photoN.jpg in the photo folder) or the gallery (request 1).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final OlqbankCircleSendActivity activity;

    ItemClickListener(OlqbankCircleSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last entry of picList is the add tile. With 4 entries, three photos are chosen and
        // the tap is ignored.
        if (position != activity.picList.size() - 1 || activity.picList.size() >= 4) {
            return;
        }
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (which == 0) {
                // The counter goes up before the name is built, so each capture writes a new file:
                // photo1.jpg, then photo2.jpg.
                activity.photoCount++;
                DateUtil.ensureDir(DateUtil.photoDir);
                File file = new File(DateUtil.photoDir + "photo" + activity.photoCount + ".jpg");
                // The camera writes through a FileProvider content uri. Its authority, the package
                // name plus ".utilcode.fileprovider", must match a provider declared by the app.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".utilcode.fileprovider", file)), 0);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        }).show();
    }
}
