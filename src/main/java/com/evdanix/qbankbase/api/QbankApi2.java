package com.evdanix.qbankbase.api;

import com.evdanix.living_sdk.living.basemodel.BaseModle;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import app.config.ServerSetting;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The question bank's home data from its server: the SKU's subjects with their modules, the user's figures
 * for a subject, and a subject's special-practice and chapter papers. Each call runs on the io thread,
 * answers on the main thread and ends with the page that asks (provider). The body is {a: sku, b: subject,
 * c: what more the call takes, userId}; t is the time of the request.
 */
public class QbankApi2 {
    private static Service service;

    interface Service {
        @POST("qbank/subject/list")
        Observable<BaseModle<ASList<Subject>>> getSubjectList(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/subject/statistics")
        Observable<BaseModle<UserSubjectStatistics>> getUserSubjectStatistics(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/paper/specials")
        Observable<BaseModle<PaperList>> getPaperList(@Query("t") String t, @Body HashMap<String, Object> map);

        @POST("qbank/paper/chapters")
        Observable<BaseModle<PaperList>> getChapterList(@Query("t") String t, @Body HashMap<String, Object> map);
    }

    private static synchronized Service service() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://qbank-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Service.class);
        }
        return service;
    }

    private static HashMap<String, Object> body(int skuCode, int subjectCode, int c) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", skuCode);
        map.put("b", subjectCode);
        map.put("c", c);
        map.put("userId", LoginManager.getUserId());
        return map;
    }

    private static <T> void call(LifecycleProvider<?> provider, Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindToLifecycle())
                .subscribe(observer);
    }

    private static String time() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The SKU's subjects (only subjectCode's when it is not 0), each with its modules and wrong counts. */
    public void getSubjectList(LifecycleProvider<?> provider, int skuCode, int subjectCode, int type,
                               Observer<? super BaseModle<ASList<Subject>>> observer) {
        call(provider, service().getSubjectList(time(), body(skuCode, subjectCode, type)), observer);
    }

    public void getSubjects(LifecycleProvider<?> provider, int skuCode, int subjectCode, int type,
                            Observer<? super BaseModle<ASList<Subject>>> observer) {
        getSubjectList(provider, skuCode, subjectCode, type, observer);
    }

    /** The user's questions done, correct rate, target score and exam dates for a subject. */
    public void getUserSubjectStatistics(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                                         Observer<? super BaseModle<UserSubjectStatistics>> observer) {
        call(provider, service().getUserSubjectStatistics(time(), body(skuCode, subjectCode, 0)), observer);
    }

    public void getExamDate(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                            Observer<? super BaseModle<UserSubjectStatistics>> observer) {
        getUserSubjectStatistics(provider, skuCode, subjectCode, observer);
    }

    /** The subject's special-practice papers. */
    public void getPaperList(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                             Observer<? super BaseModle<PaperList>> observer) {
        call(provider, service().getPaperList(time(), body(skuCode, subjectCode, 0)), observer);
    }

    /** The subject's chapter-test papers. */
    public void getChapterList(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                               Observer<? super BaseModle<PaperList>> observer) {
        call(provider, service().getChapterList(time(), body(skuCode, subjectCode, 0)), observer);
    }
}
