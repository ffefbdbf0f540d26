// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.pojo.TemplateInfo: the room's layout, of which the code asks
// only whether it shows a document.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
    private final boolean doc;

    public TemplateInfo(boolean doc) {
        this.doc = doc;
    }

    public boolean hasDoc() {
        return doc;
    }
}
