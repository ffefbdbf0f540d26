/*
 * Pins or unpins a class through ClassTopRepository and hands the resulting id list to the view.
 * Callbacks that arrive after destroy do nothing.
 */
package presenter;

import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

import app.insurance.ClassTopRepository;
import contract.ClassTopView;

/**
 * 班级列表页签：置顶或取消置顶一个班级（置顶的id由 ClassTopRepository 存进 AiClassFrameHelper）。
 */
public class ClassListPresenter {

    private ClassTopView view;

    public ClassListPresenter(ClassTopView view) {
        this.view = view;
    }

    /** type 1 置顶，0 取消置顶 */
    public void setClassTop(long classStudentId, int type) {
        // Needs a live view: when called after destroy, this line fails before any request is
        // made.
        view.showLoading();
        // The long id is narrowed to int, so only ids within int range pass unchanged; 4294967301
        // would arrive as 5.
        new ClassTopRepository().loadClassTopIds((int) classStudentId, type, new MVPModelCallbacks<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> ids) {
                if (view == null) return;
                view.hideLoading();
                view.onClassTopSuccess(ids);
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.hideLoading();
                ToastUtil.show("置顶失败，请稍后重试");
            }

            @Override
            public void onException(BaseModel<?> model) {
                // A server refusal gets the same handling as a failure: the loading stops and the
                // same toast shows.
                onError(null);
            }
        });
    }

    public void destroy() {
        view = null;
    }
}
