/*
 * Stores the chosen sku, its info as JSON and the subject chosen for each sku, all in one private
 * preferences file. Every reader of the current sku, under whatever name, goes through getSkuId.
 * The sku-info readers go through skuInfoField, which parses the stored JSON again on each call.
 * Writes use apply(), so they land in memory at once and on disk later.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前选择的项目(sku)与科目，保存在SharedPreferences里：sku id、sku信息，以及每个sku下选中的
 * 科目id和科目名。各个调用方用不同的名字读取同一个当前sku id。
 */
public class DeviceInfo2 {

    private static final String PREFS = "device_info_sku";
    private static final String KEY_SKU_ID = "sku_id";
    private static final String KEY_SKU_INFO = "sku_info";
    private static final String KEY_SUBJECT_ID = "subject_id_";
    private static final String KEY_SUBJECT_NAME = "subject_name_";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LEVEL_BADGE = "level_badge";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- 当前sku ----

    /** 当前sku id，未选择时为0 */
    public static long getSkuId(Context context) {
        return prefs(context).getLong(KEY_SKU_ID, 0);
    }

    public static void setSkuId(Context context, long skuId) {
        prefs(context).edit().putLong(KEY_SKU_ID, skuId).apply();
    }

    /**
     * This and the id readers that follow return the same stored sku id, so changing KEY_SKU_ID
     * affects all of them.
     */
    public static long getSku(Context context) {
        return getSkuId(context);
    }

    public static long skuId(Context context) {
        return getSkuId(context);
    }

    public static long getId(Context context) {
        return getSkuId(context);
    }

    public static long getCurrentId(Context context) {
        return getSkuId(context);
    }

    public static long deviceType(Context context) {
        return getSkuId(context);
    }

    public static long getDeviceCode(Context context) {
        return getSkuId(context);
    }

    public static long getDeviceId(Context context) {
        return getSkuId(context);
    }

    public static long getAppId(Context context) {
        return getSkuId(context);
    }

    public static long getPlatformId(Context context) {
        return getSkuId(context);
    }

    /** 当前sku的完整信息(json保存) */
    public static void setSkuInfo(Context context, Object skuInfo) {
        // Passing null stores null, which SharedPreferences treats as removing the key;
        // skuInfoField then returns null.
        prefs(context).edit().putString(KEY_SKU_INFO, skuInfo == null ? null : new Gson().toJson(skuInfo)).apply();
    }

    /**
     * Returns the first listed field that is present and not JSON null, as a string: with
     * {"name":"A"} and the names skuName, name, it returns "A". Missing or unparsable JSON, or a
     * top level that is not an object, gives null. A first matching field that is an object also
     * gives null, because Gson throws a RuntimeException there and the later names are not tried.
     */
    private static String skuInfoField(Context context, String... names) {
        String json = prefs(context).getString(KEY_SKU_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            JsonObject info = JsonParser.parseString(json).getAsJsonObject();
            for (String name : names) {
                JsonElement value = info.get(name);
                if (value != null && !value.isJsonNull()) {
                    return value.getAsString();
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    public static String getSkuName(Context context) {
        return skuInfoField(context, "skuName", "name");
    }

    public static String getDeviceName(Context context) {
        return getSkuName(context);
    }

    public static String getAppDisplayName(Context context) {
        return getSkuName(context);
    }

    /** 当前sku所属学院id，来自sku信息，没有时为0 */
    public static long collegeId(Context context) {
        String id = skuInfoField(context, "collegeId");
        try {
            // The field is read as text and then parsed: "12" gives 12, while "12.5", other text
            // or a missing field give 0.
            return id == null ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 已选择过sku */
    public static boolean isFlagSet(Context context) {
        // Checks that the key exists, not its value, so a stored id of 0 still counts as chosen;
        // getSkuId cannot tell 0 from unset.
        return prefs(context).contains(KEY_SKU_ID);
    }

    // ---- 每个sku下的科目 ----

    public static long getSubjectId(Context context, long skuId) {
        // The key is the prefix plus the sku id, so sku 7 reads "subject_id_7"; the result is 0
        // when nothing was stored.
        return prefs(context).getLong(KEY_SUBJECT_ID + skuId, 0);
    }

    /** 该sku所选的科目，没有选过时为subId */
    public static long getSubjectId(Context context, int skuId, int subId) {
        // Reads the same key as the long overload, only with the caller's default.
        return prefs(context).getLong(KEY_SUBJECT_ID + skuId, subId);
    }

    public static void setSubjectId(Context context, long skuId, long subjectId) {
        prefs(context).edit().putLong(KEY_SUBJECT_ID + skuId, subjectId).apply();
    }

    public static String getSubjectName(Context context, long skuId, long subjectId) {
        // The key joins sku and subject, so sku 7 with subject 3 uses "subject_name_7_3"; the
        // result is null when unset.
        return prefs(context).getString(KEY_SUBJECT_NAME + skuId + "_" + subjectId, null);
    }

    public static void setSubjectName(Context context, long skuId, long subjectId, String name) {
        prefs(context).edit().putString(KEY_SUBJECT_NAME + skuId + "_" + subjectId, name).apply();
    }

    /**
     * Reads and writes the same subject_id_ key as getSubjectId and setSubjectId, so both pairs of
     * names share one value.
     */
    public static long getTimestamp(Context context, long skuId) {
        return getSubjectId(context, skuId);
    }

    public static void setTimestamp(Context context, long skuId, long value) {
        setSubjectId(context, skuId, value);
    }

    /**
     * Shares the subject_name_ key with getSubjectName and setSubjectName.
     */
    public static String getToken(Context context, long skuId, long subjectId) {
        return getSubjectName(context, skuId, subjectId);
    }

    public static void setToken(Context context, long skuId, long subjectId, String value) {
        setSubjectName(context, skuId, subjectId, value);
    }

    // ---- 用户 ----

    public static long getUserId(Context context) {
        // The context is ignored; the id comes from UserSession.
        return UserSession.getUserId();
    }

    /** 用户等级 */
    public static int getDeviceLevel(Context context) {
        return prefs(context).getInt(KEY_LEVEL, 0);
    }

    /** 用户等级徽章图片地址 */
    public static String getLevelBadge(Context context) {
        return prefs(context).getString(KEY_LEVEL_BADGE, "");
    }

    /** 等级与徽章地址，key为等级 */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        // Builds a new one-entry map on each call: level 3 with no badge gives {"3": ""}.
        map.put("" + getDeviceLevel(context), getLevelBadge(context));
        return map;
    }
}
