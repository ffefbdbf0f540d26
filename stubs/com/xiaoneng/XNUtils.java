// Stand-in for the Xiaoneng (NTalker) chat launcher com.xiaoneng.XNUtils: opens the customer-service chat. No Xiaoneng
// service is here, so there is no chat to open; it says so in a toast.
package com.xiaoneng;

import android.content.Context;
import android.widget.Toast;

public class XNUtils {
    public static void OpenXiaoNeng(Context context) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
