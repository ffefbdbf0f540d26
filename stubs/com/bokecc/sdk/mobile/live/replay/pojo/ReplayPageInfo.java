// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo: one document page of a replay and
// the time (in seconds) it was turned to.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayPageInfo {
}
