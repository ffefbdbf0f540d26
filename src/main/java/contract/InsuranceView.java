/*
 * Three screen actions: show the notice button, play a video by URL, close the screen.
 */
package contract;

/**
 * 协议/保险签署页，供 H5 桥 supportJs 回调。
 */
public interface InsuranceView {

    /** H5 的交互事件（type 30）：显示说明按钮 */
    void onInteractiveEvent();

    void playVideo(String url);

    void finishActivity();
}
