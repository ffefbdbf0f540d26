/*
 * Network and cache access for the insurance screen. Each method builds a request through
 * ServiceGenerator, moves it onto the RxSchedulers threads and turns the outcome into
 * InsuranceCallback or MVPModelCallbacks calls. InsuranceCallback calls carry a numeric code per
 * kind of request, so one receiver can tell results apart. Most failures become ordinary results
 * such as false, 0 or null instead of errors; fetchInsuranceText is the exception and forwards
 * them. Leaderboard ids are shared with other code through the AiClassFrameHelper singleton.
 */
package app.insurance;

import androidx.annotation.Nullable;

import com.evdanix.ai_class.entity.ClassesTopEntity;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import java.util.List;

import contract.InsuranceContract;
import api.ApiService;
import com.evdanix.tool_core.helper.UserSession;
import callback.InsuranceCallback;
import app.utils.StringUtils2;

/** @Description: 数据仓库 */
public class InsuranceRepository implements InsuranceContract {

  private Gson gson = new Gson();

  /**
   * 查询用户是否购买保险
   */
  @Override
  public void queryInsuranceBuy(final InsuranceCallback insuranceCallback) {
    // Any non-zero flag counts as bought. A network error or server exception reports false with
    // the same code, so the caller cannot tell "not bought" from "query failed".
    ServiceGenerator.getService(ApiService.class)
        .getInsuranceBuyState(UserSession.getUserId(), 1)
        .compose(RxSchedulers.compose())
        .subscribe(
            new BaseObserver<Integer>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                insuranceCallback.successCallBack(false, 16715794, false);
              }

              @Override
              protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                insuranceCallback.successCallBack(false, 16715794, false);
              }

