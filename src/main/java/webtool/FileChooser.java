/*
 * Lets a web page pick an image from the camera or the gallery, and can then crop it into a
 * numbered PNG in the external cache. Each launch returns to the host activity's onActivityResult
 * under code 50, code 60 or the crop's own code. The getters expose the web callbacks and the
 * camera and crop URIs for that step. cancelCallbacks answers the callbacks with null when no
 * image is chosen.
 */
package webtool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * 网页选择图片上传：拍照（请求码50）或从相册选（60），再裁剪（页面给的请求码），裁剪结果写到
 * 外部缓存目录的 temporary&lt;序号&gt;.png，交回网页的回调。没有相机权限时先申请（请求码1），得到后再选。
 */
public class FileChooser {

    private final Activity activity;
    /**
     * Both callbacks are set by the host before showChooser. cancelCallbacks answers each with
     * null and then clears it, so a repeated cancel reaches the page only once.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private ValueCallback<Uri> uploadMessage;
    /**
     * A row is inserted into the shared image collection before the camera starts and is passed to
     * the camera as its output target. Each new capture replaces it.
     */
    private Uri captureUri;
    private Uri cropUri;
    private int tempIndex;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public void showChooser() {
        // If the camera permission is missing, the dialog is skipped and the permission is
        // requested with code 1. onPermissionGranted calls this method again after a grant.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, captureUri), 50);
                    } else {
                        // The picker returns the chosen image's content URI in the result intent,
                        // so nothing is stored here.
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 60);
                    }
                })
                .setOnCancelListener(dialog -> cancelCallbacks())
                .show();
    }

    public void onPermissionGranted() {
        showChooser();
    }

    public void startCrop(Uri source, int aspectX, int aspectY, int requestCode) {
        // The file name uses the current tempIndex, so with an unchanged index each crop
        // overwrites the previous file.
        cropUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "temporary" + tempIndex + ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
                .putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /** 按不超过 width x height 的大小读出图片 */
    public Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads bounds and allocates no pixels. If the file cannot be read,
        // outWidth and outHeight are -1 and the loop below never runs.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles only while both halved sides still reach the target, so the result is
        // never smaller than width by height unless the source already is. Example: a 4000x3000
        // image with a 1000x1000 target stops at a sample of 2 (decoded as 2000x1500), because
        // 3000/4 = 750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 没有选出图片：告诉网页（空结果），回调作废 */
    public void cancelCallbacks() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    public ValueCallback<Uri[]> getFilePathCallbacks() {
        return filePathCallbacks;
    }

    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks) {
        this.filePathCallbacks = filePathCallbacks;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}
