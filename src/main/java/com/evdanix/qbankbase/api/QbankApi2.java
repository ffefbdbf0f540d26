/*
 * Each public method builds the {a, b, c} body, stamps the request with TimeFormatter's time and
 * passes the service's Observable to call(), which subscribes the caller's Observer. getSubjects
 * and getExamDate only forward to getSubjectList and getUserSubjectStatistics. The methods are
 * instance methods but share no state, so any instance gives the same results.
 */
package com.evdanix.qbankbase.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The question bank's home data from its server (ApiClient): the SKU's subjects with their modules, the user's figures
 * for a subject, and a subject's special-practice and chapter papers. Each call runs on the io thread,
 * answers on the main thread and ends with the page that asks (provider). The body is {a: sku, b: subject,
 * c: what more the call takes}.
 */
public class QbankApi2 {
    /**
     * c is always present: calls with nothing more to send put 0 there, and getSubjectList puts
     * its type.
     */
    private static HashMap<String, Object> body(int skuCode, int subjectCode, int c) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", skuCode);
        map.put("b", subjectCode);
        map.put("c", c);
        return map;
    }

    /**
     * subscribeOn runs the request on the io thread, and observeOn delivers the results on the
     * main thread. bindToLifecycle ends the stream when the provider's lifecycle ends, so a result
     * that arrives later never reaches the page.
     */
    private static <T> void call(LifecycleProvider<?> provider, Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindToLifecycle())
                .subscribe(observer);
    }

    private static String time() {
        return TimeFormatter.getTime();
    }

    /** The SKU's subjects (only subjectCode's when it is not 0), each with its modules and wrong counts. */
    public void getSubjectList(LifecycleProvider<?> provider, int skuCode, int subjectCode, int type,
                               Observer<? super BaseModle<ASList<Subject>>> observer) {
        // For example, skuCode 5, subjectCode 0 and type 1 send {a: 5, b: 0, c: 1}.
        call(provider, ApiClient.getService().getSubjectList(time(), body(skuCode, subjectCode, type)), observer);
    }

    public void getSubjects(LifecycleProvider<?> provider, int skuCode, int subjectCode, int type,
                            Observer<? super BaseModle<ASList<Subject>>> observer) {
        getSubjectList(provider, skuCode, subjectCode, type, observer);
    }

    /** The user's questions done, correct rate, target score and exam dates for a subject. */
    public void getUserSubjectStatistics(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                                         Observer<? super BaseModle<UserSubjectStatistics>> observer) {
        // c is 0 because this call needs only the sku and subject; the paper and chapter calls
        // below do the same.
        call(provider, ApiClient.getService().getUserSubjectStatistics(time(), body(skuCode, subjectCode, 0)), observer);
    }

    public void getExamDate(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                            Observer<? super BaseModle<UserSubjectStatistics>> observer) {
        getUserSubjectStatistics(provider, skuCode, subjectCode, observer);
    }

    /** The subject's special-practice papers. */
    public void getPaperList(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                             Observer<? super BaseModle<PaperList>> observer) {
        call(provider, ApiClient.getService().getPaperList(time(), body(skuCode, subjectCode, 0)), observer);
    }

    /** The subject's chapter-test papers. */
    public void getChapterList(LifecycleProvider<?> provider, int skuCode, int subjectCode,
                               Observer<? super BaseModle<PaperList>> observer) {
        call(provider, ApiClient.getService().getChapterList(time(), body(skuCode, subjectCode, 0)), observer);
    }
}
