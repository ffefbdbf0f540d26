/*
 * An eagerly created singleton keyed by file path; a later addTask on the same path replaces the
 * earlier task.
 */
package textdown;

import com.evdanix.textdown.DownTaskEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 讲义下载任务：按文件路径记下正在下载的任务，下载结束时移除。
 */
public class TextDownManager {

    private static final TextDownManager INSTANCE = new TextDownManager();

    /**
     * ConcurrentHashMap lets download threads add and remove while others look up. It rejects null
     * keys and values.
     */
    private final Map<String, DownTaskEntity> tasks = new ConcurrentHashMap<>();

    public static TextDownManager getInstance() {
        return INSTANCE;
    }

    /** 记下该路径上开始的下载任务 */
    public void addTask(String filePath, DownTaskEntity task) {
        tasks.put(filePath, task);
    }

    /** 该路径上的下载结束 */
    public void removeTask(String filePath) {
        tasks.remove(filePath);
    }

    /** 该路径上正在下载的任务，没有时为 null */
    public DownTaskEntity findTaskByPath(String filePath) {
        // A null path returns null here instead of reaching the map, whose get would throw on it.
        return filePath == null ? null : tasks.get(filePath);
    }
}
