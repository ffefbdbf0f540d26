/*
 * Exposed to page JavaScript through its @JavascriptInterface methods, turning page requests into
 * calls on an optional InsuranceView. interactiveFun parses a JSON message with an integer type
 * and a string data field, playInsuranceVideo looks up video addresses and plays the first one,
 * and finishPage closes the screen. Every view call is skipped when no view was supplied, so a
 * bridge built with the one-argument constructor only logs and shows toasts.
 */
package app.insurance;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.ui.home.event.VideoUrlBean;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import contract.InsuranceView;

import java.util.List;

import app.utils.StringUtils2;

/**
 * @Description: 与 h5交互
 */
public class SupportJsBridge {

  public Context context;
  private String scene;
  public InsuranceView iInsuranceView;

  public SupportJsBridge(Context multipleClass) {
    this.context = multipleClass;
  }

  public SupportJsBridge(Context multipleClass,InsuranceView iInsuranceView) {
    this.context = multipleClass;
    this.iInsuranceView = iInsuranceView;
  }

  public SupportJsBridge(Context multipleClass, InsuranceView iInsuranceView, String scene) {
    this.context = multipleClass;
    this.iInsuranceView = iInsuranceView;
    this.scene = scene;
  }

  @JavascriptInterface
  public String interactiveFun(String data) {
    try {
      JSONObject obj = JSON.parseObject(data);
      // A missing type makes getInteger return null, and unboxing it then throws into the catch
      // block. Only type 30 triggers a view call; other types are just logged. The page always
      // gets an empty string back.
      int webType = obj.getInteger("type");
      String webData = obj.getString("data");
      Log.e("SupportJs", webType + "-" + webData);
      if (iInsuranceView != null) {
        switch (webType) {
          case 30:
            iInsuranceView.onInteractiveEvent();
            break;
        }
      }
    } catch (Exception ex) {
      Log.e("SupportJs", ex.getMessage());
    }
    return "";
  }

  @JavascriptInterface
  public void playInsuranceVideo(String classId, final int type) {
    VideoUrlRepository videoUrlRepository = new VideoUrlRepository();
    videoUrlRepository.loadVideoUrls(type, classId, new MVPModelCallbacks<List<VideoUrlBean>>() {
      @Override
      public void onSuccess(List<VideoUrlBean> videoUrlBeans) {
        // Only the first entry is used. A missing view, an empty list, a null first entry or an
        // empty address all lead to the same failure toast.
        if (iInsuranceView != null && StringUtils2.isListNotEmpty(videoUrlBeans) && videoUrlBeans.get(0) != null && StringUtils2.isStringNotEmpty(videoUrlBeans.get(0).getVideoUrl())) {
          iInsuranceView.playVideo(videoUrlBeans.get(0).getVideoUrl());
        } else {
          ToastUtil.showToast("视频地址获取失败");
        }
      }

      @Override
      public void onError(Throwable throwable) {
        ToastUtil.showToast("视频地址获取失败");
      }

      @Override
      public void onException(BaseModel baseModel) {
        ToastUtil.showToast("视频地址获取失败");
      }
    });
  }

  @JavascriptInterface
  public void finishPage(int status) {
    if (iInsuranceView != null) {
      iInsuranceView.finishActivity();
    }
  }
}
