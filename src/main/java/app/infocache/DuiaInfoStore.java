/*
 * Keeps app-wide SKU, member-level and per-user subject choices in one private SharedPreferences
 * file, exposed through a single shared instance. getInstance opens the file on the first call.
 * Later calls ignore their context. The getters read a value from disk once and then keep it in a
 * field. Plain flags and the per-user subject values go straight to disk on every call. Writes use
 * commit, which is synchronous, except for the SKU id and name, which use apply and so return
 * before the disk write.
 */
package app.infocache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import config.InfoConfig;

import java.util.Map;

@SuppressLint({"ApplySharedPref", "NewApi"})
public class DuiaInfoStore implements InfoConfig {

    // Set only by initPrefs; every accessor checks for null first and falls back to a default or
    // does nothing.
    private SharedPreferences prefs;

    // Created lazily inside the class lock; all reads and writes in this class go through this one
    // object.
    private static DuiaInfoStore instance;

    // In-memory copies; 0 or null means "not loaded yet", so a stored value of 0 or null is read
    // from disk again on every getter call.
    private long skuId;
    private long skuParentId;
    private String skuName;
    private String memberLevelIcon;
    private int memberLevel;
    private Map<String, String> memberLevelIconMap;

    private DuiaInfoStore() {
    }

    // Checks for null before and after taking the lock, so only one instance is ever built even
    // when threads race on the first call.
    public static DuiaInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DuiaInfoStore.class) {
                if (instance == null) {
                    instance = new DuiaInfoStore();
                    instance.initPrefs(context);
                }
            }
        }
        return instance;
    }

    private void initPrefs(Context context) {
        prefs = context.getSharedPreferences("duia_info_config", Context.MODE_PRIVATE);
    }

    @Override
    public void setSkuZx(boolean isZx) {
        if (prefs != null) {
            prefs.edit().putBoolean("duia_info_sku_zx", isZx).commit();
        }
    }

    @Override
    public boolean isSkuZx() {
        // Returns true both when prefs is missing and when the flag was never saved.
        return prefs == null || prefs.getBoolean("duia_info_sku_zx", true);
    }

    @Override
    public void setSkuId(long skuId) {
        // Compares against the cached field, which is still 0 until getSkuId has loaded it, so
        // saving 0 at that point writes nothing.
        if (instance.skuId == skuId) return;
        if (prefs != null) {
            prefs.edit().putLong("duia_info_sku_id", skuId).apply();
            instance.skuId = skuId;
        }
    }

    @Override
    public long getSkuId() {
        // Lazy load: the first non-zero result is kept and the disk is not read again.
        if (skuId == 0L && prefs != null) {
            skuId = prefs.getLong("duia_info_sku_id", 0L);
        }
        return skuId;
    }

    @Override
    public void setSkuName(String skuName) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_sku_name", skuName).apply();
            instance.skuName = skuName;
        }
    }

    @Override
    public String getSkuName() {
        if (skuName == null && prefs != null) {
            return (skuName = prefs.getString("duia_info_sku_name", null));
        }
        return skuName;
    }

    @Override
    public Map<String, String> getMemberLevelIconMap() {
        // If no JSON was stored, Gson returns null for the null string, so the map stays null and
        // parsing runs again on the next call.
        if (memberLevelIconMap == null && prefs != null) {
            String iconStr = prefs.getString("duia_info_member_level_icon_list", null);
            memberLevelIconMap = new Gson().fromJson(iconStr, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return memberLevelIconMap;
    }

    @Override
    public int getMemberLevel() {
        if (memberLevel == 0 && prefs != null) {
            memberLevel = prefs.getInt("duia_info_member_level", 0);
        }
        return memberLevel;
    }

    @Override
    public String getMemberLevelIcon() {
        if (memberLevelIcon == null && prefs != null) {
            memberLevelIcon = prefs.getString("duia_info_member_level_icon", null);
        }
        return memberLevelIcon;
    }
    
    @Override
    public long getSkuParentId() {
        if (skuParentId == 0L && prefs != null) {
            skuParentId = prefs.getLong("duia_info_sku_parent_id", 0L);
        }
        return skuParentId;
    }

    // The key is built per user, e.g. uid 42 is stored as "duia_info_subject_id_42".
    @Override
    public void saveSubjectId(long uid, long intentionCityId) {
        if (prefs != null) {
            prefs.edit().putLong("duia_info_subject_id_" + uid, intentionCityId).commit();
        }
    }

    @Override
    public long getSubjectId(long uid) {
        return prefs == null ? 0 : prefs.getLong("duia_info_subject_id_" + uid, 0);
    }

    @Override
    public void saveSubjectName(long uid, long sku, String cPosition) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_subject_name_" + uid + "_" + sku, cPosition).commit();
        }
    }

    // The key combines the user and SKU, e.g. uid 42 and sku 7 give
    // "duia_info_tk_subject_name_42_7", the same key saveTkSubjectName writes.
    @Override
    public String getTkSubjectName(long uid, long sku) {
        return prefs == null ? null : prefs.getString("duia_info_tk_subject_name_" + uid + "_" + sku, null);
    }

    @Override
    public void saveTkSubjectId(long uid, long tkSubject) {
        if (prefs != null) {
            prefs.edit().putLong("duia_info_tk_subject_id_" + uid, tkSubject).commit();
        }
    }

    @Override
    public long getTkSubjectId(long uid) {
        return prefs == null ? 0 : prefs.getLong("duia_info_tk_subject_id_" + uid, 0);
    }

    @Override
    public void saveTkSubjectName(long uid, long sku, String aCity) {
        if (prefs != null) {
            prefs.edit().putString("duia_info_tk_subject_name_" + uid + "_" + sku, aCity).commit();
        }
    }
}
