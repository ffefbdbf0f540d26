/*
 * Decides whether to open a sales QR page or report an origin id for a SKU. fetchSalesQr first
 * asks a whitelist endpoint whether the SKU is listed, and only when it is does requestSalesQr
 * post signed parameters to a CRM endpoint built by crmApi. A non-empty QR code from that endpoint
 * opens AcqWebViewActivity. Every other outcome (not listed, whitelist failure, null data, empty
 * code, request error) falls through to fetchOriginId, which hands an origin id to the callback.
 * The direct Retrofit calls run on the io scheduler and deliver results on the main thread.
 */
package com.example.duia_customerService.salesqr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.signature.RequestLogInspector;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;
import base.ApiResult;
import provider.ApiServiceProvider;
import qbank.sales.contact.AcqLinkBean;
import qbank.sales.contact.CrmApi;
import app.crm.ApiClient;
import app.common.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SalesQrHelper {

    /**
     * Receives the origin id: an empty string when showEntry is false, otherwise only a non-empty
     * value from the server.
     */
    public interface OriginIdCallback {
        void onOriginId(String originId);
    }

    public interface BoolCallback {
        void onResult(boolean result);
    }


    /**
     * 获取销售二维码
     * 1.调用接口判断skuId是否在白名单，2.在白名单则请求销售二维码，否则（或二维码为空、请求失败时）获取originId
     */

    @SuppressLint("CheckResult")
    public static void fetchSalesQr(int skuId, @NotNull String originId, @NotNull String jumpUrl, boolean showEntry, OriginIdCallback callback) {
        // The whitelist answer arrives as allowed, so the QR request starts only after
        // checkWhitelist has called back; if it never calls back, nothing further runs.
        checkWhitelist(skuId, allowed -> requestSalesQr(skuId, originId, jumpUrl, callback, showEntry, allowed));
    }

    private static void requestSalesQr(int skuId, String originId, String jumpUrl, OriginIdCallback callback, boolean showEntry, boolean allowed) {
        if (allowed) {
            // The JSON body is built from signed parameters of the SKU, origin id and jump URL.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    ApiClient.buildSignedParams(skuId, originId, jumpUrl));
            crmApi().getAcqLink(requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(acqLinkBaseModel -> onSalesQrResult(callback, showEntry, acqLinkBaseModel),
                            throwable -> onSalesQrError(callback, showEntry, throwable));
        } else {
            // Not whitelisted, so the QR request is skipped; a null callback ends the flow here,
            // since fetchOriginId calls the callback without checking it.
            if (callback != null) {
                fetchOriginId(showEntry, callback);
            }
        }
    }

    /**
     * Reports true only when the whitelist endpoint succeeds and its list holds the SKU as a
     * decimal string; errors and server exceptions report false.
     */
    public static void checkWhitelist(int skuId, BoolCallback callback) {
        AcqApiClient.createApi().getSkuWhitelist(skuId).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<String>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel t) {
                        super.onException(t);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    protected void onSuccess(List<String> stringList) {
                        if (callback != null) {
                            //判断stringList.contains(skuId)
                            boolean result = stringList != null && stringList.contains(String.valueOf(skuId));
                            callback.onResult(result);
                        }
                    }
                });
    }

    public static void fetchOriginId(boolean showEntry, OriginIdCallback callback) {
        // With showEntry false no request is made and the callback gets an empty string at once.
        if (!showEntry) {
            callback.onOriginId("");
            return;
        }
        ApiServiceProvider.Companion.getInstance().getOriginId().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ApiResult<String> stringApiResult) {
                        // The callback fires only for code 200 with non-empty data; other codes,
                        // empty data and errors leave it uncalled.
                        if (stringApiResult.getCode() == 200) {
                            if (!TextUtils.isEmpty(stringApiResult.getData())){
                                callback.onOriginId(stringApiResult.getData());
                                Log.e("jdoe", "originid:" + stringApiResult.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static CrmApi crmApi() {
        // Picks one of two gateway base URLs from the environment value shifted right by 15,
        // passing either one through ServerSetting.url.
        String baseUrl = AppConfig.getEnvironment() >> 15 != 3 ? app.config.ServerSetting.url("https://crm-gateway.evdanix.com") : app.config.ServerSetting.url("http://crm-gateway.test.evdanix.com");
        // A new Retrofit and OkHttp client are built on every call.
        return createApi(baseUrl);
    }

    private static CrmApi createApi(String baseUrl) {
        HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor();
        mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        Retrofit mRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new Interceptor() {
                            @NonNull
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // Rewrites each response so that a resInfo of -1 or an empty
                                // string that closes an object reaches Gson as null, e.g.
                                // {"resInfo":-1} becomes {"resInfo":null}.
                                Response originalResponse = chain.proceed(chain.request());
                                ResponseBody body = originalResponse.body();
                                // string() reads and consumes the whole body, so a new body with
                                // the same content type must replace it in the returned response.
                                String oldContent = body.string();
                                String newContent = oldContent;
                                if (oldContent.contains("resInfo\":-1}")) {
                                    newContent = oldContent.replace("resInfo\":-1}", "resInfo\":null}");
                                }
                                // This check runs on the output of the first replacement, so both
                                // patterns are handled in one pass.
                                if (newContent.contains("resInfo\":\"\"}")) {
                                    newContent = newContent.replace("resInfo\":\"\"}", "resInfo\":null}");
                                }
                                ResponseBody newBody = ResponseBody.create(body.contentType(), newContent);

                                return originalResponse.newBuilder().body(newBody).build();
                            }
                        })
                        .addInterceptor(new RequestLogInspector())
                        .addInterceptor(mLogInterceptor)
                        .hostnameVerifier(SalesQrHelper::verifyHostname)
                        .build())
                .build();
        return mRetrofit.create(CrmApi.class);
    }

    /**
     * Delegates each check to the default hostname verifier of HttpsURLConnection.
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    }


    private static void onSalesQrResult(OriginIdCallback callback, boolean showEntry, ApiResult<AcqLinkBean> acqLinkBaseModel) throws Exception {
        // A null model or null data falls back to the origin id lookup, as does an empty QR code
        // below.
        if (acqLinkBaseModel == null || acqLinkBaseModel.getData() == null) {
            if (callback == null) {
                return;
            }
            fetchOriginId(showEntry, callback);
            return;
        }
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(acqLinkBaseModel.getData().getSalesQRCode())) {
            fetchOriginId(showEntry, callback);
            return;
        }
        // When a QR code is present the callback is not called; instead the code string goes to
        // AcqWebViewActivity, started with FLAG_ACTIVITY_NEW_TASK.
        AcqWebViewActivity.Companion.start(AppContextHelper.getContext(), Intent.FLAG_ACTIVITY_NEW_TASK, acqLinkBaseModel.getData().getSalesQRCode());
    }

    /**
     * Any error from the QR request falls back to the origin id lookup; the throwable itself is
     * not used.
     */
    private static void onSalesQrError(OriginIdCallback callback, boolean showEntry, Throwable throwable) throws Exception {
        if (callback == null) {
            return;
        }
        fetchOriginId(showEntry, callback);
    }

}
