/*
 * Shows a paged topic list for the banner id passed in the launch bundle, with the passed title as
 * the screen title. onRefresh and onLoadMore only move pageIndex and call loadTopics, which
 * requests one page of pageSize topics. The first page builds a new adapter, and later pages
 * append to it. Pull-to-load-more stays enabled only while full pages come back, and a failed
 * load-more steps pageIndex back so the same page is asked for again.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.adapter.TopicAdapter;
import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CustomTopicBean;
import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;

import java.util.ArrayList;

import retrofit2.Call;

public class CustomTopicActivity extends BaseActivity implements XListView.XListViewListener {

    private XListView listView;
    private TopicAdapter topicAdapter;
    private IconTextView backButton;
    private TextView rightText, titleText;
    /**
     * Topics per request. A response with fewer topics than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * 1-based page number, shared by the listener methods and the request callbacks.
     */
    private int pageIndex = 1;
    private int bannerId;
    private String titleStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_lib_activity_custom_topic);
        this.readArguments();
        this.initViews();
        this.setupViews();
    }

    private void readArguments() {
        Intent intent = getIntent();
        // Requires a "bundle" extra. A missing "bannerId" reads as 0 and a missing "titleStr" as
        // null.
        Bundle intentBundle = intent.getBundleExtra("bundle");
        bannerId = intentBundle.getInt("bannerId");
        titleStr = intentBundle.getString("titleStr");
    }

    private void initViews() {
        backButton = (IconTextView) findViewById(R.id.bar_back);
        rightText = (TextView) findViewById(R.id.bar_right);
        titleText = (TextView) findViewById(R.id.bar_title);
        listView = (XListView) findViewById(R.id.kjb_custom_topic_xlv);

        // 皮肤变化
        if (AppConfig.isSkinEnabled(getApplicationContext())) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
            int topicReplyTitleBackgroundSkinColor = AppConfig.getTitleBackgroundColor(getApplicationContext());
            int topicReplyTitleForegroundSkinColor = AppConfig.getTitleForegroundColor(getApplicationContext());
            relativeLayout.setBackgroundColor(topicReplyTitleBackgroundSkinColor == 0 ? -657931 : topicReplyTitleBackgroundSkinColor);
            backButton.setTextColor(topicReplyTitleForegroundSkinColor == 0 ? -10066330 : topicReplyTitleForegroundSkinColor);
            titleText.setTextColor(topicReplyTitleForegroundSkinColor == 0 ? -10066330 : topicReplyTitleForegroundSkinColor);
            backButton.setBackgroundColor(topicReplyTitleBackgroundSkinColor == 0 ? -657931 : topicReplyTitleBackgroundSkinColor);
        }
    }

    private void setupViews() {
        backButton.setOnClickListener(clickListener);

        titleText.setText(titleStr);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Topic> questions = topicAdapter.getList();
                // List positions are one past adapter indexes and position 0 is skipped, so
                // position 1 opens the first topic. The bounds check ignores taps outside the
                // loaded topics.
                if (questions != null && questions.size() > 0 && position > 0 && position <= questions.size()) {

                    Topic topic = questions.get(position - 1);
                    TopicNavigator.openTopic(CustomTopicActivity.this, topic.getId(), false, 0, 0,topic.getIsClass());
                }
            }
        });

        // Only the first load shows this indicator; refresh and load-more rely on the list's own
        // header and footer.
        showLoading(); // 显示转圈圈
        loadTopics();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 means a successful response builds a fresh adapter instead of
        // appending.
        pageIndex = 1;
        loadTopics();
    }

    @Override
    public void onLoadMore() {
        // The page number moves ahead before the request and is rolled back on failure, so a
        // failed load-more retries that page on the next try.
        pageIndex += 1;
        loadTopics();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.bar_back) {
                CustomTopicActivity.this.finish();
            }
        }
    };

    private void loadTopics() {
        // Captured so onFailure can tell whether pageIndex still refers to this request.
        final int requestedPage = pageIndex;
        Call<BaseModle<CustomTopicBean>> call = ApiClient.getService(getApplicationContext())
                .getCustomTopics(String.valueOf(0), String.valueOf(pageSize), String.valueOf(pageIndex), String.valueOf(bannerId));
        call.enqueue(new ApiCallback<BaseModle<CustomTopicBean>>(context) {
            @Override
            public void onSuccess(BaseModle<CustomTopicBean> topicModal) {
                hideLoading();
                // Reset the data display.
                listView.setRefreshTime(DateUtils.currentTime());
                // Both the refresh header and the load-more footer are stopped, whichever one
                // started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.resetFooter();
                ArrayList<Topic> topics = (ArrayList<Topic>)topicModal.getResInfo().getTopics();
                // A null or empty page shows the empty tip on any page and leaves the adapter
                // untouched.
                if (topics == null || topics.size() == 0) {
                    showEmptyTip(getString(R.string.kjb_lib_text_already_by_manager_shield));
                } else {
                    // With pageSize 20, a page of 20 keeps load-more on and a page of 7 turns it
                    // off.
                    if (topics.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // Page 1 creates and sets a new adapter, dropping earlier rows; any later page
                    // appends to the existing one.
                    if (pageIndex == 1) { // 第一次加载数据。
                        topicAdapter = new TopicAdapter(CustomTopicActivity.this.context, topics, 0, false, CustomTopicActivity.this.getAdapterOption(), CustomTopicActivity.this);
                        listView.setAdapter(topicAdapter);
                    } else { // 非第一次加载数据
                        topicAdapter.addList(topics);
                    }
                }
            }

            @Override
            public void onFailure() {
                hideLoading();
                // Rolls back only a page above 1 that is still current. A failed page 3 sets
                // pageIndex to 2, so the next load-more asks for 3 again. If a refresh has reset
                // pageIndex to 1 in the meantime, it is left alone.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
                listView.setRefreshTime(DateUtils.currentTime());
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.resetFooter();
            }
        });
        addCall(call);
    }
}
