/*
 * One eager instance holding skin observers. attach ignores an observer already in the list, so a
 * page that attaches on every resume is held once.
 */
package duia.living.sdk.skin.load;

import duia.living.sdk.skin.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * 换肤的登记处：页面在前台时登记，离开时注销。
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();
    private final List<ISkinUpdate> observers = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }
}
