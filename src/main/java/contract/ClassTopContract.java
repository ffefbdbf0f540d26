/*
 * Model side of class pinning: results arrive through the given callbacks.
 */
package contract;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * 班级置顶。
 */
public interface ClassTopContract {

    void loadClassTopIds(int classId, int pre, MVPModelCallbacks<List<Integer>> callbacks);
}
