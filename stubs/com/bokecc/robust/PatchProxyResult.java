// Stand-in for the CC SDK's Robust hot-fix runtime (com.bokecc.robust.PatchProxyResult): whether a patch took the call
// and what it answered.
package com.bokecc.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
