/*
 * Builds signed, Base64-encoded tracking payloads from values kept in the private "XnTongJi"
 * SharedPreferences file, and reads device identifiers through the hook class. init,
 * setRegisterParams, setConsultationParmas and the other setters write that file. Most getters
 * read it back with defaults such as -1 or an empty string, so those defaults are what they return
 * until the setters have run. createRegisterTrack gathers the stored registration fields and hands
 * them to createTrackRegister. Like createTrack, that method adds common device fields, sorts
 * every param by key, signs the joined text with MD5 plus a fixed salt, and encodes the JSON
 * result. IMEI, MAC and ANDROID_ID lookups go through XnTongjiUtilsHooks, which substitutes the
 * UniqueIdManager ID.
 */
package com.evdanix.xntongji;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.unique_id.UniqueIdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import device.DeviceInfo2;
import androidx.core.content.ContextCompat;

public class XnTongjiUtils {


    /**
     * Parses the string SDK level; if parsing fails the level stays 0 and the result is false. For
     * example "22" gives false and "23" gives true.
     */
    private static boolean checkIssdk() {
        boolean is23 = false;

        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }

        if (version >= 23) {
            is23 = true;
        }

        return is23;
    }

    /**
     * 组装对应的僵尸参数
     */
    public static String createRegisterTrack(Context context, String action) {
        // appType is -1 until init has stored it, and any value of 0 or less leaves params empty,
        // so the method returns null further down.
        int appType = getAppType(context);
        int sku = getSku(context);
        String scene = getScene(context);
        String position = getPosition(context);
        // The stored serial number is not sent as is: the sent value is the MD5 of the stored
        // deviceId followed by the stored serialNumber.
        String seriaNumber = getSerialNumber(context,getSerialNumber(context));
        String userId = getUserId(context);
        String mobile = getMobile(context);
        String wx = getWx(context);
        int cplanner = getCplanner(context);
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        if (appType > 0) {
            params.add(new SignatureUtils.Param("skuCode", String.valueOf(sku)));
            params.add(new SignatureUtils.Param("scene", scene));
            params.add(new SignatureUtils.Param("position", position));
            params.add(new SignatureUtils.Param("action", action));
            params.add(new SignatureUtils.Param("serialNumber", seriaNumber));
            params.add(new SignatureUtils.Param("userId", userId));
            params.add(new SignatureUtils.Param("mobile", mobile));
            params.add(new SignatureUtils.Param("wx", wx));
            params.add(new SignatureUtils.Param("cplanner", String.valueOf(cplanner)));
        }
        // chatId and optionIds go into a nested extendParam object, not into the signed params; an
        // empty stored value leaves the field unset.
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        RExtendParam extendParam=new RExtendParam();
        if (!TextUtils.isEmpty(sp.getString("chatId", "")))
            extendParam.setChatId(sp.getString("chatId", ""));
        if (!TextUtils.isEmpty(sp.getString("optionIds", "")))
            extendParam.setOptionIds(sp.getString("optionIds", ""));
        // The list is non-empty only when appType > 0, because the nine fields above are added as
        // one block.
        if (params.size()>0)
        return createTrackRegister(context, params,action,extendParam);
        else
         return null;
    }

    /**
     * Modifies the caller's list in place: the common fields and then the signature are appended
     * to it. Sorting before signing makes the signed text independent of the order in which the
     * caller added params.
     */
    public static <T> String createTrack(Context context, ArrayList<SignatureUtils.Param> params,T extendParam) {
        int appType = getAppType(context);
        String channel = getChannel(context);
        String decive = getDeciceId(context);
        boolean isDebug = isDebug(context);
        String IMEI = getIMEI(context);
        String version = getVersion(context);
        params.add(new SignatureUtils.Param("appType", String.valueOf(appType)));
        params.add(new SignatureUtils.Param("platform", "1"));

        params.add(new SignatureUtils.Param("channel", channel));
        params.add(new SignatureUtils.Param("deviceId", decive));
        params.add(new SignatureUtils.Param("debug", String.valueOf(isDebug)));
        params.add(new SignatureUtils.Param("idfaOrImei", IMEI));
        if (!TextUtils.isEmpty(version))
            params.add(new SignatureUtils.Param("version", version));
        // String.compareTo is case-sensitive and orders by UTF-16 code unit, e.g. action < appType
        // < channel < cplanner < debug < deviceId; the signed text depends on this order.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param lhs, SignatureUtils.Param rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            sb.append(param.getKey()).append("=").append(param.getValue());
            sb.append("&");
        }
        // Drops the trailing '&'. The list always holds at least the six common params, so the
        // builder is never empty here.
        sb.deleteCharAt(sb.length() - 1);
        // A fixed salt follows the joined pairs, e.g. "action=click&appType=3&...&wx=-1" plus the
        // salt, and the MD5 of that whole string becomes signature.
        sb.append("YOUR_SIGNATURE_SALT");
        String sign = MD5.GetMD5Code(sb.toString());
        // signature is added after sorting and hashing, so it is not part of its own input and
        // sits last in the list.
        params.add(new SignatureUtils.Param("signature", sign));
        JSONObject jsonObject = new JSONObject();
        // If the list holds a key twice, the later value overwrites the earlier one in the JSON
        // object.
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        if (extendParam!=null)
            jsonObject.put("extendParam", extendParam);
        String json = JSON.toJSONString(jsonObject);
        StringBuilder jsonB = new StringBuilder();
        jsonB.append("{\"track\":\"");
        // Base64 output uses only letters, digits, '+', '/' and '=', so it can sit inside the JSON
        // string literal without escaping; NO_WRAP keeps it free of line breaks.
        String encode = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        jsonB.append(encode);
        jsonB.append("\"}");
        return jsonB.toString();
    }

    /**
     * Same signing and encoding steps as createTrack, with two differences: the signed text stops
     * at a param keyed extendParam, and the wrapping depends on action.
     */
    public static <T> String createTrackRegister(Context context, ArrayList<SignatureUtils.Param> params,String action,T extendParam) {
        int appType = getAppType(context);
        String channel = getChannel(context);
        String decive = getDeciceId(context);
        boolean isDebug = isDebug(context);
        String IMEI = getIMEI(context);
        String version = getVersion(context);
        params.add(new SignatureUtils.Param("appType", String.valueOf(appType)));
        params.add(new SignatureUtils.Param("platform", "1"));

        params.add(new SignatureUtils.Param("channel", channel));
        params.add(new SignatureUtils.Param("deviceId", decive));
        params.add(new SignatureUtils.Param("debug", String.valueOf(isDebug)));
        params.add(new SignatureUtils.Param("idfaOrImei", IMEI));
        if (!TextUtils.isEmpty(version))
            params.add(new SignatureUtils.Param("version", version));
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param lhs, SignatureUtils.Param rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            // Because the list is sorted, a param keyed extendParam and every key sorting after
            // it, such as idfaOrImei, mobile or wx, are left out of the signed text but still go
            // into the JSON.
            if(param.getKey().equals("extendParam"))
                break;
            sb.append(param.getKey()).append("=").append(param.getValue());
            sb.append("&");
        }
        // appType and channel always sort before extendParam, so at least those two pairs are
        // appended and a trailing '&' exists to remove.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("YOUR_SIGNATURE_SALT");
        String sign = MD5.GetMD5Code(sb.toString());
        params.add(new SignatureUtils.Param("signature", sign));
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        if (extendParam!=null)
          jsonObject.put("extendParam", extendParam);
        String json = JSON.toJSONString(jsonObject);
        String encode = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        // register and rfinishAfter get the {"track":...} wrapper; any other action returns the
        // bare Base64 text. A null action makes equals throw NullPointerException.
        if (action.equals("register")||action.equals("rfinishAfter")){
            StringBuilder jsonB = new StringBuilder();
            jsonB.append("{\"track\":\"");
            jsonB.append(encode);
            jsonB.append("\"}");
            return jsonB.toString();
        }else
           return  encode;
    }

    /**
     * 获取appType
     */
    public static int getAppType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // -1 marks an app that init has not set up.
        return sp.getInt("appType", -1);
    }

    /**
     * 获取渠道
     */
    public static String getChannel(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getString("channel", "");
    }

    /**
     * 获取skuCode
     */
    public static int getSku(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // A stored -1 cannot be told apart from no stored value, so it also falls back to the
        // DeviceInfo2 SKU, cast to int.
        if (sp.getInt("skuCode", -1) == -1) {
            return (int) DeviceInfo2.getSkuId(context);
        } else {
            return sp.getInt("skuCode", -1);
        }
    }


    /**
     * 获取利润序列号
     */
    public static String getSerialNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getString("serialNumber", "");
    }

    /**
     * 获取序列号
     */
    public static String getSerialNumber(Context context,String nullSerial) {
        // Returns the MD5 of the stored deviceId followed by nullSerial, e.g. deviceId "abc" and
        // serial "42" hash the text "abc42".
        String dida = MD5.GetMD5Code(getDeciceId(context)+nullSerial);
        return dida;
    }

    /**
     * 获取场景
     */
    public static String getScene(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getString("scene", "");
    }

    /**
     * 获取位置
     */
    public static String getPosition(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getString("position", "");
    }

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getString("version", "");
    }

    /**
     * 获取当前包的版本号
     */
    public static String getLocalVersionName(Context context) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // localVersion stays empty if the package lookup throws.
            localVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * 是否调试模式
     */
    public static boolean isDebug(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getBoolean("isDebug", false);
    }

    /**
     * 获取cplanner
     */
    public static int getCplanner(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        return sp.getInt("cplanner", -1);
    }

    /**
     * 获取deviceId
     */
    public static String getDeciceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", "");
        return deviceId;
    }

    /**
     * 获取mobile
     */
    public static String getMobile(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Unlike the other string fields, mobile defaults to "-1", the same value
        // setRegisterParams stores for an absent number.
        String mobile = sp.getString("mobile", "-1");
        return mobile;
    }

    /**
     * 获取uid
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        return userId;
    }

    /**
     * 获取Wx信息
     */
    public static String getWx(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        String wx = sp.getString("wx", "");
        return wx;
    }


    /***
     * 设置appType
     */
    public static void init(Context context, int versionCode, int appType, String channel, boolean isDebug) {
        // versionCode goes into a static field, not into the preferences.
        XnTongjiConstants.versionCode = versionCode;
        String deviceId = UniqueIdManager.Companion.getInstance().getUniqueId();
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Must run before any track is built. commit writes synchronously, so appType, channel,
        // the unique deviceId, the debug flag and the versionName are readable as soon as init
        // returns.
        sp.edit().putInt("appType", appType).putString("channel", channel).putString("deviceId", deviceId).putBoolean("isDebug", isDebug).putString("version", getLocalVersionName(context)).commit();
    }

    /***
     * 设置渠道
     */
    public static void setChannel(Context context, String channel) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sp.edit().putString("channel", channel).commit();
    }

    /***
     * 设置skuCode
     */
    public static void setSku(Context context, int sku) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sp.edit().putInt("skuCode", sku).commit();
    }


    private static void tryCloseMAC(WifiManager mWifiManager) {
        // 重新关闭掉WIFI，防止影响WIFI的使用行为
        mWifiManager.setWifiEnabled(false);
    }

    /**
     * 尝试打开WIFI，以获取MAC地址
     */
    private static boolean tryOpenMAC(WifiManager mWifiManager) {
        // Returns true only when WiFi was neither enabled nor enabling, meaning this call asked
        // for it to be switched on and the caller has to switch it off again.
        boolean mNeedClose = false;
        int state = mWifiManager.getWifiState();
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING: {
                mNeedClose = false;
            }
            break;
            default: {
                mNeedClose = true;
                mWifiManager.setWifiEnabled(true);
            }
                break;
        }
        return mNeedClose;
    }

    /**
     * 尝试获取MAC地址
     */
    private static String tryGetMAC(WifiManager mWifiManager) {
        // Strips colons and upper-cases the address, e.g. "aa:bb:cc" becomes "AABBCC"; returns
        // null when there is no connection info or no address.
        WifiInfo mInfo = mWifiManager.getConnectionInfo();
        if (mInfo != null && XnTongjiUtilsHooks.getMacAddressProxy(mInfo) != null) {
            return XnTongjiUtilsHooks.getMacAddressProxy(mInfo).replaceAll(":", "").trim().toUpperCase();
        } else {
            return null;
        }
    }

    /**
     * 获取MAC地址，取到空串时打开WIFI后最多重试retryCount次，之后恢复WIFI状态
     */
    private static String getMacFromDevice(Context context, int retryCount) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = tryGetMAC(mWifiManager);
        // Only an empty string leads to the WiFi retry path; a null result is returned at once.
        if (!"".equals(mac)) {
            return mac;
        }
        boolean mNeedClose = tryOpenMAC(mWifiManager);
        // The first retry runs right after enabling and later ones wait 100 ms each, so with
        // retryCount 3 the waits add up to about 200 ms.
        for (int i = 0; i < retryCount; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mac = tryGetMAC(mWifiManager);
            if (!"".equals(mac)) {
                break;
            }
        }
        // WiFi is switched back off only when this method switched it on, so a WiFi the user had
        // enabled stays as it was.
        if (mNeedClose) {
            tryCloseMAC(mWifiManager);
        }
        return mac;
    }

    /**
     * 获取MAC地址，取不到时使用设备唯一ID
     */
    public static String getMacStr(Context context) {
        String mac = getMacFromDevice(context, 3);
        // Falls back to the unique ID when no MAC came back, either null or empty.
        return mac == null || TextUtils.isEmpty(mac) ? UniqueIdManager.Companion.getInstance().getUniqueId() : mac;
    }

    /**
     * 获取设备唯一标识，无读取手机状态权限时返回 -1
     */
    public static String getIMEI(Context context) {
        String IMEI = "-1";
        // 根据读取手机设备信息权限判断是否有此权限从而获取唯一ID
        Log.e("getIMEI", "IMEI:" + ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The device ID comes from the hook, which returns the UniqueIdManager ID, not the
            // telephony value; an empty result still maps to "-1".
            String deviceId = XnTongjiUtilsHooks.getDeviceIdProxy(tm);
            IMEI = TextUtils.isEmpty(deviceId) ? "-1" : deviceId;
        }
        Log.e("getIMEI", "IMEI:" + IMEI);
        return IMEI;
    }



    @SuppressLint("MissingPermission")
    public static String getUniqueID(Context ctx){
        try {
            final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + UniqueIdManager.Companion.getInstance().getUniqueId();
            tmSerial = "" + XnTongjiUtilsHooks.getIMEIProxy(tm);
            androidId = "" + XnTongjiUtilsHooks.getandroididProxy(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The UUID's high 64 bits come from the android ID hash and its low bits from the
            // other two hashes. With the hooks shown, all three strings are the same unique ID,
            // and a null from any source becomes the text "null" through the concatenation.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return deviceUuid.toString();
        }catch (Exception e){
            Log.e("xntongji",e.toString());

        }
        return "";
    }

    /**
     * 是否有经济人
     */
    public static boolean hasEconsulte(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Defaults to true when never set.
        return sp.getBoolean("econsult", true);
    }

    /***
     * 设置经济人
     */
    public static void setEconsulte(Context context, boolean econsult) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        sp.edit().putBoolean("econsult", econsult).commit();
    }

    /***
     * 设置部分个人信息和打点参数,在注册后调用
     */
    public static void setRegisterParams(Context context, int sku, String scene, String position, String serialNumber, String userId, String mobile, String wx, int cplanner, String chatId,   String optionIds) {
        // Empty or "0" userId, mobile and wx are all normalised to "-1".
        if (TextUtils.isEmpty(userId))
            userId = "-1";
        if (userId.equals("0"))
            userId = "-1";
        if (TextUtils.isEmpty(mobile))
            mobile = "-1";
        if (mobile.equals("0"))
            mobile = "-1";
        if (TextUtils.isEmpty(wx))
            wx = "-1";
        if (wx.equals("0"))
            wx = "-1";
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("skuCode", sku).putString("scene", scene)
                .putString("position", position).putString("serialNumber", serialNumber).
                putString("userId", userId).putString("mobile", mobile).putString("wx", wx);
        // Empty chatId and optionIds are written as empty strings rather than skipped, so a value
        // from an earlier call is cleared and createRegisterTrack leaves it out.
        if (TextUtils.isEmpty(chatId))
            editor.putString("chatId", "");
        else
            editor.putString("chatId", chatId);
        if (!TextUtils.isEmpty(optionIds))
            editor.putString("optionIds", optionIds);
        else
            editor.putString("optionIds","");
        editor.putInt("cplanner", cplanner).commit();
    }

    /***
     * 设置部分利润相关参数,在利润进入时调用
     */
    public static void setConsultationParmas(Context context, String scene, String position, String serailnumber) {
        SharedPreferences sp = context.getSharedPreferences("XnTongJi", Context.MODE_PRIVATE);
        // Overwrites only scene, position and serialNumber; sku, user and contact fields from
        // setRegisterParams stay as they were.
        sp.edit().putString("scene", scene).putString("position", position).putString("serialNumber", serailnumber).commit();
    }
}
