package app.resume;

import com.evdanix.module_frame.ai_class.ResumeJobIntensionBean;
import com.evdanix.module_frame.ai_class.SchoolInfoBean;

/**
 * Display contract for the resume screen; it offers three channels for text: message, tip and
 * error.
 */
public interface ResumeView {

    /**
     * 展示简历求职意向信息
     *
     * @param jobIntentionBean 简历求职意向信息
     */
    void showJobIntention(ResumeJobIntensionBean jobIntentionBean);

    /**
     * 展示用户院校信息
     *
     * @param schoolInfo 院校信息
     */
    void showSchoolInfo(SchoolInfoBean schoolInfo);

    /**
     * 展示提示信息
     *
     * @param msg 提示信息
     */
    void showMessage(String msg);

    /**
     * 展示提示
     *
     * @param msg 提示信息
     */
    void showTip(String msg);

    /**
     * 展示错误信息
     *
     * @param msg 错误信息
     */
    void showError(String msg);
}
