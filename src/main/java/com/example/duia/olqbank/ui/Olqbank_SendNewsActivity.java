/*
 * Extends the post-composer screen by appending a community-specific suffix to the title field's
 * hint, chosen by the session's SKU code.
 */
package com.example.duia.olqbank.ui;

import com.evdanix.kj.kjb.activity.topic.SendNewsActivity;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;

public class Olqbank_SendNewsActivity extends SendNewsActivity {

    @Override
    public void initView() {
        super.initView();
        // SKU codes 1, 8 and 133 keep the inherited hint, and 118, 200 and 201 each get their own
        // suffix. Any other code also leaves the hint as inherited.
        if (UserSession.getInstance().getSkuCode() == 1||UserSession.getInstance().getSkuCode() == 8||UserSession.getInstance().getSkuCode() == 133) {

        } else if (UserSession.getInstance().getSkuCode() == 118) {
            titleEdit.setHint(getResources().getString(R.string.send_title_hint)+"  发帖到幼儿教师资格证社区");
        } else if (UserSession.getInstance().getSkuCode() == 200) {
            titleEdit.setHint(getResources().getString(R.string.send_title_hint)+"  发帖到小学教师资格证社区");
        } else if (UserSession.getInstance().getSkuCode() == 201) {
            titleEdit.setHint(getResources().getString(R.string.send_title_hint)+"  发帖到中学教师资格证社区");
        }
    }
}
