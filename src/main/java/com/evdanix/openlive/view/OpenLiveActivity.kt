/*
 * Hosts OpenLiveFragment in ol_content_fl and closes the screen when the back icon is tapped. The
 * other BaseActivity hooks are left empty.
 */
package com.evdanix.openlive.view

import android.view.View
import android.widget.ImageView
import com.evdanix.openlive.R
import com.evdanix.openlive.base.BaseActivity

class OpenLiveActivity : BaseActivity() {

    override fun setupContentView() {
        setContentView(R.layout.ol_activity_open_live)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.ol_content_fl, OpenLiveFragment())
                .commit()
    }

    override fun onClick(v: View?) {
    }

    override fun initView() {
    }

    override fun initExtra() {
    }

    override fun initData() {
    }

    override fun initListener() {
        // The !! makes a layout without ol_ab_back fail here at once.
        findViewById<ImageView>(R.id.ol_ab_back)!!.setOnClickListener { finish() }
    }

}
