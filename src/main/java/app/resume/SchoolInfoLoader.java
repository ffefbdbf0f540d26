/*
 * Declares how school information for a resume is loaded.
 */
package app.resume;

import com.evdanix.module_frame.ai_class.SchoolInfoBean;

import callback.InsuranceCallback;

public interface SchoolInfoLoader {

    /**
     * The result is reported through the callback.
     */
    void loadSchoolInfo(SchoolInfoBean info, InsuranceCallback callback);
}
