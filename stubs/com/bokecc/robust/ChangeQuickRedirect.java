// Stand-in for the CC SDK's Robust hot-fix runtime (com.bokecc.robust.ChangeQuickRedirect): the patch a class's static
// field points to once a hot fix is loaded. No patch is ever loaded here.
package com.bokecc.robust;

public interface ChangeQuickRedirect {
}