              @Override
              protected void onSuccess(Integer buyFlag) {
                insuranceCallback.successCallBack(buyFlag != 0, 16715794, false);
              }
            });
  }

  /**
   * 获取AiClassFrameHelper的getWorkLists
   */
  @Override
  public boolean tryLoadCachedWorkLists(InsuranceCallback insuranceCallback) {
    // Reads only the in-memory list. When it holds items they are delivered synchronously with the
    // last argument true, and the true return tells the caller no request is needed. A null or
    // empty list returns false without touching the callback.
    List<ClassListBean> list = AiClassFrameHelper.getInstance().getWorkLists();
    if (StringUtils2.isListNotEmpty(list)) {
      insuranceCallback.successCallBack(list, 16715793, true);
      return true;
    }
    return false;
  }

  @Override
  public void fetchInsuranceText(long classId, final MVPModelCallbacks<String> insuranceCallback) {
    // Unlike the other queries here, failures reach the caller through onError and onException
    // instead of being folded into a result.
    ServiceGenerator.getService(ApiService.class)
        .getInsuranceText(classId)
        .compose(RxSchedulers.compose())
        .subscribe(
            new BaseObserver<String>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                insuranceCallback.onError(e);
              }

              @Override
              protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                insuranceCallback.onException(baseModel);
              }

              @Override
              protected void onSuccess(String insuranceText) {
                insuranceCallback.onSuccess(insuranceText);
              }
            });
  }

  @Override
  public void loadInsuranceInfo(long classId, final InsuranceCallback insuranceCallback) {
    // Shares textObserver with queryClassStudentState, so both results arrive under the same code
    // and the receiver cannot tell them apart by code alone.
    ServiceGenerator.getService(ApiService.class)
        .getInsuranceUrl(classId)
        .compose(RxSchedulers.compose())
        .subscribe(textObserver(insuranceCallback));
  }

  /**
   * 查询班级学员状态：能否续学，"true" / "false"，code 16715796
   */
  @Override
  public void queryClassStudentState(int classStudentId, final InsuranceCallback insuranceCallback) {
    ServiceGenerator.getService(ApiService.class)
        .getClassStudentState(classStudentId)
        .compose(RxSchedulers.compose())
        .subscribe(textObserver(insuranceCallback));
  }

  /** 保险页地址与学员状态共用：有文字时交给successCallBack，其余（含失败）都是noNetCallBack，code 16715796 */
  private BaseObserver<String> textObserver(final InsuranceCallback insuranceCallback) {
    return new BaseObserver<String>() {
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        insuranceCallback.noNetCallBack(16715796, false);
      }

      @Override
      protected void onException(BaseModel baseModel) {
        super.onException(baseModel);
        insuranceCallback.noNetCallBack(16715796, false);
      }

      @Override
      protected void onSuccess(String insuranceUrl) {
        // An empty response is treated like a failed request, so successCallBack only ever
        // receives non-empty text.
        if (StringUtils2.isStringNotEmpty(insuranceUrl)) {
          insuranceCallback.successCallBack(insuranceUrl, 16715796, false);
        } else {
          insuranceCallback.noNetCallBack(16715796, false);
        }
      }
    };
  }

  /**
   * 读取整数标志, 失败时返回 0
   */
  @Override
  public void loadIntegerFlag(final MVPModelCallbacks<Integer> mvpModelCallbacks) {
    ServiceGenerator.getService(ApiService.class)
        .getIntegerFlag((int) UserSession.getUserId(), 0, true)
        .compose(RxSchedulers.compose())
        .subscribe(
            new BaseObserver<String>() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                // A failed request is reported as a successful 0, matching the fallback for text
                // that cannot be parsed.
                mvpModelCallbacks.onSuccess(0);
              }

              @Override
              protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                mvpModelCallbacks.onSuccess(0);
              }

              @Override
              protected void onSuccess(String response) {
                // Every path reports through onSuccess. For example, "5" gives 5, "abc" fails
                // parsing and gives 0, and an empty body gives 0. The finally block makes the
                // parse branch call back exactly once, whether or not parsing throws.
                int intFlag = 0;
                if (StringUtils2.isStringNotEmpty(response)) {
                  try {
                    intFlag = Integer.parseInt(response);
                  } catch (Exception e) {
                    intFlag = 0;
                  } finally {
                    mvpModelCallbacks.onSuccess(intFlag);
                  }
                } else {
                  mvpModelCallbacks.onSuccess(intFlag);
                }
              }
            });
  }

  /**
   * 获取排行榜
   */
  @Override
  public void refreshClassTopIds(@Nullable final InsuranceCallback insuranceCallback) {
    ServiceGenerator.getService(ApiService.class)
        .getUserClassTopList(UserSession.getUserId())
        .compose(RxSchedulers.compose())
        .subscribe(
            new BaseObserver<ClassesTopEntity>() {
              @Override
              protected void onSuccess(ClassesTopEntity classesTopEntity) {
                if (classesTopEntity != null) {
                  List<Integer> tmpClassTopIds = classesTopEntity.getClassStudentIdList();
                  // The callback fires only when the new list differs from the cached one, so an
                  // unchanged leaderboard produces no call. The cache is updated first, so the
                  // receiver already sees the new ids in AiClassFrameHelper.
                  if (!StringUtils2.isSameList(
                      tmpClassTopIds, AiClassFrameHelper.getInstance().getClassTopIds())) {
                    AiClassFrameHelper.getInstance().setClassTopIds(tmpClassTopIds);
                    if (insuranceCallback != null) {
                      insuranceCallback.successCallBack(
                          tmpClassTopIds, 16715797, false);
                    }
                  }
                } else {
                  // A null entity is compared with the cache as a null list. If the cache already
                  // held null, nothing is written or reported.
                  if (!StringUtils2.isSameList(
                      null, AiClassFrameHelper.getInstance().getClassTopIds())) {
                    AiClassFrameHelper.getInstance().setClassTopIds(null);
                    if (insuranceCallback != null) {
                      insuranceCallback.successCallBack(
                          null, 16715797, false);
                    }
                  }
                }
              }

              @Override
              public void onError(Throwable e) {
                super.onError(e);
                // Failures report null under the leaderboard code without comparing or clearing
                // the cache, so the receiver may see null while the helper still holds the
                // previous ids.
                if (insuranceCallback != null) {
                  insuranceCallback.successCallBack(null, 16715797, false);
                }
              }

              @Override
              protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                if (insuranceCallback != null) {
                  insuranceCallback.successCallBack(null, 16715797, false);
                }
              }
            });
  }
}
