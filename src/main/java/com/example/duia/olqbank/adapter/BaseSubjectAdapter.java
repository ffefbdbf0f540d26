/*
 * Base for the subject list adapters: it hands the list to ListBaseAdapter and keeps the context
 * and the data list for subclasses to draw their rows from.
 */
package com.example.duia.olqbank.adapter;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.adapter.ListBaseAdapter;
import com.example.duia.olqbank.bean.SkuSubject;

import java.util.ArrayList;
import java.util.List;

/** A list of subjects for the subject pickers; each picker draws its own rows. */
public abstract class BaseSubjectAdapter extends ListBaseAdapter<SkuSubject> {
    protected Context mContext;
    protected List<SkuSubject> mList;

    public BaseSubjectAdapter(Context context, ArrayList<SkuSubject> list) {
        super(list);
        this.mContext = context;
        // Read back through getData() after super has taken the list.
        this.mList = getData();
    }
}
