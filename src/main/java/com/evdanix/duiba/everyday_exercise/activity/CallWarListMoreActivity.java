/*
 * Shows a paged list of entries, fetched by group, user, paper and flag twenty rows at a time, and
 * hands a picked entry back to the screen that opened it. onCreate runs initViews, then initData,
 * then loadPage(1). That order matters: initData attaches the footer that initViews inflates, and
 * loadPage reads the ids and paging values that initData sets. The footer row calls loadPage(2),
 * which appends the next page to dataList. The request callbacks, the adapter and the item click
 * handler all share that list.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duiba.everyday_exercise.adapter.CallWarListAdapter;
import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Paged list of call-war entries; picking an entry returns it to the caller.
 */
public class CallWarListMoreActivity extends BaseActivity {
    private ListView listView;
    private CallWarListAdapter adapter;
    /**
     * Holds every row shown so far. A first-page load replaces it, and each further page is
     * appended to it. Item clicks index straight into it.
     */
    private List<EveryPraticeCallWarList> dataList;
    IconTextView backButton;
    private TextView titleView, rightView;
    Intent resultIntent;
    private View footerView;

    /**
     * Holds only the most recent appended page exactly as the server returned it, so it may be
     * null.
     */
    private List<EveryPraticeCallWarList> moreList;
    private RelativeLayout headLayout;

