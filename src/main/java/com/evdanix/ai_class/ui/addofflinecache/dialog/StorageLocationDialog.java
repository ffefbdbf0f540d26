/*
 * A dialog for choosing where offline caches are stored. Before it is shown, callers set the phone
 * and SD card labels (for example the free space), whether the SD row is visible, and a listener.
 * createView reads these once. A tap on a row first stores the matching FileUtil path under
 * "DOWN_PATH" through SPManager, then notifies the listener.
 */
package com.evdanix.ai_class.ui.addofflinecache.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.duiadown.SPManager;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import util.FileUtil;

/**
 * 选择缓存位置：手机存储或SD卡（各带可用空间）；选定的位置记为 DOWN_PATH，再回调。
 */
public class StorageLocationDialog extends BaseDialogHelper {

    public interface OnStorageSelectListener {
        void onPhoneStorageSelected();

        void onSdCardStorageSelected();
    }

    /**
     * These start empty and are read only in createView, so changing them after the view is built
     * does not update it.
     */
    private CharSequence phoneText = "";
    private CharSequence sdCardText = "";
    private boolean sdCardVisible = true;
    private OnStorageSelectListener listener;

    /**
     * Despite its name, this builds a new dialog on every call. The width is given as 0.8f.
     */
    public static StorageLocationDialog getInstance(boolean isBack, boolean isTouch, int gravity) {
        StorageLocationDialog dialog = new StorageLocationDialog();
        dialog.setCanceledBack(isBack);
        dialog.setCanceledOnTouchOutside(isTouch);
        dialog.setGravity(gravity);
        dialog.setWidth(0.8f);
        return dialog;
    }

    public void setPhoneStorageText(CharSequence text) {
        phoneText = text;
    }

    public void setSdCardStorageText(CharSequence text) {
        sdCardText = text;
    }

    public void setSdCardVisible(boolean visible) {
        sdCardVisible = visible;
    }

    public void setOnStorageSelectListener(OnStorageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_storage_location, container, false);
        TextView phone = view.findViewById(R.id.tv_storage_phone);
        TextView sdCard = view.findViewById(R.id.tv_storage_sdcard);
        // append is used instead of setText, so the label follows any text the layout already has.
        phone.append(phoneText);
        sdCard.append(sdCardText);
        sdCard.setVisibility(sdCardVisible ? View.VISIBLE : View.GONE);
        phone.setOnClickListener(v -> {
            // The path is saved before the listener runs, so the listener sees the new DOWN_PATH.
            // The dialog does not dismiss itself here.
            SPManager.getInstance().putStringData(context, "DOWN_PATH", FileUtil.phonePath);
            if (listener != null) listener.onPhoneStorageSelected();
        });
        sdCard.setOnClickListener(v -> {
            // When the SD row is hidden, this tap cannot happen, so DOWN_PATH is set only to a
            // path the user could see.
            SPManager.getInstance().putStringData(context, "DOWN_PATH", FileUtil.sdCardPath);
            if (listener != null) listener.onSdCardStorageSelected();
        });
        return view;
    }
}
