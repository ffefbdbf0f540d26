/*
 * Shows options as a vertical list inside a dialog; the caller supplies the adapter first, then
 * the click listener.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.qbankbase.R;

/**
 * The list of options a blank is picked from (at most 430dp high).
 */
public class OptionPickerDialog extends Dialog {

    private final RecyclerView optionRv;
    private AnswerOptionAdapter optionAdapter;

    public OptionPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.qbank_dialog_tiankong_options);
        optionRv = (RecyclerView) findViewById(R.id.qbank_tiankong_options_rv);
        optionRv.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOptionAdapter(AnswerOptionAdapter adapter) {
        this.optionAdapter = adapter;
        optionRv.setAdapter(adapter);
    }

    /**
     * Sets the listener on the current adapter, so setOptionAdapter must come first; the listener
     * stays on the adapter it was set on.
     */
    public void setOnOptionClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        optionAdapter.setOnItemClickListener(listener);
    }
}
