/*
 * Callbacks through which RedEnvelopePresenter drives the red-envelope screen: activity details or
 * their absence, share points, a grab's outcome, grab records, the exchange outcome, plus messages
 * and a loading indicator.
 */
package intgcontract;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;

/**
 * 抢红包页面：RedEnvelopePresenter 把各接口的结果交给它。
 */
public interface RedEnvelopeView {
    void onActivityInfoLoaded(RedActivityEntity entity);

    void onActivityNotFound();

    void onShareIntegralLoaded(Integer integer);

    void onRobResult(RobEntity entity);

    void onRobRecordsLoaded(RobRobRecordEntity entity);

    void onExchangeSuccess(ConversionEntity entity);

    void onExchangeFailed();

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
}
