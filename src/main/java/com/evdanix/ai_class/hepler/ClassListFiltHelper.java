package com.evdanix.ai_class.hepler;

/**
 * 点开系统班前的拦截：开班通知未读或协议待签时先进班级首页处理。
 */
public class ClassListFiltHelper {

    private static final ClassListFiltHelper INSTANCE = new ClassListFiltHelper();

    public static ClassListFiltHelper getInstance() {
        return INSTANCE;
    }

    /** 0 不拦截，1 开班通知未读，2 协议待签 */
    public int isNeedIntercept(int classStudentId, int classOpenNoticeStatus, int agreementStatus, int agreementType,
                               int insuranceId) {
        if (classOpenNoticeStatus == 1) return 1;
        if (agreementType > 0 && agreementStatus == 0) return 2;
        return 0;
    }
}
