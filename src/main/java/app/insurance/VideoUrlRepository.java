/*
 * Fetches the video addresses for a video type and an id string, and relays the result to
 * MVPModelCallbacks unchanged. The request passes a fixed 1 as its second argument and runs on the
 * threads set by RxSchedulers. BaseObserver's own onError and onException run before the caller's.
 * The list is handed over as received, including null or empty lists, so callers must check it.
 */
package app.insurance;

import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import io.reactivex.disposables.Disposable;
import api.ApiService;

public class VideoUrlRepository {
  /**
   * 获取视频地址
   */
  public void loadVideoUrls(
      int videoType, String integerId, final MVPModelCallbacks<List<VideoUrlBean>> mvpModelCallbacks) {
    ServiceGenerator.getService(ApiService.class)
            .getVideoUrls(videoType, 1,integerId)
            .compose(RxSchedulers.<BaseModel<List<VideoUrlBean>>>compose())
            .subscribe(
                    new BaseObserver<List<VideoUrlBean>>() {
                      // Only delegates to BaseObserver. No Disposable is kept, so the request
                      // cannot be cancelled from this class.
                      @Override
                      public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                      }

                      @Override
                      public void onError(Throwable e) {
                        super.onError(e);
                        mvpModelCallbacks.onError(e);
                      }

                      @Override
                      protected void onSuccess(List<VideoUrlBean> videoUrlBeanList) {
                        mvpModelCallbacks.onSuccess(videoUrlBeanList);
                      }

                      @Override
                      protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        mvpModelCallbacks.onException(baseModel);
                      }
                    });
  }
}
