/*
 * Shows the category list for the current group, reading the local cache first. If loadCategories
 * finds stored categories, they are shown at once and a network request runs without updating the
 * list. Otherwise a loading indicator is shown and the network result fills the list. Tapping a
 * row opens that category by id, and when skins are on the title bar takes its colors from
 * AppConfig.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.duiba.kjb_lib.adapter.CategoryAdapter;
import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.kj.kjb.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity implements View.OnClickListener {

    private IconTextView backButton;
    private TextView rightText, titleText;
    private ListView categoryList;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_lib_activity_category_list);
        setupViews();
        // applyTheme also looks up the title-bar views and the list, so it has to run before
        // loadCategories, which uses them.
        this.applyTheme();
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_category)); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_category));
    }

    private void setupViews() {
    }

    private void applyTheme() {

        backButton = (IconTextView) findViewById(R.id.bar_back);
        rightText = (TextView) findViewById(R.id.bar_right);
        titleText = (TextView) findViewById(R.id.bar_title);
        categoryList = (ListView) findViewById(R.id.kjb_category_list_lv);

        if (AppConfig.isSkinEnabled(getApplicationContext())) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
            int topicReplyTitleBackgroundSkinColor = AppConfig.getTitleBackgroundColor(getApplicationContext());
            int topicReplyTitleForegroundSkinColor = AppConfig.getTitleForegroundColor(getApplicationContext());
            // A stored color of 0 means no skin color was set, so each view falls back to a fixed
            // default color.
            relativeLayout.setBackgroundColor(topicReplyTitleBackgroundSkinColor == 0 ? -657931 : topicReplyTitleBackgroundSkinColor);
            backButton.setTextColor(topicReplyTitleForegroundSkinColor == 0 ? -10066330 : topicReplyTitleForegroundSkinColor);
            titleText.setTextColor(topicReplyTitleForegroundSkinColor == 0 ? -10066330 : topicReplyTitleForegroundSkinColor);
            backButton.setBackgroundColor(topicReplyTitleBackgroundSkinColor == 0 ? -657931 : topicReplyTitleBackgroundSkinColor);
        }
    }

    private void loadCategories() {
        backButton.setOnClickListener(this);
        titleText.setText(getString(R.string.kjb_lib_text_category));
        // See if the category list has been cached
        List<CategoryAppType> categoryAppTypes = CategoryAppTypeDao.getCategoryByNotSonAndGid(getApplicationContext(),
                AppConfig.getGroupId(getApplicationContext()), 0);
        // The lookup is keyed by the group id from AppConfig. A null or empty result counts as no
        // cache.
        if (categoryAppTypes != null && categoryAppTypes.size() > 0) {
            // The cast requires the DAO to return an ArrayList.
            showCategories((ArrayList<CategoryAppType>) categoryAppTypes);
            // With false, the cached list stays on screen and the response is not shown, though a
            // failure still raises the toast.
            fetchCategories(false);
        } else { // 没数据转圈圈,网络错误 提示。Show the dots going around，no data.net error alert
            showLoading();

            // With true, the response replaces the empty screen once it arrives.
            fetchCategories(true);
        }

    }

    /**
     * Builds a new adapter on each call. The click listener reads the current adapter's list, so
     * the position maps straight to the list index with no header offset.
     */
    private void showCategories(ArrayList<CategoryAppType> catetoryTypes) {
        categoryAdapter = new CategoryAdapter(catetoryTypes, getApplicationContext());
        categoryList.setAdapter(categoryAdapter);
        //设置点击事件
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CategoryAppType> categoryAppTypes = categoryAdapter.getList();
                CategoryAppType categoryAppType = categoryAppTypes.get(position);
                TopicNavigator.openCategory((Context) CategoryListActivity.this, categoryAppType.getId());

            }
        });
    }


    private void fetchCategories(final boolean showResultOnLoad) {
        AppConfig.requestCategories(getApplicationContext(), AppConfig.getAppTypeId(getApplicationContext()), AppConfig.getSubjectId(getApplicationContext()),
                new ApiCallback<BaseModle<List<CategoryAppType>>>(getApplicationContext()) {
                    @Override
                    public void onSuccess(BaseModle<List<CategoryAppType>> catetorys) {
                        // Called on both paths, including the cached one where no indicator was
                        // shown.
                        hideLoading(); // hide the dots.
                        List<CategoryAppType> resInfo = catetorys.getResInfo();
                        // A null list leaves the screen as it was, and with showResultOnLoad false
                        // nothing is redrawn.
                        if (resInfo != null && showResultOnLoad) { //刷新页面
                            showCategories((ArrayList<CategoryAppType>) resInfo);
                        }
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        // Toasts on either path, even when cached categories are already on
                        // screen.
                        Toast.makeText(getApplicationContext(), getString(R.string.net_error_tip), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.bar_back) {
            finish();
        }
    }
}