    /**
     * pageNum starts at 1 and counts pages requested. pageSize is set to 20 and sent with every
     * request, but the success handler compares sizes against a literal 20, so both must change
     * together.
     */
    private int groupId, pageSize, pageNum, newFlag, userId, paperId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        loadPage(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name comes from a string resource and is paired with onPageEnd in
        // onPause, so each visible stretch of the screen is reported as one page view.
        MobclickAgent.onPageStart(getResources().getString(R.string.kjb_exe_every_callM));
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.kjb_exe_every_callM));
        MobclickAgent.onPause(getApplicationContext());
    }

    /**
     * Mode 1 loads the first page, mode 2 appends the next page.
     */
    public void loadPage(final int mode) {
        showLoading();
        // Mode 2 advances pageNum before the request, so with pageSize 20 the second tap asks for
        // page 2, rows 21 to 40; a failed request steps pageNum back, so the next tap asks for
        // that page again.
        if (2 == mode) {
            pageNum++;
        }
        // Every parameter is sent as a string, and in mode 2 pageNum has already been advanced.
        Call<BaseModle<List<EveryPraticeCallWarList>>> call = ExerciseApi.create(context)
                .getCallWarListMore(String.valueOf(groupId), String.valueOf(userId), String.valueOf(paperId), String.valueOf(newFlag), String.valueOf(pageNum), String.valueOf(pageSize));
        call.enqueue(new ApiCallback<BaseModle<List<EveryPraticeCallWarList>>>(getApplicationContext()) {

            @Override
            public void onSuccess(BaseModle<List<EveryPraticeCallWarList>> body) {
                // A first-page load discards any earlier rows instead of merging with them.
                if (mode == 1) {
                    dataList = body.getResInfo();
                    if (dataList == null) {
                        dataList = new ArrayList<EveryPraticeCallWarList>();
                    }
                    // A first page shorter than pageSize (20) means there is nothing more to
                    // fetch, so the "more" footer is hidden; a null result counts as empty.
                    if (dataList.size() < 20) {
                        footerView.setVisibility(View.GONE);
                    }

                    // The adapter is rebuilt around the new list rather than updated in place.
                    adapter = new CallWarListAdapter(CallWarListMoreActivity.this.getApplicationContext(), dataList);
                    listView.setAdapter(adapter);
                    CallWarListMoreActivity.this.hideLoading();
                } else if (mode == 2) {
                    moreList = body.getResInfo();
                    if (moreList != null) {
                        // Copies the new page onto the end of the shared list one row at a time.
                        for (int i = 0; i < moreList.size(); i++) {
                            dataList.add(moreList.get(i));
                        }
                        // The adapter is recreated on each append. For example, 20 existing rows
                        // plus 7 new ones gives 27 rows, and because 7 is under 20 the footer is
                        // then hidden.
                        if (dataList.size() > 0) {
                            adapter = new CallWarListAdapter(CallWarListMoreActivity.this.getApplicationContext(), dataList);
                            listView.setAdapter(adapter);
                        }
                        if (moreList.size() < 20) {
                            footerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A null page is treated as the end of the data, so the footer goes away
                        // and a toast says there is nothing more.
                        footerView.setVisibility(View.GONE);
                        CallWarListMoreActivity.this.showToast(CallWarListMoreActivity.this.getString(R.string.kjb_exe_text_no_more));
                    }
                    CallWarListMoreActivity.this.hideLoading();
                }
            }

            @Override
            public void onError() {
                // A failed mode 1 request leaves pageNum at 1. Only the mode 2 increment is
                // undone.
                if (2 == mode) {
                    pageNum--;
                }
                CallWarListMoreActivity.this.hideLoading();
            }
        });
        addCall(call);
    }

    public void initViews() {
        setContentView(R.layout.kjb_exe_activity_callmore);

        listView = (ListView) findViewById(R.id.cw_list_more_lv);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightView = (TextView) findViewById(R.id.bar_right);
        backButton = (IconTextView) findViewById(R.id.bar_back);

        // Theme colours are applied only when a theme is configured. A stored value of zero is
        // treated as unset and falls back to fixed greys for the bar background and the text.
        if (AppConfig.hasThemeColor(getApplicationContext())) {
            int barColor = AppConfig.getBarColor(getApplicationContext());
            int textColor = AppConfig.getTextColor(getApplicationContext());
            RelativeLayout layoutBar = (RelativeLayout) findViewById(R.id.kjb_title_layout);
            layoutBar.setBackgroundColor(barColor == 0 ? 0xfff5f5f5 : barColor);
            backButton.setTextColor(textColor == 0 ? 0xff666666 : textColor);
            titleView.setTextColor(textColor == 0 ? 0xff666666 : textColor);
            rightView.setTextColor(textColor == 0 ? 0xff999999 : textColor);
            backButton.setBackgroundColor(barColor == 0 ? 0xfff5f5f5 : barColor);
        }
        // The footer is inflated without a parent so it can be attached to the list later through
        // addFooterView.
        footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.kjb_exe_item_more_foot, null);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPage(2);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CallWarListMoreActivity.this.finish();
            }
        });

        headLayout = (RelativeLayout) findViewById(R.id.layout_main_head);
    }

    public void initData() {
        // The adapter is still null at this point. The real adapter is set once the first page
        // arrives in loadPage.
        listView.setAdapter(adapter);
        listView.addFooterView(footerView);


        titleView.setText(getString(R.string.kjb_exe_text_more));

        moreList = new ArrayList<EveryPraticeCallWarList>();
        dataList = new ArrayList<EveryPraticeCallWarList>();

        Intent intent = getIntent();
        // Each id falls back to 1 when the launching intent does not supply that extra.
        newFlag = intent.getIntExtra("isNew", 1);
        groupId = intent.getIntExtra("groupId", 1);
        userId = AppConfig.getUserId(context);
        paperId = intent.getIntExtra("paperId", 1);
        pageSize = 20;
        pageNum = 1;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into dataList, which is the same list
                // the current adapter was built from.
                EveryPraticeCallWarList callwarList = dataList.get(position);
                // Only entries with a non-empty username can be returned. Any other entry shows a
                // toast and the screen stays open.
                if (!TextUtils.isEmpty(callwarList.getUsername())) {
                    resultIntent = new Intent(getApplicationContext(), CallWarListActivity.class);
                    resultIntent.putExtra("data", callwarList);
                    // Returns the chosen entry under the "data" extra with result code 6.
                    // setResult does not launch the class named in the intent, it only delivers
                    // the intent to the caller.
                    setResult(6, resultIntent);
                    finish();
                } else {
                    showToast(getString(R.string.kjb_exe_bao_no));
                }
            }

        });
    }


}
