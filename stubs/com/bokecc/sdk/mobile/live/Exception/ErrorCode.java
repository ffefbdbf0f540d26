// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.Exception.ErrorCode: why a CC call failed.
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    NETWORK_ERROR, PROCESS_FAIL, GET_META_DATA_FAILED
}
