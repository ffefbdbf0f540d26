/*
 * A process-wide singleton. It checks whether opening a system class must first go to the class
 * home page, and it caches the roll-fill state. getIsRollFill returns 0 until getRollFillByNet has
 * completed once. Its value therefore depends on that request having been made earlier.
 * isNeedIntercept is a pure function of its arguments.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import api.ApiService;

/**
 * 点开系统班前的拦截：开班通知未读或协议待签时先进班级首页处理；用户的学籍信息是否已填。
 */
public class ClassListFiltHelper {

    private static final ClassListFiltHelper INSTANCE = new ClassListFiltHelper();

    /**
     * Shared by every caller through INSTANCE. Only the request callback writes it.
     */
    private int isRollFill;

    public static ClassListFiltHelper getInstance() {
        return INSTANCE;
    }

    /** 学籍信息：1 已填，2 未填，0 还没取到 */
    public int getIsRollFill() {
        return isRollFill;
    }

    /** 从服务器取用户（null 为当前用户）的学籍信息是否已填并记下；callbacks 可为空 */
    public void getRollFillByNet(final MVPModelCallbacks<Integer> callbacks, Long userId) {
        // A null state from the server resets the cache to 0 rather than keeping an older value.
        // The same result is also passed on to callbacks.
        AiClassFrameHelper.request(ServiceGenerator.getService(ApiService.class).getRollFill(userId == null ? UserSession.getUserId() : userId),
                state -> isRollFill = state == null ? 0 : state, callbacks);
    }

    /** 0 不拦截，1 开班通知未读，2 协议待签 */
    public int isNeedIntercept(int classStudentId, int classOpenNoticeStatus, int agreementStatus, int agreementType,
                               int insuranceId) {
        // The notice check comes first, so an unread notice wins even when an agreement is also
        // unsigned. For example, notice 0, type 2 and status 0 give 2. classStudentId and
        // insuranceId do not affect the result.
        if (classOpenNoticeStatus == 1) return 1;
        if (agreementType > 0 && agreementStatus == 0) return 2;
        return 0;
    }
}
