// Stand-in for the Gensee SDK's com.gensee.taskret.OnTaskRet: told whether an asynchronous player task succeeded.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean succeeded, int code, String message);
}
