/*
 * Lets the user ask for help with one exam question passed in through the intent extra
 * "title_send". The screen shows the question's type label, stem and options as text, checks the
 * typed question, and posts both to the server through an asynchronous Retrofit call. Ids of
 * questions already asked are kept as one comma-separated string in preferences under
 * "TITLE_ID_SENDED". checkAndSubmit reads that string to refuse repeats, and the handler's message
 * 1 appends to it only after the server accepts. onCreate must run initViews before initData,
 * because initData writes into the views.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.OnlineHttpBean;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.handler.MessageCallback;
import com.example.duia.olqbank.api.DbVersionApi;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.NetworkUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.view.MyWebView;
import com.example.duia.olqbank.R;
import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 题目提问界面
 */
public class OlqbankSendQuesActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shared by every instance because isRapidClick is static. It starts at 0, so the first click
     * is always accepted.
     */
    private static long lastClickTime;

    public TextView titleNameView;//标题名称

    private RelativeLayout closeLayout;//关闭按钮：点击关闭提问界面
    private TextView titleView;//显示提目标题

    private EditText answerInput;//用户提出的问题内容输入框
    private Button submitButton;//提交按钮：点击提交用户输入问题到服务端
    private LinearLayout webViewParent;
    private MyWebView titleWebView;


    /*
    * 从上个页面传过来的问题
    * */
    private Title question;
    /**
     * 题型名称和题标题
     */
    private String typeAndTitle;
    /**
     * 题干和选项
     */
    private String questionContent;

    /**
     * Set to this in onCreate and used as the Context for preferences, network checks and keyboard
     * hiding.
     */
    private OlqbankSendQuesActivity activity;

    private Handler handler;

    public OlqbankSendQuesActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Runs only after a successful submission. Message 1 records the question id, thanks the
        // user and closes the screen. onError shows the message and dismisses the progress dialog,
        // so the screen stays open.
        handler = new MessageCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onMessage(int what, Bundle data) {
                super.onMessage(what, data);
                switch (what) {
                    case 1: {
                        OlqbankSendQuesActivity.this.dismissProgressDialog();
                        //记录已提交过的题目id
                        String idStrs = PrefUtils.getString(OlqbankSendQuesActivity.this.activity, "TITLE_ID_SENDED", null);
                        if (TextUtils.isEmpty(idStrs)) {
                            PrefUtils.putString(OlqbankSendQuesActivity.this.activity, "TITLE_ID_SENDED",
                                    String.valueOf(OlqbankSendQuesActivity.this.question.getId()));
                        } else {
                            StringBuffer buffer = new StringBuffer(idStrs)
                                    .append("," + OlqbankSendQuesActivity.this.question.getId());
                            PrefUtils.putString(OlqbankSendQuesActivity.this.activity, "TITLE_ID_SENDED", buffer.toString());
                        }
                        OlqbankSendQuesActivity.this.showToast(OlqbankSendQuesActivity.this.getString(R.string.sendQues_tishi));
                        OlqbankSendQuesActivity.this.finish();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                OlqbankSendQuesActivity.this.showToast(message);
                OlqbankSendQuesActivity.this.dismissProgressDialog();
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_send_ques);
        activity = this;

        initViews();
        initData();
        initListeners();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleNameView = (TextView) findViewById(R.id.tv_title_name);
        webViewParent = (LinearLayout) findViewById(R.id.webview_parent_layout);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        answerInput = (EditText) findViewById(R.id.et_answer_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        titleWebView=(MyWebView)findViewById(R.id.webview_title_parent);
    }

    /**
     * 填充数据
     */
    private void initData() {

        // There is no null check. If the extra is missing, the getType_code call below throws.
        question = (Title) getIntent().getSerializableExtra("title_send");


        // For example, type code 3 gives "[判断题]题库试题".
        typeAndTitle = getTypeName(question.getType_code()) + "题库试题";
        // Html.fromHtml drops the stem's markup, and appending "" turns the resulting Spanned into
        // a plain String.
        questionContent = Html.fromHtml(question.getDes())+"";
        // Only true/false questions (3) and choice questions (1, 2, 7) get answer lines appended.
        // Every other type shows the stem alone. Each choice line is the letter followed directly
        // by the option text.
        if (question.getType_code() == 3) {//判断题
            questionContent += "\n正确\n错误";
        } else if (question.getType_code() == 7 || question.getType_code() == 2 || question.getType_code() == 1) {//多选单选选择题
            questionContent += "\nA" + question.getItemA() + "\nB" + question.getItemB() + "\nC" + question.getItemC() + "\nD" + question.getItemD();
        }
        String contentTitle=typeAndTitle+"\n"+questionContent;
        titleView.setText(contentTitle);
        initTitleName();
    }

    /**
     * 根据当前sku设置标题名称
     */
    public void initTitleName() {
        // Any sku code not listed here falls through to the last label.
        if (UserSession.getSku().getSkuCode() == 118) {
            titleNameView.setText("解析看不懂,求助幼儿教师帮");
        } else if (UserSession.getSku().getSkuCode() == 200) {
            titleNameView.setText("解析看不懂,求助小学教师帮");
        } else if (UserSession.getSku().getSkuCode() == 201) {
            titleNameView.setText("解析看不懂,求助中学教师帮");
        } else {
            titleNameView.setText("解析看不懂,求助会计帮");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        submitButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    /**
     * 根据题型设置题型名称
     */
    private String getTypeName(int code) {
        // The map is rebuilt on every call. A code outside 1 to 13 gets no entry, so map.get
        // returns null.
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "[单选题]");
        map.put(2, "[多选题]");
        map.put(3, "[判断题]");
        map.put(4, "[案例分析题]");
        map.put(5, "[计算分析题]");
        map.put(6, "[填空题]");
        map.put(7, "[不定项选择题]");
        map.put(8, "[会计分录题]");
        map.put(9, "[实务操作题]");
        map.put(10, "[简答题]");
        map.put(11, "[材料分析题]");
        map.put(12, "[教学设计题]");
        map.put(13, "[写作题]");

        return map.get(code);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            CommonUtils.hideSoftKeyboard(activity);
            finish();
        } else if (id == R.id.btn_submit) {
            // The keyboard is hidden before the debounce check, so it still closes on a rejected
            // double tap.
            CommonUtils.hideSoftKeyboard(activity);
            if (isRapidClick()) {
                return;
            }
            checkAndSubmit();
        }
    }

    /**
     * 防重复点击工具方法
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // For example, clicks at 1000 ms and 1400 ms: the second one returns true and leaves
        // lastClickTime at 1000. The 500 ms window therefore counts from the last accepted click.
        if ((currentTime - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 提交前检查（网络连接情况，题目限定提交条数）
     */
    private void checkAndSubmit() {
        // Becomes true when any stored id matches the current question, which blocks posting after
        // the loop.
        boolean flag=false;
        // With no network the method stops before reading preferences, so nothing is posted or
        // recorded.
        if (!NetworkUtils.isConnected(activity)) {
            showToast(getResources().getString(R.string.qbank_no_net));
            dismissProgressDialog();
            return;
        }

        String idStrs = PrefUtils.getString(activity, "TITLE_ID_SENDED", null);
        if (TextUtils.isEmpty(idStrs)) {
            postQuestion();
            return;
        }

        // A stored string with no comma holds exactly one id, so one equality test is enough.
        if(idStrs.equals(String.valueOf(question.getId()))){
            showToast(getResources().getString(R.string.send_forbidden));
            dismissProgressDialog();
            return;
        }

        // The comparison is on whole tokens, so question 3 is not blocked by a stored "13" or
        // "3x". The loop does not break, so every token is checked.
        if (idStrs.contains(",")) {
            String[] idsStr = idStrs.split(",");
            for (String id : idsStr) {
                if (id.equals(String.valueOf(question.getId()))) {
                    flag=true;
                    showToast(getResources().getString(R.string.send_forbidden));
                    dismissProgressDialog();
                }
            }
            if(!flag){
                postQuestion();
            }
        } else {
            postQuestion();
        }
    }


    /**
     * 提交数据
     */
    private void postQuestion() {
        // Length is counted in characters after trimming, and 5 to 200 is accepted. For example, 4
        // characters is rejected, 200 passes and 201 is rejected. Both checks return before
        // showProgressDialog, so no dialog is left open.
        String content = answerInput.getText().toString().trim();
        if(TextUtils.isEmpty(content)||content.length()<5){
            showToast("试着将问题尽可能、清晰、详细的描述出来,至少5个汉字");
            return;
        }
        if(content.length()>200){
            showToast("请不要超过200个汉字");
            return;
        }
        showProgressDialog();
        // The server copy marks each line break with "</br>" while keeping the newline. For
        // example, "A\nB" becomes "A\n</br>B".
        String description = typeAndTitle +"\n</br>"+ questionContent.replace("\n","\n</br>");
        int skuId;
        int type;
        // Each recognised sku code selects a fixed skuId and type pair. Any other code shows a
        // toast and falls back to skuId 75 and type 10.
        if (UserSession.getSku().getSkuCode() == 1) {
            skuId = 75;
            type = 1;
        } else if (UserSession.getSku().getSkuCode() == 8) {
            skuId = 95;
            type = 2;
        } else if (UserSession.getSku().getSkuCode() == 133) {
            skuId = 179;
            type = 10;
        } else if (UserSession.getSku().getSkuCode() == 118) {
            skuId = 137;
            type = 7;
        } else if (UserSession.getSku().getSkuCode() == 200) {
            skuId = 144;
            type = 8;
        } else if (UserSession.getSku().getSkuCode() == 201) {
            skuId = 151;
            type = 9;
        } else {
            Toast.makeText(this, "OlqbankSendQuesActivity沒  =====", Toast.LENGTH_LONG).show();
            skuId = 75;
            type = 10;
        }

        // The values are sent as strings in this order: user id, type, typed question,
        // description, skuId, then the fixed "1" and "9". enqueue returns at once, and the result
        // arrives in one of the callbacks below.
        Call<OnlineHttpBean> call = DbVersionApi.getService().sendQuestion(String.valueOf(UserSession.getUserId()), String.valueOf(type), content, description,
                String.valueOf(skuId), String.valueOf(1), String.valueOf(9));
        call.enqueue(new Callback<OnlineHttpBean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onResponse(Call<OnlineHttpBean> call, Response<OnlineHttpBean> response) {
                // A submission counts as successful only with a 2xx status, a body, and a state of
                // 0. Otherwise the id is not recorded, so the user can try again.
                if (!response.isSuccessful() || response.body() == null || response.body().getState() != 0) {
                    dismissProgressDialog();
                    showToast("提交失败");
                    return;
                }
                // The handler records the title as asked, says so and closes the screen.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(Call<OnlineHttpBean> call, Throwable t) {
                // A transport failure is handled like a rejected response: the dialog is dismissed
                // and no id is saved.
                dismissProgressDialog();
                showToast("提交失败");
            }
        });


    }


}
