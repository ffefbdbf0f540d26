/*
 * Requests the class leaderboard for the current user, a class id and a pre value, and hands the
 * student id list both to the shared AiClassFrameHelper singleton and to the caller's callbacks.
 * The helper is written before onSuccess runs, so code reacting to the callback can already read
 * the new ids from it. Errors and server exceptions are forwarded unchanged after BaseObserver's
 * own handling.
 */
package app.insurance;

import com.evdanix.ai_class.entity.ClassesTopEntity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import contract.ClassTopContract;
import api.ApiService;
import com.evdanix.tool_core.helper.UserSession;

/**
 * @Description: 排行榜数据仓库
 */
public class ClassTopRepository implements ClassTopContract {

   @Override
   public void loadClassTopIds(int classId, int pre, MVPModelCallbacks<List<Integer>> callbacks) {
      ServiceGenerator.getService(ApiService.class)
          .getClassTopList(UserSession.getUserId(), classId, pre)
          .compose(RxSchedulers.compose())
          .subscribe(new BaseObserver<ClassesTopEntity>() {
             @Override
             protected void onSuccess(ClassesTopEntity classesTopEntity) {
                // A null entity still clears the cached ids and reports success with null, so
                // callers must handle a null list as well as an empty one.
                if (classesTopEntity != null) {
                   List<Integer> tmpClassTopIds = classesTopEntity.getClassStudentIdList();
                   AiClassFrameHelper.getInstance().setClassTopIds(tmpClassTopIds);
                   callbacks.onSuccess(tmpClassTopIds);
                } else {
                   AiClassFrameHelper.getInstance().setClassTopIds(null);
                   callbacks.onSuccess(null);
                }
             }

             @Override
             public void onError(Throwable e) {
                super.onError(e);
                callbacks.onError(e);
             }

             @Override
             protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                callbacks.onException(baseModel);
             }
          });
   }
}
