/*
 * Shared click callback that receives the clicked view and its adapter position.
 */
package com.garvador.app.Tiiku.Duia.KJZ.base;

import android.view.View;

/**
 * 展示项目（科目）列表的地方共用的点击回调。
 */
public interface BaseSubjectDisplay {

    interface OnSubjectItemClickListener {
        void onItemClick(View view, int position);
    }
}
