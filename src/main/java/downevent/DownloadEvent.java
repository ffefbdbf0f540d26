/*
 * Carries one download update; all fields are set once in the constructor and only read
 * afterwards.
 */
package downevent;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

/**
 * 讲义下载的进展：state 0 一份下载完成（currentfinishInfo），1 任务状态有变（失败等），需重读记录。
 */
public class DownloadEvent {

    private final int state;
    private final TextDownTaskInfo currentfinishInfo;
    private final List<TextDownTaskInfo> taskInfos;

    public DownloadEvent(int state, TextDownTaskInfo currentfinishInfo, List<TextDownTaskInfo> taskInfos) {
        this.state = state;
        this.currentfinishInfo = currentfinishInfo;
        // The list is kept as passed, not copied, so the sender and the readers share it.
        this.taskInfos = taskInfos;
    }

    public int getState() {
        return state;
    }

    public TextDownTaskInfo getCurrentfinishInfo() {
        return currentfinishInfo;
    }

    public List<TextDownTaskInfo> getTaskInfos() {
        return taskInfos;
    }
}
