// Stand-in for the ShareSDK framework's cn.sharesdk.framework.Platform: a share/sign-in platform (WeChat, QQ, ...). No
// platform client and no ShareSDK service are on this machine, so authorize() and share() answer the listener with an
// error (a <Name>ClientNotExistException) from a worker thread of its own, as the SDK does (its callers post to the
// main thread or prepare a Looper there), and nothing is signed in or shared.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    /** What one share sends: the values the code sets, kept by name. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setWxPath(String wxPath) {
            put("wxPath", wxPath);
        }

        public void setWxUserName(String wxUserName) {
            put("wxUserName", wxUserName);
        }

        public void setWxMiniProgramType(int type) {
            put("wxMiniProgramType", type);
        }
    }

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform's own app is installed; none is here. */
    public boolean isClientValid() {
        return false;
    }

    /**
     * The flag is stored but nothing reads it, so in this stub turning single sign-on off changes
     * nothing, unlike ShareSDK, where it makes authorisation go through the web page instead of
     * the platform app.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    /**
     * The params are ignored in this stub, while ShareSDK sends them to the platform.
     */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    void fail(final int action) {
        final PlatformActionListener current = listener;
        if (current == null) {
            return;
        }
        final Throwable error = ClientNotExistException.of(name);
        Thread worker = new Thread(() -> current.onError(Platform.this, action, error), "ShareSDK-" + name);
        worker.setDaemon(true);
        worker.start();
    }
}
