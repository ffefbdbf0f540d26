/*
 * Names the pages that each have their own popup queue.
 */
package popup;

/**
 * 弹窗排队的设置：弹窗属于哪个页面，每个页面各排各的队。
 */
public class PopupDialogConfig {

    public enum Page {
        /** 首页（题库、课程、我的标签） */
        HOME_PAGE
    }
}
