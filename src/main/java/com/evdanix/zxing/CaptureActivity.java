/*
 * Starts the preview only when both a camera and a surface exist. onResume opens the camera and
 * the surface callbacks store or drop the holder, so whichever of the two arrives second calls
 * startPreview. onPause detaches the frame callback and releases the camera. Each new frame goes
 * through onPreviewFrame, which decodes until the scanned flag is set.
 */
package com.evdanix.zxing;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.qbankapp.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫码页：相机预览的每一帧交给 zxing 解二维码，解出后不再解码，把文字和这一帧的缩略图交给子类的 onScanResult。
 * 页面回到前台时重新开始扫码。
 */
public abstract class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder holder;
    private TextView tipView;
    /**
     * Set once a code has been decoded, after which onPreviewFrame skips every frame. onResume
     * clears it so each return to the page scans again.
     */
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_activity_capture);
        tipView = findViewById(R.id.zxing_tip);
        SurfaceView preview = findViewById(R.id.zxing_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanned = false;
        // Camera.open throws when the camera is busy or not allowed, and returns null when there
        // is no back camera. In both cases camera stays null, the tip shows and no frame callback
        // is set.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            showTip("无法打开相机");
            return;
        }
        if (camera == null) {
            showTip("无法打开相机");
            return;
        }
        camera.setPreviewCallback(this);
        // On the first resume the surface may not exist yet. In that case surfaceCreated starts
        // the preview once the holder arrives.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing, so onPreviewFrame is no
            // longer attached to a camera being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // camera is null here when the surface arrives before onResume or when opening failed. In
        // those cases the preview is started from onResume or not at all.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the holder is dropped here. Stopping and releasing the camera happens in onPause.
        holder = null;
    }

    /**
     * Needs a non-null camera and holder, which both callers check first. setPreviewDisplay throws
     * IOException when the surface cannot be used.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            showTip("无法打开相机");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (scanned || data == null) {
            return;
        }
        // The source spans the whole frame at the camera's current preview size. It reads only the
        // first width times height bytes, which are the luminance plane of the default NV21
        // preview format.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // 这一帧里没有二维码
        } finally {
            // The reader is reset whether decoding succeeded or failed, so the single shared
            // reader starts clean for the next frame.
            reader.reset();
        }
        // The flag is set before building the thumbnail and calling onScanResult, so frames
        // arriving after this hit are skipped.
        scanned = true;
        // zxing renders the thumbnail in grey at half the preview size on each side, so a 1280x720
        // preview gives a 640x360 bitmap.
        Bitmap frame = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        onScanResult(result.getText(), frame);
    }

    /** 在取景框下方显示提示 */
    public void showTip(String tip) {
        tipView.setText(tip);
    }

    /** 解出一个二维码：文字与这一帧的缩略图 */
    public abstract void onScanResult(String result, Bitmap bmp);
}
