/*
 * Chain gives each interceptor a new chain set one index later. The step calls proceed when it is
 * done, passing the same StateMessage on; a step that never calls it ends the run.
 */
package duia.living.sdk.core.helper.init.chain;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间打开时的初始化链上的一步：做完自己的事后 proceed 交给下一步。
 */
public interface DuiaInterceptor {

    void intercept(DuiaChain chain, StateMessage stateMessage);

    interface DuiaChain {
        void proceed(StateMessage stateMessage);
    }

    /** 按顺序走完各步的链 */
    class Chain implements DuiaChain {
        private final List<DuiaInterceptor> interceptors;
        private final int index;

        public Chain(List<DuiaInterceptor> interceptors) {
            // The list is copied once, so later edits to the caller's list do not affect a running
            // chain.
            this(new ArrayList<>(interceptors), 0);
        }

        private Chain(List<DuiaInterceptor> interceptors, int index) {
            this.interceptors = interceptors;
            this.index = index;
        }

        @Override
        public void proceed(StateMessage stateMessage) {
            // Past the last step, proceed does nothing.
            if (index < interceptors.size()) {
                interceptors.get(index).intercept(new Chain(interceptors, index + 1), stateMessage);
            }
        }
    }
}
