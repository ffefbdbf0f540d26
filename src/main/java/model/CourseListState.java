/*
 * An immutable snapshot built only through the three factories; message is set only by error, so
 * loading and success states always carry null.
 */
package model;

/**
 * 课程列表的加载状态与失败原因。
 */
public class CourseListState {
    private final LoadState loadState;
    private final String message;

    /**
     * Private, so every state comes from loading, success or error.
     */
    private CourseListState(LoadState loadState, String message) {
        this.loadState = loadState;
        this.message = message;
    }

    public static CourseListState loading() {
        return new CourseListState(LoadState.LOADING, null);
    }

    public static CourseListState success() {
        return new CourseListState(LoadState.SUCCESS, null);
    }

    public static CourseListState error(String message) {
        return new CourseListState(LoadState.FAILED, message);
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public String getMessage() {
        return message;
    }
}
