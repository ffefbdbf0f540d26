/*
 * Generic callback, typed by the item's data class and called once per click.
 */
package com.evdanix.ai_class.ui.mycertificate.bean;

/**
 * 列表项点击：位置、数据与点击的类型（点了卡片的哪一处）。
 */
public interface OnItemClickListener<T> {
    void OnItemClick(int position, T data, int type);
}
