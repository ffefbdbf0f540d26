/*
 * Sends mock-exam requests (AI statistics, appointments, sign-up lists, exam papers, open exams,
 * user history, share checks, share records and new papers) to a RestClassApi service and passes
 * each result to the caller's MVPModelCallbacks. Each call builds the service, applies
 * RxSchedulers.compose() for threading, and subscribes a BaseObserver whose success, error and
 * exception hooks forward to the callback. The two exam-fetch calls run the bean through
 * linkClassMockExamRecords before the callback sees it, so records already sit on their matching
 * exams. The share calls check the host's mock callback first and may make no request. The class
 * has no fields, so calls share no state.
 */
package app.mock;

import com.evdanix.mock.api.RestClassApi;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.utils.AiMockStatistic;
import com.evdanix.module_frame.mock.MockHelper;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DeviceInfo2;
import com.evdanix.tool_core.helper.UserSession;

import app.utils.StringUtils2;

/**
 * Wrappers over RestClassApi calls. Results go through MVPModelCallbacks after RxSchedulers
 * threading. Apart from uploadAiStatistic, every method that takes a callback calls it without a
 * null check.
 */
public class MockExamApi {

  //上传模考提交中的埋点数据
  public static void uploadAiStatistic(AIMockStatisticRequestEntity requestEntity , final MVPModelCallbacks<String> callback){
    // Uses the AI host, not the mock host the other exam calls use. A null callback is allowed
    // here and just drops the result.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getAIHost(),RestClassApi.class).mockAiStatistic(AiMockStatistic.buildRequest(requestEntity))
        .compose(RxSchedulers.<BaseModel<String>>compose())
        .subscribe(new BaseObserver<String>() {
          @Override
          protected void onSuccess(String entity) {
            if (callback!=null) {
              callback.onSuccess(entity);
            }
          }

      @Override
      public void onError(Throwable e) {
        // super.onError runs before the callback, so BaseObserver's default error handling always
        // comes first; the other handlers in this class keep the same order.
        super.onError(e);
        if (callback!=null) {
          callback.onError(e);
        }
      }
      @Override
      protected void onException(BaseModel baseModel) {
        super.onException(baseModel);
        if (callback!=null) {
          callback.onException(baseModel);
        }
      }
    });
  }
  /**
   * 预约模考
   */
  public void appointMockExam(int classId, int examId, int examPaperType, final MVPModelCallbacks callback) {
    // The user id is narrowed to int before it is sent, so ids beyond the int range would wrap.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).appointmentMockExam((int) UserSession.getUserId(), classId,examId,examPaperType)
        .compose(RxSchedulers.<BaseModel<String>>compose())
        .subscribe(new BaseObserver<String>() {
          @Override
          protected void onSuccess(String entity) {
            // The server's string is forwarded as is; the callback is a raw MVPModelCallbacks, so
            // no type check applies to what it receives.
            callback.onSuccess(entity);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
          @Override
          protected void onException(BaseModel baseModel) {
            // super.onException runs first, then the caller is told, the same order as in onError.
            super.onException(baseModel);
            callback.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }
        });
  }

  /**
   * 将考试记录关联到对应的模考上
   */
  public void linkClassMockExamRecords(MockExamBean mockExamBean) {
    // Attaches each record to the exam whose id equals the record's getC() value. If several
    // records share a key, the last one wins.
    if (mockExamBean == null) {
      // Nothing is linked for a null bean; both fetch paths below test for null before they call
      // this method.
      return;
    }
    if (StringUtils2.isNotEmpty(mockExamBean.getClassMockExamRecord())) {
      // Keys are the records' getC() strings, so each exam needs one hash lookup rather than a
      // scan over all records.
      Map<String, ClassMockExamRecordBean> recordBeanMap = new HashMap<>();
      for (ClassMockExamRecordBean classMockExamRecordBean : mockExamBean.getClassMockExamRecord()) {
        recordBeanMap.put(classMockExamRecordBean.getC(), classMockExamRecordBean);//c-id
      }
      // An exam with no matching record is not touched, so any record bean it already held stays
      // in place.
      for (int i=0;i<mockExamBean.getClassMockExams().size();i++){
        ClassMockExamsBean classMockExamsBean = mockExamBean.getClassMockExams().get(i);
        // Matching uses the exam id's decimal string: exam id 42 gives the key "42", which matches
        // a record whose getC() returns "42" but not one that returns "042".
        if (recordBeanMap.keySet().contains(String.valueOf(classMockExamsBean.getId()))) {
          classMockExamsBean.setClassMockExamRecordBean(recordBeanMap.get(String.valueOf(classMockExamsBean.getId())));
        }
      }
    }
    // Swaps in a new ArrayList with the same elements. Later add or remove calls on the bean's
    // list then act on this copy, not on the list it was given.
    if (StringUtils2.isNotEmpty(mockExamBean.getClassMockExams())) {
      // Rebuilding the list keeps the order of the original exams.
      List<ClassMockExamsBean> classMockExamsBeanList = new ArrayList<>();
      classMockExamsBeanList.addAll(mockExamBean.getClassMockExams());
      mockExamBean.setClassMockExams(classMockExamsBeanList);
    }
  }

  /**
   * 获取报班列表
   */
  public void getBaobanList2(int skuId, final MVPModelCallbacks callback) {
    // Unlike the other exam calls, this one uses the default service from getService rather than
    // the mock host.
    ServiceGenerator.getService(RestClassApi.class).getBaobanList(skuId)
        .compose(RxSchedulers.<BaseModel<List<BaobanEntity>>>compose())
        .subscribe(new BaseObserver<List<BaobanEntity>>() {
          @Override
          protected void onSuccess(List<BaobanEntity> entity) {
            // The list is passed on without linking or other changes.
            callback.onSuccess(entity);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            callback.onException(baseModel);
          }
        });
  }

  /**
   * 查询模考试卷
   */
  public MockExamBean fetchMockExam(int userType, int userId, int userTypeId, final MVPModelCallbacks callback) {
    // Always returns null; the fetched bean arrives only through callback.onSuccess, already
    // linked to its records.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).getMockExaminations(userType,userId,userTypeId)
        .compose(RxSchedulers.<BaseModel<MockExamBean>>compose())
        .subscribe(new BaseObserver<MockExamBean>() {
          @Override
          protected void onSuccess(MockExamBean entity) {
            // A null body is still reported as a success, with null, so callers must handle it.
            if (entity == null) {
              callback.onSuccess(null);
            }else{
              // Linking changes the fetched bean in place before it is handed on, so the callback
              // gets the same object with records attached to its exams.
              linkClassMockExamRecords(entity);
              callback.onSuccess(entity);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            callback.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }

        });
    return null;
  }

  /**
   * 获取开放的模考试卷
   */
  public void getOpenMockExam2(int id, final MVPModelCallbacks callback) {
    // Sends the open-exam id, then the current user id and the device id, both narrowed to int.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).getOpenMockExam(id, (int) UserSession.getUserId(), (int) DeviceInfo2.getId(AppContextHelper.getContext()))
        .compose(RxSchedulers.<BaseModel<OpenMockExamBean>>compose())
        .subscribe(new BaseObserver<OpenMockExamBean>() {
          @Override
          protected void onSuccess(OpenMockExamBean entity) {
            // The open-exam bean goes through no linking, unlike the results of fetchMockExam and
            // getUserMockExamHistory2.
            callback.onSuccess(entity);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            callback.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }

        });
  }

  /**
   * 拿到用户的考试记录
   */
  public void getUserMockExamHistory2(int id, final MVPModelCallbacks callback) {
    // The device id is narrowed to int, the same as the user id.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).getUserMockExamHistory((int) UserSession.getUserId(), (int) DeviceInfo2.getId(AppContextHelper.getContext()), id)
        .compose(RxSchedulers.<BaseModel<MockExamBean>>compose())
        .subscribe(new BaseObserver<MockExamBean>() {
          @Override
          protected void onSuccess(MockExamBean entity) {
            if (entity == null) {
              callback.onSuccess(null);
            }else{
              // Same handling as in fetchMockExam: the history bean's records are linked to its
              // exams before the callback sees it.
              linkClassMockExamRecords(entity);
              callback.onSuccess(entity);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }

          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            callback.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }

        });

  }

  /**
   * When the host app hides the share dialog, this reports 1 at once, on the calling thread, and
   * makes no request.
   */
  public void checkShare(int type, final MVPModelCallbacks modelCallbacks) {
    // hideShareDialog is called on whatever getMockCallBack returns, with no null check, so a mock
    // callback has to be registered with MockHelper before this method runs.
    if(MockHelper.getInstance().getMockCallBack().hideShareDialog()){
      // The value is boxed to an Integer, the same type the network path passes to onSuccess.
      modelCallbacks.onSuccess(1);
    }else{
      // Only the current user id and the share type are sent; no device id goes with this request.
      ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).isShare((int)UserSession.getUserId(), type).compose(RxSchedulers.<BaseModel<Integer>>compose())
          .subscribe(new BaseObserver<Integer>() {
            @Override
            public void onError(Throwable e) {
              super.onError(e);
              modelCallbacks.onError(e);
            }
            @Override
            protected void onException(BaseModel baseModel) {
              super.onException(baseModel);
              modelCallbacks.onException(baseModel);
            }

            @Override
            public void onSubscribe(Disposable d) {
              super.onSubscribe(d);
            }

            @Override
            protected void onSuccess(Integer integer) {
              // The server's Integer is forwarded unchanged.
              modelCallbacks.onSuccess(integer);
            }
          });
    }
  }

  /**
   * 创建分享记录接口
   */
  public void saveShareRecord2(int id) {
    // No record is created while sharing is hidden.
    if(MockHelper.getInstance().getMockCallBack().hideShareDialog()){
      // This uses the same hideShareDialog check as checkShare, so a host that hides sharing makes
      // neither request.
      return;
    }
    // Fire-and-forget: the outcome is not passed to any caller, and failures go only to
    // BaseObserver's own handling.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).saveShareRecord((int) UserSession.getUserId(), id).compose(RxSchedulers.<BaseModel<String>>compose())
        .subscribe(new BaseObserver<String>() {
          // The response body is not used.
          @Override
          protected void onSuccess(String entity) {
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }

        });
  }

  /**
   * 创建新试卷
   */
  public void saveUserMockExam2(int id, final MVPModelCallbacks modelCallbacks) {
    // The paper id sits between the user id and the device id here, while getUserMockExamHistory2
    // sends its id last.
    ServiceGenerator.getCustomService(MockHelper.getInstance().getMockHost(),RestClassApi.class).saveUserMockExam(
        (int) UserSession.getUserId(), id, (int) DeviceInfo2.getId(AppContextHelper.getContext()))
        .compose(RxSchedulers.<BaseModel<String>>compose())
        .subscribe(new BaseObserver<String>() {
          @Override
          protected void onSuccess(String entity) {
            // The server's string is forwarded as is to the caller.
            modelCallbacks.onSuccess(entity);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            modelCallbacks.onError(e);
          }
          @Override
          protected void onException(BaseModel baseModel) {
            super.onException(baseModel);
            modelCallbacks.onException(baseModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
          }
        });
  }
}
