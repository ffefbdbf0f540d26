/*
 * Runs a question-answering screen: it loads a paper's titles from the local database according to
 * the title_type intent extra, orders them by type and parent, and shows one fragment per title in
 * a ViewPager. Answers live in three shared maps, which the getters expose. restoreProgress seeds
 * the maps from stored rows, onPause writes them back, gradeAnswers scores them on a worker
 * thread, and buildReport and refreshReadyList turn them into the report and ready-to-submit
 * popups. The worker threads it starts post numbered messages to handler, which does the view work
 * for them. The popups exist only after the first window focus, and refreshReadyList and
 * submitPaper rely on sortTitles having rebuilt readyPapers.
 */
package com.example.duia.olqbank.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.bean.BmList;
import com.example.duia.olqbank.bean.ChapterInfo;
import com.example.duia.olqbank.bean.Exampoint;
import com.example.duia.olqbank.bean.LeTVPlayUrlBean;
import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Param;
import com.example.duia.olqbank.bean.ReadyPaper;
import com.example.duia.olqbank.bean.ReadyPaperMap;
import com.example.duia.olqbank.bean.SecondExampoint;
import com.example.duia.olqbank.bean.SortTitleComplite;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.TitleExampoint;
import com.example.duia.olqbank.bean.Title_item;
import com.example.duia.olqbank.bean.TypeCodeSort;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.UserPaperAnswerItem;
import com.example.duia.olqbank.bean.UserTitleCollect;
import com.example.duia.olqbank.bean.UserTitleWrong;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.common.FeatureFlags;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.handler.MessageCallback;
import com.example.duia.olqbank.common.UrlUtil;
import com.example.duia.olqbank.api.DbVersionApi;
import com.example.duia.olqbank.db.ChapterInfoDao;
import com.example.duia.olqbank.db.ExampointDao;
import com.example.duia.olqbank.db.Paper_Dao;
import com.example.duia.olqbank.db.Parent_TitleDao;
import com.example.duia.olqbank.db.SecondExampointDao;
import com.example.duia.olqbank.db.TitleExampointDao;
import com.example.duia.olqbank.db.Title_Dao;
import com.example.duia.olqbank.db.Titleitem_Dao;
import com.example.duia.olqbank.db.UserPaperAnswerItem_Dao;
import com.example.duia.olqbank.db.UserPaperAnswer_Dao;
import com.example.duia.olqbank.db.UserTitleCollect_Dao;
import com.example.duia.olqbank.db.UserTitleWrong_Dao;
import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.DeviceUtil;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.SignUtil;
import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.adapter.ReadyPaperAdapter;
import com.example.duia.olqbank.ui.fragment.BaseTitleFragment;
import com.example.duia.olqbank.ui.fragment.ComplexTitleFragment;
import com.example.duia.olqbank.ui.fragment.SimpleTitleFragment;
import com.example.duia.olqbank.ui.fragment.TitleFragment;
import com.example.duia.olqbank.ui.find.OlqbankSendQuesActivity;
import com.example.duia.olqbank.view.BanSlidingSeekBar;
import com.example.duia.olqbank.view.CircleProgressView;
import com.example.duia.olqbank.view.CollectPopupWindow;
import com.evdanix.tool_core.helper.ToastUtil;
import com.example.duia.olqbank.view.VideoControllerView;
import com.example.playersdk.CCPlayer;
import com.example.duia.olqbank.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Inherits themeResId, showProgressDialog and dismissProgressDialog from BaseActivity. It listens
 * to its own root view's layout changes to hide the bottom navigation while the soft keyboard
 * takes space.
 */
public class OlqbankAnswerActivity extends BaseActivity implements View.OnLayoutChangeListener {

    /**
     * Answers for choice, judgment, material and other single-value titles, keyed by title id.
     * restoreProgress seeds it, getAnswerMap hands it out, and buildReport, gradeAnswers and
     * saveAnswers read it.
     */
    public HashMap<Integer, UserPaperAnswer> answerMap;
    /**
     * Answers for the item-based types, keyed by title id. restoreProgress puts type codes 6 and 8
     * here, while the other methods test TYPE_MULTI_ANSWER and TYPE_ACCOUNTING_ENTRY. The answers'
     * item rows are kept in answerItemMap.
     */
    public HashMap<Integer, UserPaperAnswer> multiAnswerMap;
    /**
     * Item rows for each entry of multiAnswerMap, keyed by the answer object itself. Every lookup
     * here passes the instance taken from multiAnswerMap.
     */
    public HashMap<UserPaperAnswer,ArrayList<UserPaperAnswerItem>> answerItemMap;
    public Context context;
    public CollectPopupWindow collectPopup;
    public TextView titleText;
    SimpleDraweeView rightBarImage,backImage;
    public ViewPager viewPager;
    public LinearLayout upLayout,nextLayout,noNetBar;
    public PageAdapter pagerAdapter;
    SimpleDraweeView upImage,nextImage;
    public RelativeLayout navLayout;
    private RelativeLayout cardLayout;
    public BanSlidingSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public TextView titleCountText,titleInexeText,tagText;
    public CCPlayer player;
    public Paper paper;
    /**
     * Title list shown by the pager. setupPaper fills it per title type and setupPager replaces it
     * with the sortTitles order. The adapter, the report and grading all index it by pager
     * position.
     */
    public List<Title> titles = new ArrayList<Title>();
    public Userpaper userPaper;
    public int secondExampointId;
    public List<Integer> titleIds;
    public String titleType;
    VideoControllerView videoController;
    public LinearLayout videoAskLayout;
    /**
     * Id of the Userpaper row for this session. It stays -1 when paperId is not positive, and it
     * goes into every page fragment's arguments.
     */
    public int userPaperId = -1;
    public Button reloadButton;
    public int paperId=0;
    /**
     * firstLayout makes the first onPageScrolled call run onPageShown, since no page-selected
     * event fires for the initial page. imeActive holds the last InputMethodManager.isActive()
     * result the poller read.
     */
    public boolean firstLayout,imeActive;
    public LinearLayout noExampointLayout;
    public int reportIndex;
    ProgressBar progressBar;
    SimpleDraweeView reportImage;
    SimpleDraweeView cardImage;
    SimpleDraweeView commitImage;
    RelativeLayout commitLayout;
    /**
     * Exampoint id of the paper's chapter, or -1 when no chapter row exists; stays 0 when no paper
     * row was found.
     */
    public int chapterExampointId;
    public UserTitleCollect titleCollect;
    public List<TitleExampoint> titleExampoints;
    public LinearLayout askLayout;
    /**
     * Index of the page last passed to onPageShown; the next and previous buttons, the collect
     * lookup and sendQuestion all use it.
     */
    public int currentPosition;
    int nextChapterId;
    /**
     * Created in the instance initializer near the end of the class, so it exists before onCreate
     * and before any worker thread posts to it.
     */
    public Handler handler;
    /**
     * Only one input-method poller runs at a time: each new idle pager state interrupts the
     * previous thread, and onDestroy interrupts the last one.
     */
    private Thread imePollThread;
    /**
     * Set in onResume; onPause adds the time elapsed since then to the Userpaper's use_time.
     */
    long startTime;
    /**
     * Cleared when a drag starts, and set when the pager starts settling or a message 112 has been
     * handled. Message 112 only opens a popup while it is false.
     */
    public boolean pageSettling;
    /**
     * False until onPageShown has run once; after that, each page change stops the video.
     */
    Boolean pageInitialized;
    private RelativeLayout titleBar;
    private View rootView;
    /**
     * screenWidth is given the screen height in onWindowFocusChanged. popupBottomSpace is that
     * height minus the title bar and root view heights.
     */
    private int screenWidth,titleBarHeight,popupBottomSpace;
    /**
     * Per-title flag that onPageShown reads to decide whether the ask layout is shown; exposed
     * through getCollectedMap and cleared on destroy.
     */
    HashMap<Title, Boolean> collectedTitles;
    /**
     * Both popups are built once, in initPopups on the first window focus, and are null before
     * that.
     */
    private PopupWindow readyPopup = null,reportPopup;
    private View readyPopupView,reportPopupView;
    private ListView readyListView,reportListView;
    /**
     * One ReadyPaper per type group, rebuilt by sortTitles. Each entry's ifDo starts at -1, and
     * refreshReadyList sets it to 0 for answered titles.
     */
    private ArrayList<ReadyPaper> readyPapers ;
    private Button againButton,nextExamButton;
    private TextView scoreText;
    private CircleProgressView scoreProgress;
    /**
     * keyboardThreshold is one third of the screen height. A change of the root view's bottom
     * larger than that is treated as the keyboard appearing or leaving.
     */
    private int screenHeight =0,keyboardThreshold = 0;
    /**
     * Playback position saved on pause and restored on resume.
     */
    private int videoPosition;
    private String paperName,chapterName;
    /**
     * starLevel keeps its value between saveExampointScore calls; answeredCount and correctCount
     * are recomputed by every buildReport.
     */
    int starLevel = 0,answeredCount = 0,correctCount = 0;
    /**
     * Whole-number percentage of correct among answered titles. buildReport sets it, and the score
     * animation and saveExampointScore read it.
     */
    private int scorePercent =0;
    private TextView doneCountText;

    /**
     * Each DAO accessor builds a new DAO on context, so none may be called before onCreate sets
     * context. gradeAnswers and several worker threads call them off the main thread.
     */
    public Paper_Dao paperDao() {
        return new Paper_Dao(context);
    }

    public Title_Dao titleDao() {
        return new Title_Dao(context);
    }

    public Titleitem_Dao titleItemDao() {
        return new Titleitem_Dao(context);
    }
    public Userpaper_Dao userPaperDao() {
        return new Userpaper_Dao(context);
    }

    public UserPaperAnswer_Dao userPaperAnswerDao() {
        return new UserPaperAnswer_Dao(context);
    }

    public UserPaperAnswerItem_Dao userPaperAnswerItemDao() {
        return new UserPaperAnswerItem_Dao(context);
    }

    public UserTitleWrong_Dao userTitleWrongDao() {
        return new UserTitleWrong_Dao(context);
    }

    public Parent_TitleDao parentTitleDao() {
        return new Parent_TitleDao(context);
    }
    public ExampointDao exampointDao() {
        return new ExampointDao(context);
    }
    public UserTitleCollect_Dao userTitleCollectDao() {
        return new UserTitleCollect_Dao(context);
    }
    /**
     * Opens the chapter report for this paper. Message 4 calls it after gradeAnswers has saved the
     * Userpaper, then finishes this screen.
     */
    public void startReportActivity() {
        Intent intent = new Intent(context, OlqbankChapterReportActivity.class);
        intent.putExtra("paperid", paperId);
        intent.putExtra("title_type", titleType);
        startActivity(intent);
    }

