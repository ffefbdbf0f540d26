/*
 * Follows the current sku using only session data. It reads skuID from LVDataTransfer, adds the
 * sku to the session's followed set when it is missing, tags the follow button, and reports back
 * through FollowSkuIml.
 */
package duia.living.sdk.living.play.chain.interceptor;

import com.evdanix.tool_core.helper.UserSession;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.util.HashSet;
import java.util.Set;

/**
 * 关注当前直播的项目(sku)：记入用户的关注列表，关注按钮的 tag 改为 "yes"。
 */
public class FollowInterceptor {

    private final BaseViewBuilder viewBuilder;

    public FollowInterceptor(BaseViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    /** isSuccess 为 false 表示原来就已关注 */
    public void followSku(FollowSkuIml callback) {
        long skuId = LVDataTransfer.getInstance().getLvData().skuID;
        // A skuID of 0, as left by missing extras, reports followError without touching the list
        // or the button.
        if (skuId <= 0) {
            callback.followError();
            return;
        }
        boolean followed = UserSession.isFollowedSku(skuId);
        if (!followed) {
            // The followed set is copied, extended and written back whole through setFollowedSkus.
            Set<String> skus = new HashSet<>(UserSession.getFollowedSkus());
            skus.add(String.valueOf(skuId));
            UserSession.setFollowedSkus(skus);
        }
        viewBuilder.getIv_guanzhu().setTag("yes");
        callback.followSuccess(!followed);
    }

    public interface FollowSkuIml {
        void followError();

        void followSuccess(boolean isSuccess);
    }
}
