/*
 * Lists the papers the user has left unfinished and opens one for answering when tapped. On each
 * onResume it reads the records through Userpaper_Dao. For each record it looks up the paper, its
 * question list and the saved answers, filling five lists aligned by index: type label, name,
 * question count, answered count and paper id. These lists feed a PaperListAdapter, and with no
 * records an empty-state message is shown instead. A tap maps the type label to a title_type extra
 * and starts OlqbankAnswerActivity with the paper id.
 */
package com.example.duia.olqbank.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.db.Paper_Dao;
import com.example.duia.olqbank.db.Title_Dao;
import com.example.duia.olqbank.db.UserPaperAnswer_Dao;
import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;
import com.example.duia.olqbank.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class OlqbankNoFinishActivity extends BaseActivity implements
        View.OnClickListener {
    //  标题
    private TextView titleText;
    private SimpleDraweeView rightBarIcon;
    private LinearLayout titleBar;
    private ListView listView;
    private PaperListAdapter listAdapter;
    /**
     * Unfinished paper records. The lists below are filled in the same order, so index i in each
     * of them describes userPapers.get(i).
     */
    List<Userpaper> userPapers;

    List<String> paperTypes;//试卷类型
    List<String> paperNames;
    /**
     * Number of questions in each paper, taken from the size of its question list.
     */
    List<Integer> titleCounts;
    /**
     * Number of saved answers for each record, or 0 when the answer DAO returns null.
     */
    List<Integer> answerCounts;
    List<Integer> paperIds;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    private OlqbankNoFinishActivity activity;

    public OlqbankNoFinishActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Nothing is loaded here; onResume runs right after this and fills the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_finish);
        activity = this;
        initViews();
        bindClicks();
    }

    /**
     * Builds a new adapter over the current lists each time it runs. The click listener reads the
     * paperTypes and paperIds fields at tap time, so after a reload it sees the new lists.
     */
    private void initListView() {
        listAdapter = new PaperListAdapter(activity,userPapers,paperTypes,paperNames,
                titleCounts,answerCounts);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends an analytics event through MobclickAgent before the answer screen is
                // opened.
                MobclickAgent.onEvent(activity, "发现", "未完成试卷");
                Intent intent = new Intent(activity, OlqbankAnswerActivity.class);

                // Homework papers are practised and handed in like a chapter practice.
                String type = paperTypes.get(position);
                if ("章节练习".equals(type) || "家庭作业".equals(type)) {
                    intent.putExtra("title_type", "chapter");
                }else if ("模拟题和真题".equals(type)) {
                    intent.putExtra("title_type", "topic");
                }
                // paperid carries the Paper row's own id taken from paperIds. A type label that
                // matched neither branch above, such as the empty label, sends no title_type
                // extra.
                intent.putExtra("paperid", paperIds.get(position));
                startActivity(intent);
            }
        });
    }


    private void initViews() {
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarIcon = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_layout_show_no);
        emptyText = (TextView) findViewById(R.id.tv_show);
    }

    /**
     * Runs on every resume, so all five lists are rebuilt from the database and the adapter is
     * replaced each time.
     */
    private void loadUnfinishedPapers() {
        titleText.setText("未完成试卷");
        rightBarIcon.setVisibility(View.GONE);

        userPapers = new Userpaper_Dao(activity).getUserPaper();

        // A null or empty result switches the screen to the empty-state layout and hides the list.
        if (userPapers != null&&userPapers.size()>0) {
            // -----  显示内容的试卷  --------------
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            paperTypes = new ArrayList<String>();
            paperNames = new ArrayList<String>();
            answerCounts = new ArrayList<Integer>();
            titleCounts = new ArrayList<Integer>();
            paperIds = new ArrayList<Integer>();

            for (int i = 0; i < userPapers.size(); i++) {
                // Each record gives two ids. paperId is used to find the paper and its questions,
                // and userpaperId is used to find this user's saved answers.
                int paperId = userPapers.get(i).getPaper_id();
                int userpaperId = userPapers.get(i).getId();
                Paper paper = new Paper_Dao(activity).findBy_id(paperId);
                paperIds.add(paper.getId());
                int type = paper.getType();

                // Types other than 1 to 3 add an empty entry, so the lists stay aligned by position.
                if (1 == type) {
                    paperTypes.add("家庭作业");
                } else if (2 == type) {
                    paperTypes.add("章节练习");
                } else if (3 == type) {
                    paperTypes.add("模拟题和真题");
                } else {
                    paperTypes.add("");
                }

                paperNames.add(paper.getName());
                List<Title> titles = new Title_Dao(activity).getTitleListByPaperId(paperId);
                titleCounts.add(titles.size());

                List<UserPaperAnswer> userPaperAnswers = new UserPaperAnswer_Dao(
                        activity).findAll_By_UserpaperId(userpaperId);

                // A null answer list counts as 0 answered rather than being skipped, which keeps
                // answerCounts aligned with the other lists.
                if (userPaperAnswers == null) {
                    answerCounts.add(0);
                } else {
                    answerCounts.add(userPaperAnswers.size());
                }
            }
            initListView();
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyText.setText("暂无未完成的试卷,快去挑战新题吧");
        }

    }

    private void bindClicks() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        }
    }  

    /**
     * Loading here rather than in onCreate means that returning from OlqbankAnswerActivity shows
     * counts read fresh from the database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUnfinishedPapers();
    }
}