    /**
     * Hook run from onDestroy; empty here so a subclass can release its own resources.
     */
    public void onRelease() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_olqbanknswer);

        // rootView and context must be set before initData, because setupPaper attaches the layout
        // listener to rootView and every DAO accessor uses context. onInitData runs before any
        // view is bound.
        rootView = findViewById(R.id.acitivyt_layout);
        context = this;

        onInitData();

        bindViews();
        initData();
    }

    /**
     * Empty hook, called before the views are bound or the intent is read.
     */
    public void onInitData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes whichever popup is open and consumes the key. Otherwise, on a
            // testing paper, it builds the report and stores the exampoint score when anything was
            // answered, then lets the default handling close the screen. The popups are null until
            // the first window focus; any exception, that case included, is swallowed so the key
            // still reaches super.
            try {
                if (readyPopup.isShowing()) {
                    readyPopup.dismiss();
                    titleText.setText(paper.getName());
                    rightBarImage.setVisibility(View.VISIBLE);
                    return handled;
                }
                if (reportPopup.isShowing()) {
                    reportPopup.dismiss();
                    return handled;
                }
                if (titleType.equals("testing")&&!reportPopup.isShowing()) {
                    buildReport();
                    if(answeredCount >0)
                    {
                        saveExampointScore();}

                }
            } catch (Exception e) {

            }
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * All clickable views share clickListener, which dispatches on view id. The popup buttons are
     * wired later, in initPopups, because their views are inflated there.
     */
    private void bindViews() {

        tagText = (TextView) findViewById(R.id.olqban_tag_text);
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
        viewPager = (ViewPager) findViewById(R.id.olqbank_answer_vp);
        upLayout = (LinearLayout) findViewById(R.id.olqbank_answer_up_layout);
        noNetBar = (LinearLayout) findViewById(R.id.no_net_bar);
        upImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_up_im);
        nextLayout = (LinearLayout) findViewById(R.id.olqbank_answer_next_layout);
        nextImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_next_im);
        navLayout = (RelativeLayout) findViewById(R.id.olqbank_answer_nav_layout);
        cardLayout = (RelativeLayout) findViewById(R.id.olqbank_answer_card_layout);
        titleBar = (RelativeLayout) findViewById(R.id.olqbank_answer_tiele_bar);
        seekBar = (BanSlidingSeekBar) findViewById(R.id.olqbank_bssb_seekbar);
        seekBarLayout = (LinearLayout) findViewById(R.id.olqbank_bssb_seekbar_layout);
        backImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_bar_back);
        titleCountText = (TextView) findViewById(R.id.title_count);
        titleInexeText = (TextView) findViewById(R.id.title_inexe);
        player = (CCPlayer) findViewById(R.id.vv_video);
        reloadButton = (Button) findViewById(R.id.again_loading);
        videoAskLayout = (LinearLayout) findViewById(R.id.video_ask_layout);
        cardImage = (SimpleDraweeView) findViewById(R.id.olqbank_answer_card_im);
        askLayout = (LinearLayout) findViewById(R.id.olqbank_answer_tiwen_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar3);
        reportImage = (SimpleDraweeView) findViewById(R.id.olqbank_kaodianbaogao);
        noExampointLayout = (LinearLayout) findViewById(R.id.no_kaodian_layout);
        commitImage = (SimpleDraweeView)findViewById(R.id.no_kaodan_commit);
        askLayout.setOnClickListener(clickListener);
        upLayout.setOnClickListener(clickListener);
        nextLayout.setOnClickListener(clickListener);
        rightBarImage.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        cardLayout.setOnClickListener(clickListener);
        cardImage.setOnClickListener(clickListener);
        commitImage.setOnClickListener(clickListener);
    }

    /**
     * Order matters: readIntent sets paperId and titleType, and loadPaper may leave paper null.
     * setupPaper then replaces a null paper and loads the titles, and setupPager sorts those
     * titles before the adapter is built.
     */
    public void initData() {
        readIntent();

        // init paper
        loadPaper(paperId);

        setupPaper();

        setupPager();
    }

    /**
     * Missing extras give 0 for paperid and second_exampoint_id, -1 for next_ChapterId, and null
     * for the strings and the id list. titleType has to be present, since later code calls equals
     * and contains on it.
     */
    public void readIntent() {
        Intent intent = getIntent();

        paperId = intent.getIntExtra("paperid", 0);


        titleType = intent.getStringExtra("title_type");
        secondExampointId = intent.getIntExtra("second_exampoint_id", 0);
        paperName = intent.getStringExtra("second_exampoint_name");
        titleIds = intent.getIntegerArrayListExtra("array");
        reportIndex = intent.getIntExtra("reportIndex", 0);
        nextChapterId = intent.getIntExtra("next_ChapterId", -1);
        chapterName = intent.getStringExtra("chapter_name");
    }

    /**
     * Returns null when no paper has that id; setupPaper then builds a placeholder.
     */
    public Paper loadPaper(int id) {
        paper = paperDao().findBy_id(id);
        return paper;
    }

    public void setupPaper() {
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyboardThreshold = screenHeight /3;//阀值设置为屏幕高度的1/3
        answerMap = new HashMap<Integer, UserPaperAnswer>();
        //为根布局设置layout监听器
        rootView.addOnLayoutChangeListener(this);
        multiAnswerMap = new HashMap<Integer, UserPaperAnswer>();
        answerItemMap = new HashMap<UserPaperAnswer, ArrayList<UserPaperAnswerItem>>();
        initCollectPopup();
        firstLayout = true;
        videoController = new VideoControllerView(this);
        themeResId = new ThemeModeHelper(this).getThemeMode();
        // Without a stored paper, a placeholder with id 0 is built from the exampoint name and the
        // current SKU, so later paper.getName() and paper.getId() calls still work.
        if (paper == null) {
            paper = new Paper();
            paper.setName(paperName);
            paper.setSku_code(UserSession.getCurrentSku().getSkuCode());
            paper.setSubject_code(UserSession.getCurrentSku().getSubjectCode());
            paper.setId(0);
        }
        else {
            // Cuts the name at the first full-width opening parenthesis unless that is the first
            // character, so a name like Ch1（A） becomes Ch1.
            if(paper.getName().indexOf("（")>0)
            {
                paper.setName(paper.getName().substring(0, paper.getName().indexOf("（")));
            }
            ChapterInfoDao dao = new ChapterInfoDao(context);
            ChapterInfo chap = dao.getChapter(paper.getChapter_code());
            if(chap!=null)
            {
                chapterExampointId = chap.getExampoint_id();
            }
            else
            {
                chapterExampointId = -1;
            }

        }
        seekBarLayout.setVisibility(View.VISIBLE);
        noNetBar.setVisibility(View.GONE);
        // Creates or reuses a Userpaper only when paperId is positive.
        initUserPaper(paperId);
        pageInitialized=false;
        collectedTitles = new HashMap<Title, Boolean>();
        // Testing loads titles by the second exampoint id, and collect and both wrong-title types
        // load the ids passed in the intent. Any other type loads the whole paper by paperId.
        try {
            if (titleType.equals("testing")) {
                loadTestingTitles();
            }
            else if (titleType.equals("collect")) {
                loadCollectTitles();

            }
            else if (titleType.contains("xiaomie")) {
                loadWrongTitles();

            }
            else if (titleType.equals("jiexiworng"))
            {
                loadWrongTitles();

            }
            else
            {
                titles = titleDao().getTitleListByPaperId(paperId);
            }
        } finally {
            // with no titles the page closes, even if loading failed
            if (titles==null||titles.size() == 0) {
                this.finish();
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (titles==null||titles.size() == 0) {
            this.finish();
            Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show();
        }
    }

    public void loadTestingTitles() {
        titles = titleDao().getTitleListByExampointId(secondExampointId);
    }

    /**
     * Collect and wrong-title modes both load exactly the ids the intent passed under "array".
     */
    public void loadCollectTitles() {
        titles = titleDao().getTitleListByTitleId(titleIds);
    }

    public void loadWrongTitles() {

        titles = titleDao().getTitleListByTitleId(titleIds);

    }

    public void setupPager() {
        // sortTitles also rebuilds readyPapers, so it must run before any refreshReadyList or
        // submitPaper.
        titles=sortTitles(titles);
        seekBar.setMax(titles.size());//设置进度蛋儿的总长度

        titleCountText.setText("" + titles.size());//设置该试卷共有多少题
        titleInexeText.setText("1");//设置从第一题开始

        titleText.setText(paper.getName());//在上方设置该试卷的名字

        if (titles.size()==1 && !titleType.equals("testing")) {

        }
        // The no-exampoint layout is shown for chapter and topic papers and hidden for testing;
        // other types keep the layout default.
        if (titleType.equals("testing")) {
            noExampointLayout.setVisibility(View.GONE);
        } else if (titleType.equals("chapter") || titleType.equals("topic")) {
            noExampointLayout.setVisibility(View.VISIBLE);
        }

        // setupPlayer installs videoController. At the end of this method a plain MediaController
        // replaces it, until playVideo sets videoController again.
        setupPlayer();

        // The adapter keeps a reference to this same titles list, so its count follows the list.
        pagerAdapter = new PageAdapter(getSupportFragmentManager(), titles, paperId, userPaperId);

        viewPager.setAdapter(pagerAdapter);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            long previousTime = 0;
            long currentTime = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // No page-selected event fires for the page shown first, so the first scroll
                // callback runs onPageShown once for it.
                if (firstLayout) {
                    onPageShown(position);
                    firstLayout = false;
                }
            }

            @Override
            public void onPageSelected(int position) {

                onPageShown(position);
                // Logs the seconds spent on the previous title: selections at 10000 ms and 25500
                // ms give d = 15. The first selection only records currentTime, because
                // previousTime is still 0.
                previousTime = currentTime;
                currentTime = System.currentTimeMillis();
                if(previousTime!=0) {
                    Map<String, String> eventMap;
                    int d = (int) (currentTime - previousTime)/1000;
                    if("testing".equals(titleType))
                    {
                        eventMap = new HashMap<>();
                        eventMap.put("type", "考点");
                        eventMap.put("paperName", paperName);
                        MobclickAgent.onEventValue(context, "单题时长",eventMap,d);
                    }
                    else if("chapter".equals(titleType))
                    {
                        eventMap = new HashMap<>();
                        eventMap.put("type", "章节");
                        eventMap.put("paperName", paper.getName());
                        MobclickAgent.onEventValue(context, "单题时长",eventMap,d);
                    }
                    else if("topic".equals(titleType))
                    {
                        eventMap = new HashMap<>();
                        eventMap.put("type", "真题");
                        eventMap.put("paperName", paper.getName());
                        MobclickAgent.onEventValue(context, "单题时长",eventMap,d);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Each time the pager comes to rest, the keyboard is hidden and the poller
                        // is restarted. The poller checks isActive every 500 ms; 500 ms after it
                        // first sees true, it sends message 112 and ends.
                        AppInfoUtils.hideSoftInput(OlqbankAnswerActivity.this);
                        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                        imeActive = inputMethodManager.isActive();

                        // polls the input method until it is active, then asks the handler to check for the last page
                        if (imePollThread != null) {
                            imePollThread.interrupt();
                        }
                        imePollThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                while (true) {
                                    imeActive = inputMethodManager.isActive();

                                    if (imeActive) {

                                        // An interrupt during either sleep ends the thread without
                                        // posting; this is how a newer poller or onDestroy stops
                                        // it.
                                        try {
                                            sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        handler.sendEmptyMessage(112);
                                        return;
                                    }
                                    try {
                                        sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                            }
                        };
                        imePollThread.start();

                        break;
                    // DRAGGING clears pageSettling and SETTLING sets it. So message 112 only acts
                    // when the pager went idle on the last page after a drag that never entered
                    // settling.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageSettling = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageSettling = true;
                        break;
                    default:
                        break;
                }
            }
        });

        // Testing, xiaomie and collect start at the first page. Types containing jiexi open at the
        // reportIndex from the intent, and the rest resume at the first unanswered title.
        if (!titleType.equals("testing") && !titleType.contains("xiaomie") && !titleType.contains("collect")) {
            if(titleType.contains("jiexi"))
                viewPager.setCurrentItem(reportIndex);
            else
                restoreProgress();
        }
        if(titleType.equals("testing"))
        {
            tagText.setText("testing");
        }

        player.setMediaController(new MediaController(this));
    }

    /**
     * Inflates and wires the ready-list and report popups. It is called once, from
     * onWindowFocusChanged, with the height computed there.
     */
    private void initPopups(int height) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        readyPopupView = layoutInflater.inflate(R.layout.pop_paper_getready, null);

        readyListView = (ListView) readyPopupView.findViewById(R.id.ready_list_linear);

        commitLayout = (RelativeLayout) readyPopupView.findViewById(R.id.click_commit_relative);
        reportPopupView = layoutInflater.inflate(R.layout.pop_report_exam, null);
        reportListView = (ListView) reportPopupView.findViewById(R.id.report_lv_exam);
        againButton = (Button) reportPopupView.findViewById(R.id.report_again_kaodian);
        nextExamButton = (Button) reportPopupView.findViewById(R.id.report_next_exam);
        scoreText = (TextView) reportPopupView.findViewById(R.id.report_exam_score);
        scoreProgress = (CircleProgressView) reportPopupView.findViewById(R.id.rotateImg);
        scoreProgress.setShowUnit(true);
        scoreProgress.setMaxValue(100.0F);
        scoreProgress.setUnit("");
        scoreProgress.setValue(0.0F);
        doneCountText = (TextView) reportPopupView.findViewById(R.id.report_exam_numtitle);
        // Xiaomie sessions hide the again and next buttons of the report.
        if (titleType.contains("xiaomie")) {
            againButton.setVisibility(View.INVISIBLE);
            nextExamButton.setVisibility(View.INVISIBLE);
        }
        // Full-screen devices, and devices needing bottom padding, get popups that fill the
        // window. The latter add 125 px of bottom padding when popupBottomSpace is positive. Other
        // devices get exactly the height passed in.
        if (DeviceUtil.isFullScreen(context)) {
            readyPopup = new PopupWindow(readyPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            reportPopup = new PopupWindow(reportPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (DeviceUtil.needBottomPadding()) {
            if (popupBottomSpace > 0) {
                readyPopupView.setPadding(0, 0, 0, 125);
               reportPopupView.setPadding(0,0,0,125);
            }
            readyPopup = new PopupWindow(readyPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            reportPopup = new PopupWindow(reportPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        } else {
            readyPopup = new PopupWindow(readyPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            reportPopup = new PopupWindow(reportPopupView,
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        // Closing either popup by any route restores the paper name in the title bar and the
        // collect button. The report also rewinds its score circle to 0, so the next opening
        // animates from there.
        readyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleText.setText(paper.getName());
                rightBarImage.setVisibility(View.VISIBLE);
            }
        });
        reportPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                scoreProgress.setValueAnimated(0.0F, 100L);
                titleText.setText(paper.getName());
                rightBarImage.setVisibility(View.VISIBLE);
            }
        });
        // Focusable popups with a background drawable close on the back key; outside touches do
        // not close them.
        readyPopup.setFocusable(true);
        readyPopup.setBackgroundDrawable(new BitmapDrawable());
        readyPopup.setOutsideTouchable(false);
        commitLayout.setOnClickListener(clickListener);
        reportPopup.setFocusable(true);
        reportPopup.setBackgroundDrawable(new BitmapDrawable());
        reportPopup.setOutsideTouchable(false);
        againButton.setOnClickListener(clickListener);
        nextExamButton.setOnClickListener(clickListener);
    }



    public void onAskClick() {

        UserSession.getUserId();
        // A user id of 0 counts as not logged in: a plain string event is posted on the default
        // EventBus instead of opening the question screen. Otherwise the ask is counted per title
        // type and the current title is sent.
        if(UserSession.getUserId()==0)
        {
            EventBus.getDefault().post("登陆");
        }
        else
        {
            if ("testing".equals(titleType)) {
                MobclickAgent.onEvent(this, "提问", "考点");
            } else if ("chapter".equals(titleType)) {
                MobclickAgent.onEvent(this, "提问", "章节");
            } else if ("topic".equals(titleType)) {
                MobclickAgent.onEvent(this, "提问", "真题");
            }
            sendQuestion();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // startTime and resumeTime both mark this resume: the first feeds use_time in onPause, the
        // second the session-length event.
        startTime = System.currentTimeMillis();
        onTitleTextSet(titleType);
        if(player!=null) {
            // Restarts the video at the position saveVideoPosition kept; that position is 0 before
            // any pause.
            player.start();
            player.seekTo(videoPosition);
        }
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Hook handed the title type on every resume; empty here.
     */
    public void onTitleTextSet(String titleType) {

    }

    /**
     * Both openers start another exampoint screen from secondExampointId; the report buttons call
     * them just before finish().
     */
    public void openExampoint() {
        AppInfoUtils.startExampoint(secondExampointId, context);
    }

    public void openNextExampoint() {
        AppInfoUtils.startNextExampoint(secondExampointId, context);
    }

    public void submitPaper() {
        boolean flag=false;
        // Looks for any ready-list entry still marked -1, meaning unanswered; callers refresh
        // those marks with refreshReadyList first. The break leaves only the inner loop, but flag
        // already stays true.
        for (int i = 0; i < readyPapers.size(); i++) {
            for (int j = 0; j < readyPapers.get(i).getArr().size(); j++) {
                      if (((ReadyPaperMap) readyPapers.get(i).getArr().get(j)).getIfDo()==-1) {
                          flag=true;
                          break;
                }
            }
        }
        // With unanswered titles the user confirms first. The dialog uses the dark holo theme
        // unless the theme mode is 0.
        if(flag)
        {
            AlertDialog.Builder builder;
            int theme = new ThemeModeHelper((OlqbankAnswerActivity) context).getThemeMode();
            if (theme == 0) {
                builder = new AlertDialog.Builder(context);
            } else {
                builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
            }
            builder.setMessage(this.getResources().getString(R.string.nohasall));
            builder.setPositiveButton(this.getResources().getString(R.string.nohasall_submit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Grading runs off the main thread; message 4 then opens the report and
                    // finishes this screen.
                    showProgressDialog();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            gradeAnswers();
                            handler.sendEmptyMessage(4);
                        }
                    }.start();
                }
            });
            builder.setNegativeButton(this.getResources().getString(R.string.nohasall_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }
        else
        {
            // Same path, without the confirmation, when every title is answered.
            showProgressDialog();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    gradeAnswers();
                    handler.sendEmptyMessage(4);
                }
            }.start();
        }
    }

    /**
     * Scores every title from the in-memory answers and saves the Userpaper with status 3. It runs
     * on a worker thread and touches no views. Answer flags change in memory only; the finish()
     * that message 4 triggers leads to onPause, whose saveAnswers writes them for the title types
     * it covers.
     */
    public void gradeAnswers() {
        int score = 0;
        int rightCount = 0;
        for (Title title : titles) {
            // An item-based title is right only when the user gave as many items as are stored and
            // every user item matches some stored item. Multi-answer items match on equal answer
            // text. Accounting entries match when direction is equal, the stored item name
            // contains the subject and the amount is equal. With stored {A, B}, the user's {A, C}
            // fails on C, and {A} fails on the count.
            if (title.getType_code() == FeatureFlags.TYPE_MULTI_ANSWER || title.getType_code() == FeatureFlags.TYPE_ACCOUNTING_ENTRY) {
                UserPaperAnswer answer = multiAnswerMap.get(title.getId());
                if (answer != null) {
                    ArrayList<UserPaperAnswerItem> itemList = answerItemMap.get(answer);
                    List<Title_item> titleItemList = titleItemDao().getTitlitemBytId(title.getId());
                    // A missing item list on either side skips the title: it is neither counted
                    // right nor recorded as wrong.
                    if (titleItemList == null || itemList == null) {
                        continue;
                    }
                    if (itemList.size() == titleItemList.size()) {
                        boolean right = true;
                        for (int i = 0; i < itemList.size(); i++) {
                            boolean isContains = true;
                            for (Title_item item : titleItemList) {
                                if (title.getType_code() == FeatureFlags.TYPE_MULTI_ANSWER) {
                                    if (item.getAnswer().equals(itemList.get(i).getAnswer())) {
                                        isContains = true;
                                        break;
                                    } else {
                                        isContains = false;
                                    }
                                } else {
                                    if(item==null)
                                    {
                                        continue;
                                    }
                                    if (item.getLoan_type().equals(itemList.get(i).getDirection()) && item.getItem_name().contains(itemList.get(i).getSubject_name()) && item.getPrice() == itemList.get(i).getMoney()) {
                                        isContains = true;
                                        break;
                                    } else {
                                        isContains = false;
                                    }
                                }
                            }
                            if (!isContains) {
                                right = false;
                                break;
                            }
                        }
                        if(right)
                        {
                            answer.setIs_right(1);
                            answer.setSecond_is_right(1);
                            rightCount++;
                            // Each title's score is truncated to int before adding, so a score of
                            // 1.5 contributes 1.
                            score += (int) title.getScore();
                        }
                        else
                        {
                            answer.setIs_right(0);
                            answer.setSecond_is_right(0);
                            recordWrongAnswer(title, answer, itemList);
                        }

                    }
                    else
                    {
                        answer.setIs_right(0);
                        answer.setSecond_is_right(0);
                        recordWrongAnswer(title, answer, itemList);
                    }
                }
            }
            else if (title.getType_code() == FeatureFlags.TYPE_SINGLE_CHOICE || title.getType_code() == FeatureFlags.TYPE_MULTIPLE_CHOICE || title.getType_code() == FeatureFlags.TYPE_UNDEFINED_CHOICE || title.getType_code() == FeatureFlags.TYPE_JUDGMENT) {
                UserPaperAnswer answer = answerMap.get(title.getId());
                if (answer != null) {
                    // Choice and judgment answers are compared after trimming, so " AB" equals "AB
                    // ".
                    if (answer.getAnswer().trim().equals(title.getAnswer().trim())) {

                        answer.setIs_right(1);
                        answer.setSecond_is_right(1);
                        rightCount++;
                        score += (int) title.getScore();

                    } else {

                        answer.setIs_right(0);
                        answer.setSecond_is_right(0);
                        recordWrongAnswer(title, answer, null);
                    }
                }
            } else if (title.getType_code() == FeatureFlags.TYPE_MATERIAL) {
                // A material title always counts as right (as in the report list), once.
                UserPaperAnswer answer = answerMap.get(title.getId());
                rightCount++;
                score += (int) title.getScore();
                if (answer != null) {
                    answer.setIs_right(1);
                    answer.setSecond_is_right(1);
                }
            } else {
                // Any other type counts as right simply for having an answer.
                UserPaperAnswer answer = answerMap.get(title.getId());
                if (answer != null) {
                    answer.setIs_right(1);
                    answer.setSecond_is_right(1);
                    rightCount++;
                    score += (int) title.getScore();
                }
            }

        }

        userPaper.setGetScore(score);
        userPaper.setRight_titles_number(rightCount);
        userPaper.setStatus(3);
        // Integer percentage of right titles over all titles: 7 right out of 9 gives 77.
        int scoreRate = rightCount*100/titles.size();
        userPaper.setScore_rate(scoreRate);
        Map<String,String> eventMap;
        Map<String,String> logEventMap;
        if("chapter".equals(titleType))
        {
            eventMap = new HashMap<>();
            eventMap.put("章节", scoreRate + "");
            MobclickAgent.onEvent(context, "正确率", eventMap);

            logEventMap = new HashMap<>();
            logEventMap.put("章节", chapterName);
            MobclickAgent.onEvent(context, "完成度", logEventMap);
        }
        else
        {
            if("topic".equals(titleType))
            {
                eventMap = new HashMap<>();
                eventMap.put("真题", scoreRate + "");
                MobclickAgent.onEvent(context, "正确率", eventMap);

                logEventMap = new HashMap<>();
                logEventMap.put("真题", paper.getName());
                MobclickAgent.onEvent(context, "完成度", logEventMap);
            }
        }
        userPaper.setEnd_time(System.currentTimeMillis());
        // Passing with 60 or more unlocks the next chapter through a preference key, e.g.
        // chapterCodeLock_show12 for chapter 12. A missing next_ChapterId (-1) unlocks nothing.
        if (userPaper.getScore_rate() >= 60 && nextChapterId > 0) {
            PrefUtils.putBoolean(this, "chapterCodeLock_show" + nextChapterId, true);
        }
        userPaperDao().saveBy_userpaper(userPaper);
    }

    public void saveExampointScore() {
        int parentId = exampointDao().getParentIdBySonId(secondExampointId);
        // Stars come from scorePercent as set by the last buildReport: 100 gives 3, 80 to 99 gives
        // 2 and 60 to 79 gives 1, so 85 gives 2. Below 60, starLevel keeps its current value,
        // which is 0 unless an earlier call raised it.
        if (scorePercent >= 100) {
            starLevel = 3;
        } else if (scorePercent >= 80) {
            starLevel = 2;
        } else if (scorePercent >= 60) {
            starLevel = 1;
        }
        // The completion event, named after the parent exampoint, is logged only when at least one
        // star was earned.
        if(starLevel>0)
        {
            Exampoint exampoint = new ExampointDao(context).getExampoint(parentId);
            Map<String,String> eventMap = new HashMap<>();
            eventMap.put("考点",exampoint.getName());
            MobclickAgent.onEvent(context, "完成度", eventMap);
        }
        // The record is saved whatever the star level, and it carries the current SKU and user.
        SecondExampoint second = new SecondExampoint(secondExampointId, parentId, paperName, UserSession.getUserId(), UserSession.getCurrentSku().getSkuCode(), UserSession.getCurrentSku().getSubjectName(), UserSession.getCurrentSku().getSubjectCode(), UserSession.getCurrentSku().getDifficultyCode(), starLevel);


        secondExampointDao().saveDiamondNum(second);
    }

    public SecondExampointDao secondExampointDao() {
        return new SecondExampointDao(context);
    }
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom > keyboardThreshold)) {
            // Zero bottoms, as on the first layout, are ignored. On a 1920 px screen the threshold
            // is 640, so a bottom moving from 1800 to 1000 hides the navigation, and moving back
            // shows it.
            hideNavBar();
        } else if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom > keyboardThreshold)) {
            showNavBar();
        }
    }
    /**
     * Picks the fragment class by type code. Item-based types get ComplexTitleFragment, choice and
     * judgment types get SimpleTitleFragment, and every other type gets TitleFragment. All receive
     * the same arguments, where "paper_id" carries the whole Paper object, not its id.
     */
    public BaseTitleFragment createPageFragment(int index) {
        BaseTitleFragment fragment ;
        if (titles.get(index).getType_code() ==FeatureFlags.TYPE_ACCOUNTING_ENTRY ||
                titles.get(index).getType_code() ==FeatureFlags.TYPE_MULTI_ANSWER) {
            fragment = new ComplexTitleFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("index", index);
            arguments.putSerializable("title", titles.get(index));
            arguments.putSerializable("paper_id", paper);
            arguments.putInt("userpaper_id", userPaperId);
            arguments.putString("paperType", titleType);
            arguments.putInt("second_exampoint_id", secondExampointId);
            arguments.putInt("fright_exampoint_id", chapterExampointId);
            fragment.setArguments(arguments);
        }
        else if(titles.get(index).getType_code() ==FeatureFlags.TYPE_SINGLE_CHOICE||
                titles.get(index).getType_code() ==FeatureFlags.TYPE_MULTIPLE_CHOICE||
                titles.get(index).getType_code() ==FeatureFlags.TYPE_UNDEFINED_CHOICE||
                titles.get(index).getType_code() ==FeatureFlags.TYPE_JUDGMENT) {

            fragment= createSimpleFragment(null, index);

        }else{
            fragment = new TitleFragment();

            Bundle arguments = new Bundle();
            arguments.putInt("index", index);
            arguments.putSerializable("title", titles.get(index));
            arguments.putSerializable("paper_id", paper);
            arguments.putInt("userpaper_id", userPaperId);
            arguments.putString("paperType", titleType);
            arguments.putInt("second_exampoint_id", secondExampointId);
            arguments.putInt("fright_exampoint_id", chapterExampointId);
            fragment.setArguments(arguments);
        }

        return  fragment;
    }

    /**
     * The fragment passed in is replaced by a new SimpleTitleFragment.
     */
    public BaseTitleFragment createSimpleFragment(BaseTitleFragment fragment, int position) {
        fragment = new SimpleTitleFragment();

        Bundle arguments = new Bundle();
        arguments.putInt("index", position);
        arguments.putSerializable("title", titles.get(position));
        arguments.putSerializable("paper_id",paper);
        arguments.putInt("userpaper_id",  userPaperId);
        arguments.putString("paperType",titleType);
        arguments.putInt("second_exampoint_id",secondExampointId);
        arguments.putInt("fright_exampoint_id", chapterExampointId);
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Wall-clock marks for the per-session duration event sent from onPause.
     */
    private long resumeTime = 0, pauseTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the video first keeps its position for onResume.
        saveVideoPosition();
        if(userPaper!=null)
        {
            userPaper.setUse_time(userPaper.getUse_time()+(System.currentTimeMillis()-startTime));
        }
        // Collect, xiaomie and jiexi types never write back. Other types with titles delete every
        // stored Userpaper of this paperId that has a positive id, along with its answers and
        // items. saveAnswers then writes the current maps and Userpaper again, so the stored copy
        // becomes the in-memory state.
        if (!titleType.equals("collect") && !titleType.contains("xiaomie") && !titleType.contains("jiexi")&&titles != null && titles.size() > 0) {
            deleteOldUserPaper();
            saveAnswers();
        }

        pauseTime = System.currentTimeMillis();

        Map<String,String> eventMap;

        // The duration is whole seconds since the last onResume, tagged with the title type; other
        // types send nothing.
        if("testing".equals(titleType))
        {
            eventMap = new HashMap<>();
            eventMap.put("type", "考点");
            MobclickAgent.onEventValue(this,"时长", eventMap, (int) (pauseTime - resumeTime) / 1000);
        } else if("chapter".equals(titleType))
        {
            eventMap = new HashMap<>();
            eventMap.put("type", "章节");
            MobclickAgent.onEventValue(this,"时长", eventMap, (int) (pauseTime - resumeTime) / 1000);
        } else if("topic".equals(titleType))
        {
            eventMap = new HashMap<>();
            eventMap.put("type", "真题");
            MobclickAgent.onEventValue(this,"时长", eventMap, (int) (pauseTime - resumeTime) / 1000);
        }
    }

    public void deleteOldUserPaper() {
        List<Userpaper> originalUserPapers = userPaperDao().getUserPaperByPaperId(paperId);
        if (originalUserPapers != null && originalUserPapers.size() > 0) {
            for (Userpaper userPaper : originalUserPapers) {
                // Rows with a non-positive id are left in place.
                if (userPaper.getId() > 0) {
                    userPaperDao().deleteBy_UserpaperID(userPaper.getId());
                    userPaperAnswerDao().delete_By_UserpaperId(userPaper.getId());
                    userPaperAnswerItemDao().delete_By_userpaperid(userPaper.getId());
                }
            }
        }
    }

    private void initUserPaper(final int paperId) {
        // With paperId 0 there is no Userpaper and userPaperId stays -1.
        if (paperId > 0) {
            userPaper = userPaperDao().findone_nan_pId(this.paperId);
            // When no record is stored, a new one takes the id selectUserAnswerOrderByMin returns,
            // is marked with sync -1 and begins now.
            if (userPaper == null) {

                final int userpaper_min_id = userPaperDao().selectUserAnswerOrderByMin() ;

                userPaper = new Userpaper(userpaper_min_id, paper.getSku_code(),paper.getName(), paper.getSubject_code(), this.paperId, UserSession.getUserId(), startTime, 0l, 0, paper.getTotal_score(), paper.getTotalcount(), 0d, 0d, 0, 1, 0, "", "", titleType);
                userPaper.setSync(-1);
                userPaper.setBegin_time(System.currentTimeMillis());
            }
            else
            {
                // Xiaomie and jiexi types reuse the stored record as it is.
                if(titleType.contains("xiaomie")||titleType.contains("jiexi"))
                {

                }
                else
                {
                    // A finished record (status 3, as gradeAnswers sets it) is wiped on a worker
                    // thread, together with its answers, its items and this type's wrong titles. A
                    // fresh record replaces it, so a retake starts empty.
                    if(userPaper.getStatus()==3)
                    {
                        userPaper.setStatus(1);
                        userPaper.setBegin_time(System.currentTimeMillis());
                        userPaper.setUse_time(0l);
                        final int id = userPaper.getId();

                        new Thread(){

                            @Override
                            public void run() {

                                deleteUserPaperAnswers(id,paperId);
                            }
                        }.start();

                        final int userpaper_min_id = userPaperDao().selectUserAnswerOrderByMin() ;

                        userPaper = new Userpaper(userpaper_min_id, paper.getSku_code(),paper.getName(), paper.getSubject_code(), this.paperId, UserSession.getUserId(), startTime, 0l, 0, paper.getTotal_score(), paper.getTotalcount(), 0d, 0d, 0, 1, 0, "", "", titleType);
                        userPaper.setSync(-1);
                        userPaper.setStatus(1);
                        userPaper.setBegin_time(System.currentTimeMillis());
                        userPaper.setUse_time(0l);
                    }
                }
            }
            // Saved right away, so the id handed to the fragments already exists in the database.
            userPaperId = userPaper.getId();
            userPaperDao().saveBy_userpaper(userPaper);
        }
    }
    /**
     * Removes one Userpaper with its answers and items, plus every wrong-title row of this paper
     * for the current title type.
     */
    public void deleteUserPaperAnswers(int id,int paperId) {
        userPaperDao().deleteBy_UserpaperID(id);
        userPaperAnswerDao().delete_By_UserpaperId(id);
        userPaperAnswerItemDao().delete_By_userpaperid(id);
        userTitleWrongDao().delete_By_paperId(paperId,titleType);
    }

    /**
     * Reloads the stored answer for every title into the maps, then opens the first title without
     * a usable answer, or the last title when all have one. With answers on titles 0, 1 and 3 of
     * four, title 2 opens. Stored answers enter the maps even when blank, but item lists join
     * answerItemMap only when they count as filled.
     */
    public void restoreProgress() {
        if (titles != null &&titles.size()>0) {
            int progress = 0;
            boolean isBlankStart = true;

            for (int i = 0; i < titles.size(); i++) {

                UserPaperAnswer answer = userPaperAnswerDao().selectUserSCPAnswerByQuestionId(userPaperId, titles.get(i).getId());

                if (answer == null)

                {
                    if (isBlankStart) {
                        progress = i;
                        isBlankStart = false;
                    }
                } else {
                    // Empty answer text counts as blank for plain types. For type 6 the first item
                    // must have answer text. For type 8 the first item must differ from an
                    // untouched row: amount 0, empty subject and the default direction.
                    if (answer.getAnswer().equals("")) {
                        if (titles.get(i).getType_code() == 6) {
                            List<UserPaperAnswerItem> userPaperAnswerItemList = userPaperAnswerItemDao().getUPAIByAnswerId(answer.getId());
                            if (userPaperAnswerItemList == null) {
                                if (isBlankStart) {
                                    progress = i;
                                    isBlankStart = false;
                                }
                            } else {
                                if (userPaperAnswerItemList.size() != 0 && !userPaperAnswerItemList.get(0).getAnswer().equals("")) {
                                    answerItemMap.put(answer, (ArrayList<UserPaperAnswerItem>) userPaperAnswerItemList);
                                } else {
                                    if (isBlankStart) {
                                        progress = i;
                                        isBlankStart = false;
                                    }
                                }
                            }
                        }
                        else if (titles.get(i).getType_code() == 8) {
                            List<UserPaperAnswerItem> userPaperAnswerItemList = userPaperAnswerItemDao().getUPAIByAnswerId(answer.getId());
                            if (userPaperAnswerItemList == null) {
                                if (isBlankStart) {
                                    progress = i;
                                    isBlankStart = false;
                                }
                            } else {
                                if (userPaperAnswerItemList.size() != 0 && (userPaperAnswerItemList.get(0).getMoney()!= 0 || !userPaperAnswerItemList.get(0).getSubject_name().equals("") || !userPaperAnswerItemList.get(0).getDirection().equals("借"))) {
                                    answerItemMap.put(answer, (ArrayList<UserPaperAnswerItem>) userPaperAnswerItemList);
                                } else {
                                    if (isBlankStart) {
                                        progress = i;
                                        isBlankStart = false;
                                    }
                                }
                            }
                        }else {
                            if (isBlankStart) {
                                progress = i;
                                isBlankStart = false;
                            }
                        }
                    }
                }

                // Types 6 and 8 go to multiAnswerMap, the rest to answerMap, keyed by title id.
                if (answer != null) {
                    if (titles.get(i).getType_code() == 6 || titles.get(i).getType_code() == 8) {
                        multiAnswerMap.put(titles.get(i).getId(), answer);
                    } else {
                        answerMap.put(titles.get(i).getId(), answer);
                    }
                }
                // Reaching the end without finding a blank title selects the last one.
                if (i + 1 == titles.size()) {
                    if (isBlankStart) {
                        progress = i;
                        isBlankStart = false;
                    }
                }
            }
            viewPager.setCurrentItem(progress);
        }
    }

    /**
     * Drops answers whose is_right is -1, the value buildReport treats as not answered, from both
     * maps before the report is built. Each answer is removed under its own title id.
     */
    public void removeInvalidAnswers() {
        ArrayList<UserPaperAnswer> answerArray = new ArrayList<>(answerMap.values());
        if (answerArray != null) {
            for (UserPaperAnswer answer : answerArray) {
                if (answer != null) {
                    if (answer.getIs_right() == -1) {
                        answerMap.remove(answer.getTitle_id());
                    }
                }
            }
            ArrayList<UserPaperAnswer> multiAnswerMapArray = new ArrayList<>(multiAnswerMap.values());
            if (multiAnswerMapArray != null) {
                for (UserPaperAnswer answer : multiAnswerMapArray) {
                    if (answer != null) {
                        if (answer.getIs_right() == -1) {
                            multiAnswerMap.remove(answer.getTitle_id());
                        }
                    }
                }
            }
        }
    }

    public void saveAnswers() {
        // New answers (id 0) get ids counting down from the value selectByMinId returns: if it
        // returns -4, two new answers get -5 and -6. Answers that already have an id keep it.
        int answer_min_id = userPaperAnswerDao().selectByMinId();
        ArrayList<UserPaperAnswer> answerArray = new ArrayList<>(answerMap.values());
        if (answerArray != null) {
            for (UserPaperAnswer answer : answerArray) {
                // In testing mode, answers marked -1 are taken out of answerMap.
                if (titleType.equals("testing")) {
                    if (answer.getIs_right() == -1) {
                        answerMap.remove(answer.getTitle_id());
                    }
                }
                if (answer.getId() == 0) {
                    answer_min_id = answer_min_id - 1;
                    answer.setId(answer_min_id);
                }
            }
        }
        userPaperAnswerDao().saveBy_userpaperAnswerArray(answerArray);

        ArrayList<UserPaperAnswer> multiAnswerMapArray = new ArrayList<>(multiAnswerMap.values());

        if (multiAnswerMapArray != null) {
            for (UserPaperAnswer answer : multiAnswerMapArray) {
                if (answer != null) {
                    if (titleType.equals("testing")) {
                        if (answer.getIs_right() == -1) {
                            multiAnswerMap.remove(answer.getTitle_id());
                            continue;
                        }
                    }
                    ArrayList<UserPaperAnswerItem> answerItemsArray = answerItemMap.get(answer);
                    if (answerItemsArray != null) {
                        Iterator<UserPaperAnswerItem> answerItemsArrayIterator= answerItemsArray.iterator();
                        if (answerItemsArrayIterator != null) {
                            while (answerItemsArrayIterator.hasNext()){
                                UserPaperAnswerItem item = answerItemsArrayIterator.next();
                                if (item != null) {
                                    String answerTxt = null;
                                    // An item counts as empty when its text is blank. For
                                    // multi-answer that text is the answer itself; for accounting
                                    // entries it is the formatted row. "借" + "  " + "" + "  " +
                                    // 0.0 + "元" gives exactly the compared literal.
                                    if(answer.getTitle_type() ==FeatureFlags.TYPE_MULTI_ANSWER)
                                    {
                                        answerTxt = item.getAnswer();
                                    }
                                    else
                                    {
                                        answerTxt = item.getDirection()+"  "+item.getSubject_name()+"  "+item.getMoney()+"元";
                                    }
                                    // Empty items are dropped from the list, and deleted from the
                                    // database when they were already saved (id > 0).
                                    if (answerTxt.equals("借    0.0元") || answerTxt.equals("")) {
                                        answerItemsArrayIterator.remove();
                                        if (item.getId() > 0) {
                                            userPaperAnswerItemDao().delete_By_id(item.getId());
                                        }
                                    }
                                }
                            }
                        }
                        // With no items left, the answer row is deleted if it was saved, and the
                        // answer is skipped. Otherwise every item is pointed at the answer's id,
                        // and an unsaved answer first gets the next lower id.
                        if (answerItemsArray.size() == 0) {
                            answerItemMap.remove(answer);
                            if (answer.getId() > 0) {
                                userPaperAnswerDao().deleteUPAbyId(answer.getId());
                            }
                            continue;
                        } else {
                            if (answer.getId() > 0) {
                                for (UserPaperAnswerItem item : answerItemsArray) {
                                    item.setAnswer_id(answer.getId());
                                }
                                userPaperAnswerItemDao().saveList(answerItemsArray);
                            } else {
                                answer_min_id = answer_min_id - 1;
                                answer.setId(answer_min_id);
                                for (UserPaperAnswerItem item : answerItemsArray) {
                                    item.setAnswer_id(answer_min_id);
                                }
                                userPaperAnswerItemDao().saveList(answerItemsArray);
                            }
                        }
                    }
                }
            }
        }

        userPaperAnswerDao().saveBy_userpaperAnswerArray(multiAnswerMapArray);

        // The Userpaper is written last, after its answers.
        if (userPaper != null) {
            userPaperDao().saveBy_userpaper(userPaper);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for a
     * position, so createPageFragment builds each page once and it is reused after that.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        List<Title> titleList;
        int userPaperIdValue;
        int paperId;
        private SparseArray<Fragment> fragmentCache;

        public PageAdapter(FragmentManager fm, List<Title> titles,int paperId,int userPaperIdValue) {
            super(fm);
            fragmentCache = new SparseArray<Fragment>();

            titleList = titles;
            this.userPaperIdValue = userPaperIdValue;
            this.paperId = paperId;

        }

        @Override
        public Fragment getItem(int i) {
            Fragment  fragment = createPageFragment(i);
            return fragment;
        }


        @Override
        public int getCount() {
            // Counts the list captured at construction, which is the same list object as titles.
            return titleList.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(answerMap != null) {
            answerMap.clear();
        }
        if(multiAnswerMap != null) {
            multiAnswerMap.clear();
        }
        if(answerItemMap != null) {
            answerItemMap.clear();
        }
        if(collectedTitles != null) {
            collectedTitles.clear();
        }
        onRelease();
        // Interrupting the poller stops it before it can post 112 to a destroyed screen.
        if (imePollThread != null) {
            imePollThread.interrupt();
        }
    }

    public void hideNavBar() {
        navLayout.setVisibility(View.GONE);
    }

    public void showNavBar() {
        navLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stays put on the first page.
     */
    public void previousPage(int position) {
        int next = position-1;
        if (next >= 0) {
            viewPager.setCurrentItem(next);
        }
    }

    /**
     * Moves after 200 ms and checks the bound again when the delay runs. On the last page next
     * equals the size, which ViewPager clamps to the last index, so the page does not change.
     */
    public void nextPage(final int position) {
        final int next = position + 1;

        if (next <= titles.size()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (next <= titles.size()) viewPager.setCurrentItem(next);
                }
            }, 200);
        }
    }

    /**
     * The getters hand out the live maps, so changes made through them show up in saving, grading
     * and the popups.
     */
    public HashMap<Integer, UserPaperAnswer> getAnswerMap() {
        return answerMap;
    }

    public HashMap<Integer, UserPaperAnswer> getMultiAnswerMap() {
        return multiAnswerMap;
    }

    public HashMap<UserPaperAnswer,ArrayList<UserPaperAnswerItem>> getAnswerItemMap() {
        return answerItemMap;
    }

    public HashMap<Title,Boolean> getCollectedMap() {
        return collectedTitles;
    }


    /**
     * Brings the ifDo marks of readyPapers in line with the answer maps: 0 for answered, -1 for
     * unanswered, and always 0 for material titles. Item-based answers whose items are all empty
     * are deleted from the database and from multiAnswerMap, so they count as unanswered. With
     * updateScreen set, it also rebuilds the ready list.
     */
    public void refreshReadyList(boolean updateScreen) {
        for (int j = 0; j < readyPapers.size(); j++) {
            ReadyPaper readyPaper = readyPapers.get(j);
            for (int i = 0; i < readyPaper.getArr().size(); i++) {
                ReadyPaperMap readyPaperMap = (ReadyPaperMap) readyPaper.getArr().get(i);
                if(answerMap.get(readyPaperMap.getTitleId())!=null||multiAnswerMap.get(readyPaperMap.getTitleId())!=null)
                {
                    readyPaperMap.setIfDo(0);
                }
                if (answerMap.get(readyPaperMap.getTitleId()) == null&& multiAnswerMap.get(readyPaperMap.getTitleId()) == null) {
                    if(answerMap.get(readyPaperMap.getTitleId()) == null&&multiAnswerMap.get(readyPaperMap.getTitleId()) == null)
                    {
                        readyPaperMap.setIfDo(-1);
                    }

                }

                // Item-based entries are decided again from their items alone, so an answer whose
                // list is missing or holds only empty rows is marked -1.
                if (readyPaperMap.getTypeCode() == FeatureFlags.TYPE_MULTI_ANSWER|| readyPaperMap.getTypeCode() == FeatureFlags.TYPE_ACCOUNTING_ENTRY) {
                    if (multiAnswerMap.get(readyPaperMap.getTitleId()) != null) {
                        ArrayList<UserPaperAnswerItem> itemList = answerItemMap.get(multiAnswerMap.get(readyPaperMap.getTitleId()));
                        if (itemList != null) {
                            Iterator<UserPaperAnswerItem>iterator = itemList.iterator();
                            while (iterator.hasNext()){
                                UserPaperAnswerItem item = iterator.next();
                                if (item != null) {
                                    String answerTxt;
                                    if(multiAnswerMap.get(readyPaperMap.getTitleId()).getTitle_type() ==FeatureFlags.TYPE_MULTI_ANSWER)
                                    {
                                        answerTxt = item.getAnswer();
                                    }
                                    else
                                    {
                                        answerTxt = item.getDirection()+"  "+item.getSubject_name()+"  "+item.getMoney()+"元";
                                    }
                                    if (answerTxt.equals("借    0.0元") || answerTxt.equals("")) {
                                        iterator.remove();
                                        if (item.getId() > 0) {
                                            userPaperAnswerItemDao().delete_By_id(item.getId());
                                        }
                                    }
                                }
                            }
                            if (itemList.size() == 0) {
                                if (multiAnswerMap.get(readyPaperMap.getTitleId()).getId() > 0) {
                                    userPaperAnswerDao().deleteUPAbyId(multiAnswerMap.get(readyPaperMap.getTitleId()).getId());
                                }
                                multiAnswerMap.remove(readyPaperMap.getTitleId());
                                readyPaperMap.setIfDo(-1);
                            } else {
                                readyPaperMap.setIfDo(0);
                            }
                        } else {
                            readyPaperMap.setIfDo(-1);
                        }
                    } else {
                        readyPaperMap.setIfDo(-1);
                    }
                }
                if(readyPaperMap.getTypeCode() ==FeatureFlags.TYPE_MATERIAL)
                {
                    readyPaperMap.setIfDo(0);
                }

            }

        }
        // The static FeatureFlags.itemCounter is set to 0 before each new adapter is built.
        // Tapping an entry jumps to its position and closes the popups.
        if (updateScreen) {
            if (readyPapers.size() > 0) {
               FeatureFlags.itemCounter=0;
                ReadyPaperAdapter adapter = new ReadyPaperAdapter(context, readyPapers, 1,true);
                readyListView.setAdapter(adapter);
                readyListView.setDividerHeight(0);
                adapter.setOnItemClickListener(new ReadyPaperAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            jumpToItem(position, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

    }

    /**
     * Counts answered and correct titles, fills the report list, and sets scorePercent and the
     * score text. An is_right of -1 counts as unanswered and is left out, and 1 adds to
     * correctCount. Item-based titles are looked up in multiAnswerMap only when answerMap has
     * nothing for them. An unanswered material title is listed as done and counts as answered, but
     * not as correct.
     */
    public void buildReport() {
        answeredCount = 0;
        correctCount = 0;
        ArrayList<ReadyPaper> readypapers = new ArrayList<ReadyPaper>();
        ReadyPaper paper;
        ArrayList<ReadyPaperMap> arrs;
        ReadyPaperMap map;
        Title title;
        paper = new ReadyPaper();
        arrs = new ArrayList<ReadyPaperMap>();
        for (int i = 0; i < titles.size(); i++) {
            title = titles.get(i);
            map = new ReadyPaperMap();
            if (answerMap.get(title.getId()) != null) {
                if (answerMap.get(title.getId()).getIs_right() == 1) {
                    correctCount++;
                }
                if (answerMap.get(title.getId()).getIs_right() == -1) {// no answer
                } else {
                    map.setIfDo(answerMap.get(title.getId()).getIs_right());
                    map.setPosit(i);
                    arrs.add(map);
                    answeredCount++;
                }

            } else {
                map.setIfDo(-1);
                if (title.getType_code() ==FeatureFlags.TYPE_MULTI_ANSWER||title.getType_code() ==FeatureFlags.TYPE_ACCOUNTING_ENTRY) {
                    if (multiAnswerMap.get(title.getId()) != null) {
                        if (multiAnswerMap.get(title.getId()).getIs_right() == 1) {
                            correctCount++;
                        }
                        if (multiAnswerMap.get(title.getId()).getIs_right() == -1) {// no answer
                        } else {
                            map.setIfDo(multiAnswerMap.get(title.getId()).getIs_right());
                            map.setPosit(i);
                            arrs.add(map);
                            answeredCount++;
                        }

                    }
                    else
                    {
                        map.setIfDo(-1);
                    }
                }
                if(title.getType_code() ==FeatureFlags.TYPE_MATERIAL)
                {
                    map.setIfDo(1);
                    map.setPosit(i);
                    arrs.add(map);
                    answeredCount++;
                }
            }
        }
        // All answered titles go into a single group with type code 20.
        if (arrs.size() > 0) {
            paper.setArr(arrs);
            paper.setTypecode(20);
            readypapers.add(paper);
        }
        if (readypapers.size() > 0) {
            FeatureFlags.itemCounter=0;
            final ReadyPaperAdapter adapter = new ReadyPaperAdapter(context, readypapers, 2,false);
            reportListView.setAdapter(adapter);
            reportListView.setDividerHeight(0);
            adapter.setOnItemClickListener(new ReadyPaperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        jumpToItem(position, 2);
                    } catch (Exception e) {
                    }
                }
            });
        }
        if (correctCount > 0 && answeredCount > 0) {
            // The ratio is formatted to two decimals, and the digits after "0." become the
            // percent: 7 of 9 gives 0.78, so 78. A full score is handled separately, because
            // "1.00" would give "00".
            float scorePrecent =(float) correctCount / answeredCount;

            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String s = decimalFormat.format(scorePrecent);
            if (correctCount == answeredCount) {
                scoreText.setText("100%");
                this.scorePercent = 100;
                startScoreAnimation();

            } else {
                scorePercent = Integer.parseInt(s.substring(2));
                startScoreAnimation();
                scoreText.setText(this.scorePercent + "%");
                int num = 10 - this.scorePercent % 10;
                int startAngle = this.scorePercent % 10;
                int endAngle =0;
                if (startAngle < 5 && this.scorePercent > 10) {
                    endAngle = this.scorePercent - this.scorePercent % 10;
                } else {
                    endAngle = this.scorePercent + (10 - this.scorePercent % 10);
                }
                if (endAngle >= 90) {
                    endAngle = 90;
                }
                Integer step = endAngle / 10;
                Integer angle = step * 18;
            }

        } else {
            // Without any correct answer, the circle and the text show 0 and scorePercent becomes
            // 0.
            scoreProgress.setValueAnimated(0.0F, 1500L);

            scorePercent = 0;
            scoreText.setText("0%");
        }
        if("testing".equals(titleType))
        {
            Map<String,String> eventMap = new HashMap<>();
            eventMap.put("考点", scorePercent+"");
            eventMap.put("难度", UserSession.getCurrentSku().getDifficultyName());
            MobclickAgent.onEvent(context, "正确率", eventMap);
        }
        // Shown as correct/answered, for example 7/9.
        doneCountText.setText(correctCount + "/" + answeredCount + "题");
    }

    /**
     * Posts message 5 from a Timer thread, so the circle's animation toward scorePercent runs on
     * the handler. scorePercent has to be set before the call, as buildReport does.
     */
    public void startScoreAnimation() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(5);
            }

        };
        new Timer().schedule(task, 0);
    }

    /**
     * Creates or updates the wrong-title row for this title and title type, always with is_right
     * 0; an existing row also gets status 1 and this type as its source. onWrongRecorded runs
     * before the save, so a subclass can add the user's answer or items. gradeAnswers calls this
     * on its worker thread.
     */
    public void recordWrongAnswer(Title title, UserPaperAnswer answer, ArrayList<UserPaperAnswerItem> items) {

        // check exist

        UserTitleWrong wrongTitle = userTitleWrongDao().find_by_tiId(title.getId(),titleType);

        if (wrongTitle == null) {
            wrongTitle = createWrongTitle(title);
            wrongTitle.setIs_right(0);
        }
        else
        {
            wrongTitle.setStatus(1);
            wrongTitle.setIs_right(0);
            wrongTitle.setWrongtitle_source(titleType);

        }


        onWrongRecorded(wrongTitle, answer, items);
        userTitleWrongDao().save_update(wrongTitle);
    }

    /**
     * Uses paper.getId(), which is 0 for the placeholder paper, and the parent of
     * secondExampointId.
     */
    public UserTitleWrong createWrongTitle(Title title) {

        return new UserTitleWrong(UserSession.getCurrentSku().getSkuCode(), "", UserSession.getCurrentSku().getSubjectCode(), paper.getId(), UserSession.getUserId(), title.getId(), title.getType_code(), 1, secondExampointId, exampointDao().getParentIdBySonId(secondExampointId), titleType, "");
    }

    /**
     * Empty hook; recordWrongAnswer calls it before saving.
     */
    public void onWrongRecorded(UserTitleWrong wrongTitle, UserPaperAnswer answer, ArrayList<UserPaperAnswerItem> items) {
    }

    public void setupPlayer() {

        // Stops any earlier playback before attaching videoController.
        player.pause();
        player.stopPlayback();

        player.setMediaController(videoController);
        videoController.setMediaPlayer(player);
        player.requestFocus();

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener. The progress bar is shown again along with a toast.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.VISIBLE);
                Toast.makeText(context, "播放异常", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                progressBar.setVisibility(View.GONE);
            }
        });

        // On completion the video area is hidden and the seek bar comes back.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                onVideoCompletion();
            }
        });

    }

    /**
     * Shows the progress bar, then plays the title's video if the network is up. The prepared
     * listener from setupPlayer hides the bar again.
     */
    public void playVideo(Title title) {
        progressBar.setVisibility(View.VISIBLE);
        // Without a network only a toast is shown, and the progress bar stays visible.
        if(!AppInfoUtils.isNetworkConnected(OlqbankAnswerActivity.this))
        {
            ToastUtil.show(OlqbankAnswerActivity.this, "网络连接失败", Toast.LENGTH_SHORT);
        }
        else{

        videoAskLayout.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
        if (player != null) {
            player.setMediaController(videoController);
            // Titles with both getLetv_uu_id and getLetv_vu_id set fetch a signed play URL; the
            // others play analyze_video_url directly.
            if (!TextUtils.isEmpty(title.getLetv_uu_id())&&!TextUtils.isEmpty(title.getLetv_vu_id())) {

                ArrayList<Param> pList = new ArrayList<>();
                final Param uuu = new Param("user",title.getLetv_uu_id());
                Param vv = new Param("video",title.getLetv_vu_id());
                Param type = new Param("vtype","mp4");
                final String secretKey = "YOUR_SECRET_KEY";
                // The time_difference preference is subtracted from the clock before the result is
                // converted to seconds.
                long diff = PrefUtils.getLong(context,"time_difference",0L);
                int tsValue = (int) ((System.currentTimeMillis() - diff) / 1000);
                Param ts = new Param("ts",tsValue);
                pList.add(uuu);
                pList.add(vv);
                pList.add(type);
                pList.add(ts);

                // Parameters are sorted by key, then joined as key followed by value, the secret
                // is appended and the whole string is signed. The order comes out ts, user, video,
                // vtype, so the input reads ts<seconds>user<uu id>video<vu id>vtypemp4 followed by
                // the secret.
                Collections.sort(pList, new Comparator<Param>() {
                    @Override
                    public int compare(Param lhs, Param rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });

                StringBuffer buf = new StringBuffer();
                for(Param p:pList) {
                    buf.append(p.getKey()+p.getValue());
                }
                buf.append(secretKey);
                final String originalSign = buf.toString();
                String str = SignUtil.sign(originalSign);

                Call<LeTVPlayUrlBean> call = DbVersionApi.getService().getPlayUrl(title.getLetv_uu_id(),title.getLetv_vu_id(),"mp4",tsValue,str);
                call.enqueue(new retrofit2.Callback<LeTVPlayUrlBean>() {
                    @Override
                    public void onResponse(Call<LeTVPlayUrlBean> call, Response<LeTVPlayUrlBean> response) {

                        LeTVPlayUrlBean bean = response.body();

                        // Only a body with code 0 plays. Its main_url is Base64-decoded into the
                        // address, which is played from the start.
                        if(bean!=null&&bean.getCode()==0)
                        {
                            String url = bean.getData().getVideo_list().getVideo_1().getMain_url();
                            byte[] data = Base64.decode(url, 64);
                            String text = new String(data);

                            player.setVideoPath(text);
                            player.start();
                            player.seekTo(0);
                        }

                    }

                    @Override
                    public void onFailure(Call<LeTVPlayUrlBean> call, Throwable t) {

                    }
                });


            }
            else
            {
                // A URL with a scheme is played as it is; without a scheme, only its path is used.
                Uri uri= Uri.parse(UrlUtil.buildUrl(title.getAnalyze_video_url()));
                String videoUrl = "";
                if(uri!=null)
                {
                    if (uri.getScheme()!= null) {
                        videoUrl = uri.toString();
                    } else {
                        videoUrl = uri.getPath();
                    }
                }
                player.setVideoPath(videoUrl);
                player.start();
                player.seekTo(0);
            }
        }
    }
    }

    /**
     * onPageShown also calls this on every page change after the first, so leaving a page stops
     * its video.
     */
    public void onVideoCompletion() {

        videoAskLayout.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        if(player!=null) {
            player.setMediaController(null);
            player.stopPlayback();
        }
    }

    /**
     * A position of 0 keeps the previously saved value.
     */
    public void saveVideoPosition()
    {
        if(player!=null) {
            player.pause();
            if (player.getCurrentPosition() != 0)
                videoPosition = player.getCurrentPosition();
        }
    }

    /**
     * Orders titles by the configured type order and rebuilds readyPapers to match. Standalone
     * titles (parent_id 0) come first, grouped by type in codeSorts order, keeping their input
     * order within a type. Child titles follow, grouped by parent with each group sorted by id;
     * the groups for one parent type are sorted by parent id, and those blocks again follow
     * codeSorts order. A title whose type, or whose parent's type, is not in codeSorts is left
     * out.
     */
    public List<Title> sortTitles(List<Title> titles) {
        FeatureFlags titleFeatureFlags = new FeatureFlags();
        ArrayList<TypeCodeSort> codeSorts = titleFeatureFlags.getTypeCodeSorts(context);
        ArrayList<Title> parentTitleArrayList = new ArrayList<>();
        ArrayList<Title> sonTitleArrayList = new ArrayList<>();
        ArrayList<ArrayList<Title>> bArrayLists = new ArrayList<>();
        ArrayList<Title> bslist;

        for (int j = 0; j < titles.size(); j++) {
            if (titles.get(j).getParent_id() == 0) {
                parentTitleArrayList.add(titles.get(j));
            } else {
                sonTitleArrayList.add(titles.get(j));
            }
        }
        Title first;
        // Takes the first remaining child and every child sharing its parent_id as one group, then
        // removes them, until no child is left. Children with parents 7, 9, 7 make the groups [7,
        // 7] and [9].
        while (sonTitleArrayList.size() > 0) {
            first = sonTitleArrayList.get(0);
            bslist = new ArrayList<>();
            bslist.add(first);
            for (int i = 0; i < sonTitleArrayList.size(); i++) {
                if (sonTitleArrayList.get(i).getParent_id() == first.getParent_id() && sonTitleArrayList.get(i).getId() != first.getId()) {
                    bslist.add(sonTitleArrayList.get(i));
                }

            }
            bArrayLists.add(bslist);
            if (bslist.size() > 0) {
                sonTitleArrayList.removeAll(bslist);
            }
        }


        ArrayList<Title> sortedTitleArrayList = new ArrayList<>();

        ArrayList<ReadyPaperMap> readyPaperMapArrayList;
        readyPapers = new ArrayList<>();
        ReadyPaper paper = new ReadyPaper();
        ReadyPaperMap readyPaperMap = new ReadyPaperMap();
        // With codeSorts [1, 2] and the input T1 (type 2), T2 (type 1), the output starts T2, T1,
        // and readyPapers gets one group per type present.
        for (int k = 0; k < codeSorts.size(); k++) {
            paper = new ReadyPaper();
            readyPaperMapArrayList = new ArrayList<ReadyPaperMap>();
            int typeCode = codeSorts.get(k).getTypeValue();
            for (int j = 0; j < parentTitleArrayList.size(); j++) {
                readyPaperMap = new ReadyPaperMap();
                if (parentTitleArrayList.get(j).getType_code() == typeCode) {
                    readyPaperMap.setIfDo(-1);
                    readyPaperMap.setPosit(0);
                    readyPaperMap.setTitleId(parentTitleArrayList.get(j).getId());
                    readyPaperMap.setTypeCode(parentTitleArrayList.get(j).getType_code());
                    readyPaperMapArrayList.add(readyPaperMap);
                    sortedTitleArrayList.add(parentTitleArrayList.get(j));

                }
            }
            if (readyPaperMapArrayList.size() > 0) {
                paper.setTypecode(typeCode);
                paper.setArr(readyPaperMapArrayList);
                readyPapers.add(paper);
            }
        }
        ArrayList<ArrayList<Title>> sortedTitlelist = new ArrayList<>();
        ArrayList<SortTitleComplite> compliteArrayList = new ArrayList<>();
        SortTitleComplite complit;
        ArrayList<Title> titleList ;
        ArrayList<BmList> bmList;
        for (int k = 0; k < codeSorts.size(); k++) {
            complit = new SortTitleComplite();
            titleList = new ArrayList<>();
            bmList = new ArrayList<>();
            int typecode = codeSorts.get(k).getTypeValue();
            for (int l = 0; l < bArrayLists.size(); l++) {
                int parentID = bArrayLists.get(l).get(0).getParent_id();
                // The parent row decides which type block a child group joins; a group whose
                // parent row is missing joins none.
                if (parentTitleDao().getTitl_parentBytId(bArrayLists.get(l).get(0).getParent_id()) != null
                        && typecode == parentTitleDao().getTitl_parentBytId(bArrayLists.get(l).get(0).getParent_id()).getType_code()) {
                    ArrayList<Title> tempTitleList = bArrayLists.get(l);
                    List<Title> newTempList = new ArrayList<>();
                    for (int a1 = 0; a1 < codeSorts.size(); a1++) {
                        for (int a2 = 0; a2 < tempTitleList.size(); a2++) {
                            if (tempTitleList.get(a2).getType_code() == codeSorts.get(a1).getTypeValue()) {
                                newTempList.add(tempTitleList.get(a2));
                            }
                        }
                    }
                    // Sorts the group in place by ascending id.
                    Collections.sort(tempTitleList,new Comparator<Title>() {
                        @Override
                        public int compare(Title lhs, Title rhs) {

                            if (lhs != null && rhs != null && lhs.getId() != rhs.getId()) {
                                return lhs.getId() > rhs.getId() ? 1 : -1;
                            }
                            return 0;
                        }
                    });
                    BmList tempBmlist = new BmList(tempTitleList.get(0).getParent_id(), tempTitleList);
                    bmList.add(tempBmlist);
                }

            }
            // Groups with the same parent type are ordered by ascending parent id.
            Collections.sort(bmList, new Comparator<BmList>() {
                @Override
                public int compare(BmList lhs, BmList rhs) {

                    if (lhs != null && rhs != null && lhs.getParentId() != rhs.getParentId()) {
                        return lhs.getParentId() > rhs.getParentId() ? 1 : -1;
                    }
                    return 0;
                }
            });

            for (int i = 0; i < bmList.size(); i++) {
                titleList.addAll(bmList.get(i).getList());
            }
            if (titleList.size() > 0) {
                complit.setType_code(typecode);
                complit.setArrlist(titleList);
                compliteArrayList.add(complit);
                sortedTitleArrayList.addAll(titleList);

            }

        }

        paper = new ReadyPaper();
        readyPaperMapArrayList = new ArrayList<>();
        readyPaperMap = new ReadyPaperMap();
        // Each child-title block adds one more ReadyPaper, with every entry marked unanswered.
        for (int k = 0; k < compliteArrayList.size(); k++) {
            paper = new ReadyPaper();
            readyPaperMapArrayList = new ArrayList<ReadyPaperMap>();
            ArrayList<Title> sonTitlelist = compliteArrayList.get(k).getArrlist();
            for (int j = 0; j < sonTitlelist.size(); j++) {
                readyPaperMap = new ReadyPaperMap();
                readyPaperMap.setIfDo(-1);
                readyPaperMap.setTitleId(sonTitlelist.get(j).getId());
                readyPaperMap.setTypeCode(sonTitlelist.get(j).getType_code());
                readyPaperMapArrayList.add(readyPaperMap);
            }
            paper.setArr(readyPaperMapArrayList);
            paper.setTypecode(compliteArrayList.get(k).getType_code());
            readyPapers.add(paper);
        }


        return sortedTitleArrayList;
    }

    /**
     * Moves the pager to the tapped position, restores the title bar and closes both popups.
     */
    public void jumpToItem(int position,int report) {
        viewPager.setCurrentItem(position);
        titleText.setText(paper.getName());
        rightBarImage.setVisibility(View.VISIBLE);
        reportPopup.dismiss();
        readyPopup.dismiss();
    }


    /**
     * Makes the ask layout visible; onPageShown calls it for collect and jiexi types and for
     * titles flagged in collectedTitles.
     */
    public void showAnalysis() {
        if("congye_olqbank".equals("zhengquan_olqbank"))
        {
            askLayout.setVisibility(View.GONE);
        }
        else
        {
        askLayout.setVisibility(View.VISIBLE);}
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus, when the views have real sizes. A 1920 px screen with a
        // 150 px title bar and a 75 px status bar gives popups 1920 - 150 - 75 = 1695 px high.
        // screenWidth here receives the screen height.
        if (readyPopup == null) {
            screenWidth = DeviceUtil.getScreenHeight(context);
            titleBarHeight = titleBar.getHeight();
            popupBottomSpace = screenWidth - titleBarHeight - rootView.getHeight();
            initPopups(screenWidth - titleBarHeight - DeviceUtil.getStatusBarHeight(context));
        }
    }

    public void onPageShown(int position) {

        showNavBar();
        currentPosition = position;
        // The index text and the seek bar are 1-based: page 0 shows 1.
        titleInexeText.setText("" + (currentPosition + 1));
        seekBar.setProgress(currentPosition + 1);
        // The first page and the last page get the alternate arrow icons, chosen by theme mode.
        if (position == 0) {

            if (themeResId == 0) {
                upImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_up2_night));
            } else {
                upImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_up2));
            }

        } else {
            if (themeResId == 0) {
                upImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_up1));
            } else {
                upImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_up1_night));
            }
        }

        // On the last testing page the report entry appears; on other testing pages the card area
        // is hidden.
        if (position == titles.size() - 1) {
            if (titleType.equals("testing")) {
                reportImage.setVisibility(View.VISIBLE);
                cardImage.setVisibility(View.GONE);
                noExampointLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
            }
            if (themeResId == 0) {
                nextImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_next2_night));
            } else {
                nextImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_next2));
            }
        } else {
            if (titleType.equals("testing")) {
                noExampointLayout.setVisibility(View.GONE);
                cardImage.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
            }
            if (themeResId == 0) {
                nextImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_next1));
            } else {
                nextImage.setImageURI(ImageLoader.getResUri(R.mipmap.olqbank_next1_night));
            }
        }

        // Collect and xiaomie types never show the card or the no-exampoint area.
        if (titleType.equals("collect") || titleType.contains("xiaomie")) {
            cardLayout.setVisibility(View.GONE);
            noExampointLayout.setVisibility(View.GONE);
        }
        if (titleType.contains("jiexi")) {
            showAnalysis();
            cardLayout.setVisibility(View.GONE);
            noExampointLayout.setVisibility(View.GONE);
        }
        else
        {
            // Outside the jiexi types, the ask layout follows the title's collectedTitles flag,
            // and titles with no entry hide it; collect mode shows it again just below.
            if (collectedTitles.get(titles.get(currentPosition)) != null && collectedTitles.get(titles.get(currentPosition))) {
                showAnalysis();

            } else {

                askLayout.setVisibility(View.GONE);

            }
        }
        if(titleType.equals("collect"))
        {
            showAnalysis();
        }
        // The collect record and the linked exampoints are read off the main thread into
        // titleCollect and titleExampoints. Message 3 then uses those fields to set up the collect
        // popup.
        new Thread() {
            @Override
            public void run() {
                super.run();

                titleCollect = loadTitleCollect();
                titleExampoints = new TitleExampointDao(context).getThirdlyTestingByTitleId(titles.get(currentPosition).getId());
                handler.sendEmptyMessage(3);
            }
        }.start();
        // Every page change after the first stops the video.
        if(pageInitialized)
        {
            onVideoCompletion();
        }
        pageInitialized = true;
    }

    /**
     * The popup's callbacks write or delete the collect record, tagged with titleType, and return
     * whether that succeeded.
     */
    public void initCollectPopup() {
        collectPopup = new CollectPopupWindow(this, new CollectPopupWindow.CollectCallback() {
            @Override
            public boolean onCollect(Title title, Paper paper) {

                return userTitleCollectDao().saveCollect_byTitle(title, paper, titleType);
            }

            @Override
            public boolean onCancelCollect(Title title, Paper paper) {
                return userTitleCollectDao().dele_byTitle_ID(title);
            }
        });
        collectPopup.setFocusable(true);
        collectPopup.setBackgroundDrawable(new BitmapDrawable());
        collectPopup.setOutsideTouchable(false);
     }

    /**
     * Looks up the collect record of the current page's title.
     */
    public UserTitleCollect loadTitleCollect() {
        return userTitleCollectDao().find_byTitle_ID(titles.get(currentPosition));
    }

    /**
     * Opens the question screen with the current title under "title_send".
     */
    public void sendQuestion() {

        startActivity(new Intent(this, OlqbankSendQuesActivity.class).putExtra("title_send",titles.get(currentPosition)));

    }

    {
        // Message 1 shows the progress dialog, 2 reports a collect result, 3 refreshes the collect
        // popup, 4 finishes after grading, 5 runs the score animation, and 112 opens the last-page
        // popup.
        handler = new MessageCallback() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 2) {
                    Bundle bundle = message.getData();
                    dismissProgressDialog();

                    collectPopup.setCollectText(bundle.getString("collect_info_String"), themeResId);

                    collectPopup.dismiss();


                    // The text in message 2 is the popup's new label. The label message 3 uses for
                    // an uncollected title means a cancel succeeded, the failure label gives a
                    // failure toast, and any other label gives a success toast.
                    if (bundle.getString("collect_info_String").equals("收藏此题")) {
                        ToastUtil.show(OlqbankAnswerActivity.this, "成功取消收藏", Toast.LENGTH_SHORT);
                    }else if(bundle.getString("collect_info_String").equals("收藏失败")){
                        		ToastUtil.show(OlqbankAnswerActivity.this, "收藏失败", Toast.LENGTH_SHORT);
                        	}
                    else {
                        ToastUtil.show(OlqbankAnswerActivity.this, "收藏本题成功", Toast.LENGTH_SHORT);
                    }

                }
                else if(message.what == 1){
                    showProgressDialog();

                }
                else if (message.what == 3) {

                    // Titles with linked exampoints get a collect or cancel label, depending on
                    // whether titleCollect was found; other titles are bound with an empty label.
                    if((titleExampoints!=null&&titleExampoints.size()!=0)||"congye_olqbank".equals("duia_tiku")||"congye_olqbank".equals("ssx_tiku"))
                    {
                        if (titleCollect == null) {
                            collectPopup.bindTitle("收藏此题", themeResId, titles.get(currentPosition), paper, handler);
                        } else {
                            collectPopup.bindTitle("取消收藏", themeResId, titles.get(currentPosition), paper, handler);
                        }
                    }
                    else
                    {
                        collectPopup.bindTitle("", themeResId, titles.get(currentPosition), paper, handler);
                    }
                    collectPopup.dismiss();
                } else if (message.what == 4) {
                    startReportActivity();
                    dismissProgressDialog();
                    finish();
                } else if (message.what == 5) {
                    scoreProgress.setValueAnimated((float) scorePercent, 2000L);
                } else if (message.what == 112) {
                    // Acts only on the last page, and only when no settle happened since the last
                    // drag. Testing opens the report, chapter and topic open the ready list, and
                    // other types do nothing. pageSettling is set afterwards, so one idle state
                    // opens the popup at most once until the next drag.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !pageSettling) {
                        if (titleType.equals("testing")) {
                            removeInvalidAnswers();
                            buildReport();
                            reportPopup.showAsDropDown(titleBar);
                            titleText.setText(R.string.report);
                            rightBarImage.setVisibility(View.GONE);
                        } else {
                            if (titleType.equals("chapter") || titleType.equals("topic")) {
                                refreshReadyList(true);
                                readyPopup.showAsDropDown(titleBar);
                                titleText.setText(R.string.ready_jiaoj);
                                rightBarImage.setVisibility(View.GONE);
                            }
                        }

                    }
                    pageSettling = true;
                }
            }
        };
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.olqbank_answer_up_layout) {
                previousPage(currentPosition);

            } else if (id == R.id.olqbank_answer_next_layout) {
                nextPage(currentPosition);
            } else if (id == R.id.olqbank_answer_right_bar) {
                // Toggles the collect popup below the bar button, offset by 5 dp and 7 dp.
                if (collectPopup != null) {
                    if (collectPopup.isShowing()) {
                        collectPopup.dismiss();
                    } else {
                        collectPopup.showAsDropDown(v, AppInfoUtils.dpToPx(OlqbankAnswerActivity.this, 5.0F), AppInfoUtils.dpToPx(OlqbankAnswerActivity.this, 7.0F));
                    }
                }
            } else if (id == R.id.olqbank_answer_card_layout) {
                // The card area opens the report, except for chapter and topic papers.
                if(!titleType.contains("chapter")&&!titleType.equals("topic")){
                removeInvalidAnswers();
                buildReport();
                reportPopup.showAsDropDown(titleBar);
                titleText.setText(R.string.report);
                rightBarImage.setVisibility(View.GONE);}

            } else if (id == R.id.olqbank_answer_card_im) {
                refreshReadyList(true);
                readyPopup.showAsDropDown(titleBar);
                titleText.setText(R.string.ready_jiaoj);
                rightBarImage.setVisibility(View.GONE);
            } else if (id == R.id.no_kaodan_commit) {
                // Refreshes the answered marks without redrawing, since submitPaper needs them
                // current.
                refreshReadyList(false);
                submitPaper();
            } else if (id == R.id.olqbank_answer_tiwen_layout) {
                onAskClick();
            } else if (id == R.id.olqbank_answer_bar_back) {
                // The back button in the title bar mirrors the back key. It closes an open popup
                // first; otherwise, on testing, it stores the score when anything was answered,
                // then finishes.
                if (paper != null) {
                    titleText.setText(paper.getName());
                }
                rightBarImage.setVisibility(View.VISIBLE);
                if (readyPopup.isShowing()) {
                    readyPopup.dismiss();
                } else if (reportPopup.isShowing()) {
                    reportPopup.dismiss();
                } else {
                    if(titleType.equals("testing")){
                        buildReport();
                        if(answeredCount >0)
                        {
                            saveExampointScore();}

                    }
                    finish();

                }
            } else if (id == R.id.click_commit_relative) {
                    submitPaper();

            } else if (id == R.id.report_again_kaodian) {
                if (reportPopup.isShowing()) {
                    reportPopup.dismiss();
                }
                // Retrying rebuilds the report so saveExampointScore sees the current percent. At
                // three stars the in-memory answers are dropped, so the pause after finish() has
                // none to write; then the same exampoint opens again.
                buildReport();
                saveExampointScore();
                if (starLevel == 3) {
                    answerMap.clear();
                    multiAnswerMap.clear();
                    answerItemMap.clear();
                }
                openExampoint();
                finish();

            } else if (id == R.id.report_next_exam) {
                // Only testing saves a score before moving on to the next exampoint.
                if (titleType.equals("testing")) {
                    if (reportPopup.isShowing()) {
                        reportPopup.dismiss();
                    }
                    buildReport();
                    saveExampointScore();
                }
                openNextExampoint();
                finish();
            } else if (id == R.id.vv_video) {
                // Shows or hides the video controller on each tap.
                if (videoController.isShowing()) {
                    videoController.hide();
                } else {
                    videoController.show();
                }
            }
        }
    };
}
