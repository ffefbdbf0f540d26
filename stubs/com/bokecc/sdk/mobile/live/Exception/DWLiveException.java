// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.Exception.DWLiveException: a CC failure and its code.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    private final ErrorCode errorCode;

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
