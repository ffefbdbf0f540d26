// Stand-in for the Meiqia customer-service SDK's chat screen (com.meiqia.meiqiasdk.activity.MQConversationActivity): no
// Meiqia service is here, so the screen has nothing to show and closes.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
