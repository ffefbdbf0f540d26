/*
 * A full-width focusable popup listing R.array.olqbank_sku_nameArray; tapping a row gives its
 * position to the listener, which uses it as the index into the olqbank_sku arrays.
 */
package com.example.duia.olqbank.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.duia.olqbank.R;

/** The forum's subject (SKU) chooser under the title bar: the names of olqbank_sku_nameArray. */
public class SkuPopupWindow extends PopupWindow {

    /** Told the position of the chosen subject in the olqbank_sku arrays. */
    public interface OnSkuSelectListener {
        void onSkuSelected(int position);
    }

    public SkuPopupWindow(Activity activity, int top, final OnSkuSelectListener listener) {
        // The last argument makes the popup focusable, so it takes key events such as Back while
        // it is open.
        super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView list = (ListView) getContentView();
        list.setBackgroundColor(activity.getResources().getColor(R.color.olqbank_white));
        // The list is padded down by top pixels, so the first row starts below that offset.
        list.setPadding(0, top, 0, 0);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(R.array.olqbank_sku_nameArray)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is not dismissed here; the listener decides whether to close it.
                listener.onSkuSelected(position);
            }
        });
        // A background drawable, here fully transparent, is what lets the popup close on outside
        // touches and Back on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
