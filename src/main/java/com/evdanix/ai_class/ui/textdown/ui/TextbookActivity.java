/*
 * Static screen filled once in onCreate from Intent extras: the title, an info line made of the
 * sku name and the class number, a cover image loaded through Glide, and a lock hint. Of the
 * listed extras, only title, classNo, coverUrl and shareLock are read here; the rest are ignored.
 */
package com.evdanix.ai_class.ui.textdown.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ShareLockEntity;
import com.evdanix.tool_core.helper.TipUtil;

import util.UrlBuilder;

/**
 * 班级的电子教材：封面、班级名、项目名与班号；分享解锁课（extra shareLock）未分享时提示先分享解锁。
 * extras：skuId、classTypeId、classId、classNo、coverUrl、title、vipStatus、shareLock。
 */
public class TextbookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_textbook);
        // The back button simply finishes the activity, since there is no other state to save.
        findViewById(R.id.tv_textbook_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_textbook_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_textbook_info)).setText(TipUtil.getSkuName() + "  " + getIntent().getStringExtra("classNo"));
        Glide.with(this).load(UrlBuilder.Companion.buildImageUrl(getIntent().getStringExtra("coverUrl")))
                .into((ImageView) findViewById(R.id.iv_textbook_cover));
        // A missing shareLock leaves the hint empty; only a lock whose userShare equals 0 shows
        // the prompt to share first.
        ShareLockEntity lock = (ShareLockEntity) getIntent().getSerializableExtra("shareLock");
        ((TextView) findViewById(R.id.tv_textbook_state)).setText(lock != null && lock.getUserShare() == 0 ? "分享解锁后可阅读电子教材" : "");
    }
}
