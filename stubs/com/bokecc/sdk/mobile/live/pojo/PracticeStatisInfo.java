// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo: a value the CC service sends to a DWLiveListener.
// No CC service is here, so none is ever made; the code only names the type.
package com.bokecc.sdk.mobile.live.pojo;

public class PracticeStatisInfo {
}
