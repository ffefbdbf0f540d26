/*
 * Builds each tracking event as an ordered list of named parameters. base adds the six shared
 * ones, and each event appends its own. send passes the list and an optional extra map to
 * XnTongjiUtils.createTrack, then posts the resulting JSON through ConsultationApi. The call is
 * enqueued, so every method returns before the report goes out. Both callbacks are empty, so a
 * failed or rejected report is neither retried nor logged, and state in ResponseBean is never
 * read.
 */
package com.evdanix.xntongji;

import android.content.Context;

import com.evdanix.signature.SignatureUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import consultation.ConsultationApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 咨询统计的各个打点：启动、切换产品线、进入与离开咨询。参数经XnTongjiUtils签名、编码后发给统计服务器。
 */
public class XnTongjiCall {

    /** 启动：机型（-1为没有选过产品线）、用户、产品线 */
    public static void startup(Context context, int mobileType, String userId, String skuId) {
        // startup sends empty scene and position and uses the serial number from XnTongjiUtils;
        // mobileType goes as text, so -1 becomes "-1".
        ArrayList<SignatureUtils.Param> params = base(skuId, "", "", "startup", XnTongjiUtils.getSerialNumber(context), userId);
        params.add(new SignatureUtils.Param("mobileType", String.valueOf(mobileType)));
        send(context, params, null);
    }

    /** 切换产品线 */
    public static void chooseSkuSL(Context context, String userName, String time, String createUserName) {
        // SKU, scene, position and user come from values held by XnTongjiUtils, not from the
        // caller, and time is sent under the serialNumber name.
        ArrayList<SignatureUtils.Param> params = base(String.valueOf(XnTongjiUtils.getSku(context)), XnTongjiUtils.getScene(context),
                XnTongjiUtils.getPosition(context), "chooseSku", time, XnTongjiUtils.getUserId(context));
        params.add(new SignatureUtils.Param("userName", userName));
        params.add(new SignatureUtils.Param("createUserName", createUserName));
        send(context, params, null);
    }

    /** 从班级进入咨询：附带班级id、班型与入口 */
    public static void consultation(Context context, int skuId, String scene, String position, String action, String serialNumber,
                                    String userId, String mobile, String wx, int cplanner, int classId, String classTypeTitle, int entry) {
        // Unlike the other overload, the SKU and user id here come from the arguments.
        ArrayList<SignatureUtils.Param> params = base(String.valueOf(skuId), scene, position, action, serialNumber, userId);
        params.add(new SignatureUtils.Param("mobile", mobile));
        params.add(new SignatureUtils.Param("wx", wx));
        params.add(new SignatureUtils.Param("cplanner", String.valueOf(cplanner)));
        // LinkedHashMap keeps insertion order, so classId, classTypeTitle and entry reach
        // createTrack in that order. This is the only event that passes a non-null extendParam.
        Map<String, Object> extend = new LinkedHashMap<>();
        extend.put("classId", classId);
        extend.put("classTypeTitle", classTypeTitle);
        extend.put("entry", entry);
        send(context, params, extend);
    }

    /** 进入咨询（用户凭据与联系方式） */
    public static void consultation(Context context, String token, String scene, String position, String action, String serialNumber,
                                    String userName, String mobile, String email, String qq) {
        // The SKU and user id are read from XnTongjiUtils, and the caller supplies every other
        // value.
        ArrayList<SignatureUtils.Param> params = base(String.valueOf(XnTongjiUtils.getSku(context)), scene, position, action, serialNumber,
                XnTongjiUtils.getUserId(context));
        params.add(new SignatureUtils.Param("token", token));
        params.add(new SignatureUtils.Param("userName", userName));
        params.add(new SignatureUtils.Param("mobile", mobile));
        params.add(new SignatureUtils.Param("email", email));
        params.add(new SignatureUtils.Param("qq", qq));
        send(context, params, null);
    }

    /** 离开咨询页面 */
    public static void consultationOut(Context context, String skuName, String scene, String position, String serialNumber,
                                       String studentId, String nickName, String mobile, String userType) {
        // The action is fixed as "econsultOut", and studentId fills the userId slot.
        ArrayList<SignatureUtils.Param> params = base(String.valueOf(XnTongjiUtils.getSku(context)), scene, position, "econsultOut",
                serialNumber, studentId);
        params.add(new SignatureUtils.Param("skuName", skuName));
        params.add(new SignatureUtils.Param("nickName", nickName));
        params.add(new SignatureUtils.Param("mobile", mobile));
        params.add(new SignatureUtils.Param("userType", userType));
        send(context, params, null);
    }

    private static ArrayList<SignatureUtils.Param> base(String skuCode, String scene, String position, String action,
                                                        String serialNumber, String userId) {
        // A fresh list per call, so events never share parameters, and the order of adds is the
        // order createTrack receives.
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("skuCode", skuCode));
        params.add(new SignatureUtils.Param("scene", scene));
        params.add(new SignatureUtils.Param("position", position));
        params.add(new SignatureUtils.Param("action", action));
        params.add(new SignatureUtils.Param("serialNumber", serialNumber));
        params.add(new SignatureUtils.Param("userId", userId));
        return params;
    }

    private static void send(Context context, ArrayList<SignatureUtils.Param> params, Object extendParam) {
        String track = XnTongjiUtils.createTrack(context, params, extendParam);
        // RequestBody.create with a MediaType encodes the text in the charset that type names,
        // UTF-8 here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), track);
        // enqueue runs the request off the calling thread, so this is safe to call from the UI
        // thread.
        ConsultationApi.Companion.api().consultation(body).enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
            }
        });
    }
}
