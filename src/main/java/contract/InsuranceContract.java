/*
 * Model calls used by the insurance and class screens. Each answers through the callback passed in
 * rather than a return value, except tryLoadCachedWorkLists, which also returns a boolean.
 */
package contract;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import callback.InsuranceCallback;

/**
 * 班级、保险与置顶的数据来源；InsuranceCallback 回报的 code 为 16715793–16715797。
 */
public interface InsuranceContract {

    void queryInsuranceBuy(InsuranceCallback insuranceCallback);

    boolean tryLoadCachedWorkLists(InsuranceCallback insuranceCallback);

    void fetchInsuranceText(long classId, MVPModelCallbacks<String> insuranceCallback);

    void loadInsuranceInfo(long classId, InsuranceCallback insuranceCallback);

    void queryClassStudentState(int classStudentId, InsuranceCallback insuranceCallback);

    void loadIntegerFlag(MVPModelCallbacks<Integer> mvpModelCallbacks);

    void refreshClassTopIds(InsuranceCallback insuranceCallback);
}
