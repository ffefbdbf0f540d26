// Stand-in for the CC SDK's Robust hot-fix runtime (com.bokecc.robust.PatchProxy): asked at the top of each patched
// method whether a loaded patch takes the call. No patch can be loaded here, so it never does and the method runs on.
package com.bokecc.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
