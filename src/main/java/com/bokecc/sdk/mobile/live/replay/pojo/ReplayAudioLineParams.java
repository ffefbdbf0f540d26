/*
 * Holds a list of integer audio line values for replay. It offers an empty constructor, a
 * list-taking constructor, accessors and a text form whose body PatchProxy can replace.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

/**
 * 回放音频线路参数类
 */
public class ReplayAudioLineParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Integer> getLines() {
        return lines;
    }

    public void setLines(List<Integer> lines) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show through getLines.
        this.lines = lines;
    }

    /**
     * 音频线路的集合
     */
    private List<Integer> lines;

    public ReplayAudioLineParams() {
    }

    public ReplayAudioLineParams(List<Integer> lines) {
        this.lines = lines;
    }

    @Override
    public String toString() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // string built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1563, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ReplayAudioLineParams{" +
               "lines=" + lines +
               '}';
    }
}
