/*
 * Lists the questions the stored user has posted, in a pull-to-refresh list with an empty-state
 * panel. onCreate binds views and listeners, then loadUser reads the first Users row from the
 * local database and starts the first request. onResume and every swipe go through onRefresh,
 * which requests again only when the network is up. Requests are queued through TopicApi with a
 * QuestionsCallback holding this activity. showQuestions turns myTopics into either a fresh
 * QuestionAdapter or the empty panel. On a first launch the list is therefore requested twice,
 * once from loadUser and once from onResume.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.TopicApi;
import com.example.duia.olqbank.bean.Olqban_kjbTopic;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.utils.NetUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * Description: 我的提问
 */
@EActivity
public class OlqbankMyQuesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set in onCreate before any other step, and used as the Context for database, network and
     * adapter calls.
     */
    OlqbankMyQuesActivity self;
    private TextView titleView;
    private ImageView rightBarIcon;
    private LinearLayout titleBar;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyContainer;
    private LinearLayout noQuestionLayout;
    private TextView emptyText;
    private QuestionAdapter adapter;
    Users user;
    List<Olqban_kjbTopic> myTopics = new ArrayList<>();
    List<Olqban_kjbTopic> cachedTopics = new ArrayList<>();
    /**
     * page stays at 1 and pageSize is 10000, so a single request asks for up to 10000 questions
     * and no later page is fetched.
     */
    private int page = 1;
    int pageSize = 10000;

    Handler handler = new RefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_my_ques);
        self = this;
        initViews();
        initTitle();
        bindListeners();
        // loadUser must follow initViews because it turns on the refresh spinner through
        // refreshLayout.
        loadUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * If the read fails or finds no user, user stays null and loadQuestions then skips the
     * request.
     */
    private void loadUser() {
        try {
            user = UserInfo_DB.getDB(self).findFirst(Selector.from(Users.class));
            LogUtils.e("用户信息：" + user);
        } catch (DbException e) {
            e.printStackTrace();
        }
        refreshLayout.setRefreshing(true);
        loadQuestions();
    }

    final void showQuestions() {
        listView.setVisibility(View.VISIBLE);
        // A non-empty list gets a brand-new adapter on every call, so ListView resets its scroll
        // position on each refresh.
        if (myTopics.size() > 0 && myTopics != null) {
            //有我的提问
            noQuestionLayout.setVisibility(View.GONE);
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
            LogUtils.e("题库发现我的帖子:" + myTopics.toString());
            refreshLayout.setRefreshing(false);
            adapter = new QuestionAdapter(myTopics, self);
            listView.setAdapter(adapter);
        } else {
            //没有我的提问
            emptyContainer.setVisibility(View.VISIBLE);
            // With no questions the list is hidden and the message panel shown. The spinner is
            // stopped in both branches.
            noQuestionLayout.setVisibility(View.VISIBLE);
            emptyText.setText("没有提过问题!");
            refreshLayout.setRefreshing(false);
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        listView = (ListView) findViewById(R.id.list_ques);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_layout_show_no);
        emptyText = (TextView) findViewById(R.id.tv_show);
        noQuestionLayout = (LinearLayout) findViewById(R.id.layout_no_question);
        noQuestionLayout.setVisibility(View.GONE);

    }

    private void initTitle() {
        titleView.setText("我的提问");
        rightBarIcon.setVisibility(View.GONE);
    }

    private void bindListeners() {
        titleBar.setOnClickListener(this);
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere in the title bar closes the screen, acting as its back button.
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        }
    }

    /**
     * Without network the spinner is stopped here; with network it is stopped in
     * showQuestions.
     */
    @Override
    public void onRefresh() {
        if (NetUtils.isNetworkAvailable(self)) {
            loadQuestions();
        } else {
            showToast(getResources().getString(R.string.qbank_no_net));
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadQuestions() {
        if (user == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The order-id string "75", type 9 and the page settings go through unchanged.
        // user.getId() selects whose questions are fetched.
        requestQuestions(user.getId(), "75", pageSize, page, 9);
    }


    public void requestQuestions(int uid, String orderIDs, int rownum, int page, int type) {
        // The fixed 4 is passed as-is. The call is queued asynchronously, and its result goes to a
        // QuestionsCallback that holds this activity.
        TopicApi.getService().getTopicList(uid, orderIDs, 4, rownum, page, type).enqueue(new QuestionsCallback(this));
    }


}
