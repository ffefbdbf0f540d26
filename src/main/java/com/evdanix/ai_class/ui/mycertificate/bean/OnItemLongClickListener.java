/*
 * Long-press counterpart of OnItemClickListener, with the same three arguments.
 */
package com.evdanix.ai_class.ui.mycertificate.bean;

/**
 * 列表项长按：位置、数据与类型。
 */
public interface OnItemLongClickListener<T> {
    void OnItemLongClick(int position, T data, int type);
}
