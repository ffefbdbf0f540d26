/*
 * Declares the callback through which a host page hears of banner state changes.
 */
package com.evdanix.tool_core.view;

/**
 * 轮播广告：宿主页面通过 {@link BannerCallback} 得知广告有无与翻页停下。
 */
public class BaseBanner {

    public interface BannerCallback {
        /** 广告由有变无或由无变有 */
        void onEmptyChanged(boolean isEmpty);

        /** 没有广告时的空状态显示了 */
        void onEmptyStateShown();

        /** 翻页停下 */
        void onPageIdle();
    }
}
