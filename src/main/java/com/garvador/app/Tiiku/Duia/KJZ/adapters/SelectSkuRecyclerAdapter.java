/*
 * Subclass of AccountingRecyclerAdapter that overrides nothing, so its rows, highlight and click
 * handling are identical.
 */
package com.garvador.app.Tiiku.Duia.KJZ.adapters;

import android.content.Context;

/**
 * 侧滑菜单里的项目（sku）列表，与 AccountingRecyclerAdapter 同样显示。
 */
public class SelectSkuRecyclerAdapter extends AccountingRecyclerAdapter {

    public SelectSkuRecyclerAdapter(Context context) {
        super(context);
    }
}
