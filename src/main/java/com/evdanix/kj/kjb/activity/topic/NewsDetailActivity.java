/*
 * Shows one forum post. A WebView loads the post page for topicId while two API calls fetch the
 * post details (into requestHandler) and the post content (into dataCallback). A bottom bar offers
 * replies, an emoji panel and drafts kept per reply id, and sendReply posts through ApiClient.
 * Back navigation first walks the WebView history, popping topicIdStack to restore the previous
 * topic id and re-fetch its content, and finishes only when no history is left. Most event
 * handling lives in helper listener classes built with this activity, which read and write its
 * package-private fields.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdanix.kj.kjb.DrawableRes;
import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.LoginHelper;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.net.DataCallback;
import com.evdanix.kj.kjb.net.UrlManager;
import com.evdanix.kj.kjb.entity.PostsContent;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.SoftKeyboardHightRelativeLayout;
import com.evdanix.kj.kjb.view.WebViewDontShan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity {

    public static final String TAG = NewsDetailActivity.class.getSimpleName();

	RelativeLayout replyLayout;
	IconTextView zanIcon, collectIcon;
	private IconTextView replyIcon;
	private TextView replyText;
	TextView zanNumView, collectNumView;
	IconTextView faceIcon;
	RelativeLayout faceLayout;
	private RelativeLayout middleLayout;
	ViewPager faceViewPager;
	FacePagerAdapter faceAdapter;
	RelativeLayout noNetworkLayout;
	private Button retryButton;
	RelativeLayout zanLayout,collectLayout,replyOpLayout;
	private LinearLayout sendFootLayout;
	private TextView sendView;

	int pageNum;
	/**
	 * Seeded with the starting topicId in initListeners; goBackOrExit removes the last entry and
	 * takes the new last entry as the current topic, so entries line up with WebView history
	 * steps.
	 */
	ArrayList<Integer> topicIdStack;//话题id出栈集合

    Context context;
    /** 从上个页面传入的需要显示详情的话题id */
    int topicId;
    /**
     * 回复话题id
     */
    int replyId;
    /**
     * Sent with replyId to submitReply; resetReplyState sets both back to 0.
     */
    int parentId;

    PostsContent postsContent;

    WebViewDontShan webView;
    private TextView shareView;

    AutoCursorEdiText responseEditText;
    private TextView titleView;
    private IconTextView backView;
    private ImageView jumpQqView;
    RadioGroup faceRadioGroup;

    RelativeLayout operationLayout;

    long lastTime = 0;

    /** 保存回复草稿，用来在点击回复某一楼时填充上次保存的草稿 */
    Map<Integer,String> replyDrafts=new HashMap<Integer, String>();

    /** 标识表情是否没有显示出来 */
    boolean isFaceClosed = true;

    /**
     * Y of the most recent finger-down, recorded in dispatchTouchEvent.
     */
    int clickYPos=0;

    boolean isLoaded = false;

    boolean isPingLun = false;

	/**
	 * 0 means a reply to the topic itself; sendReply sends any other value as type 2.
	 */
	int replyType = 0;

	String replyTarget = "";

	String pendingText = "";

	/**
	 * The five radio ids of the face radio group in order, so an index 0 to 4 picks one.
	 */
	int[] faceRadioIds = new int[] {IdRes.news_detail_face_radio1, IdRes.news_detail_face_radio2, IdRes.news_detail_face_radio3, IdRes.news_detail_face_radio4, IdRes.news_detail_face_radio5};



	boolean isEmojiShown = false;
	int currentFacePage = 0;


	/**
	 * Built at construction, like the handler and callback below, so all three exist before
	 * initListeners wires them.
	 */
	DetailClickListener clickListener = new DetailClickListener(this);

	private boolean isFirstLoad = true;

	Handler requestHandler = new DetailRequestHandler(this);

	DataCallback dataCallback = new DataCallbackImpl(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.kjb_activity_news_detail);

		super.setStatusBarColor("");
        SoftKeyboardHightRelativeLayout layout = (SoftKeyboardHightRelativeLayout)findViewById(IdRes.new_detail_root_layout);
        // Lets a helper react when the root layout is resized, for example when the soft keyboard
        // opens.
        layout.setOnResizeListener(new SoftKeyboardResizeListener(this));

		initIntent();
		initViews();
		initListeners();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before super dispatches the event, so the value is already set when child views
		// and their listeners handle the same touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			clickYPos = (int) ev.getY();
			Log.e("dispatchTouchEvent", "clickScrennYPos = " + clickYPos);
		}
		return super.dispatchTouchEvent(ev);
	}

    private void initIntent() {
		context = this;
        // The session is initialised here, before the getUserId and getUser calls in initListeners
        // and sendReply.
        UserSession.init(context);
		Intent intent = getIntent();
        // Falls back to 0 when the extra is absent.
        topicId = intent.getIntExtra("topicId", 0);
		isPingLun = intent.getBooleanExtra("isPingLun",false);
        isFirstLoad = false;
	}

	private void initViews() {
		replyLayout = (RelativeLayout) findViewById(IdRes.news_detail_reply_layout);
		zanIcon = (IconTextView) findViewById(IdRes.news_detail_zan_itv);
		collectIcon = (IconTextView) findViewById(IdRes.news_detail_collect_itv);
		replyText = (TextView) findViewById(IdRes.news_detail_reply_tv);
		replyIcon = (IconTextView) findViewById(IdRes.news_detail_reply_itv);
		faceIcon = (IconTextView) findViewById(IdRes.news_detail_face_itv);
		zanNumView = (TextView) findViewById(IdRes.news_detail_zan_num_tv);
		collectNumView = (TextView) findViewById(IdRes.news_detail_collect_num_tv);
		faceLayout = (RelativeLayout) findViewById(IdRes.news_detail_face_vp_layput);
		
		faceViewPager = (ViewPager) findViewById(IdRes.news_detail_face_vp);
		
		noNetworkLayout = (RelativeLayout) findViewById(IdRes.nonetwork_layout);
		retryButton = (Button) findViewById(IdRes.againbutton);
		
		zanLayout = (RelativeLayout) findViewById(IdRes.news_detail_zan_layout);
		collectLayout = (RelativeLayout) findViewById(IdRes.news_detail_collect_layout);
		replyOpLayout = (RelativeLayout) findViewById(IdRes.news_detail_reply_op_layout);
		sendFootLayout = (LinearLayout) findViewById(IdRes.send_foot);
		sendView = (TextView) findViewById(IdRes.bt_send);
		webView = (WebViewDontShan) findViewById(IdRes.news_detail_wv);
		shareView = (TextView) findViewById(IdRes.bar_right);
		responseEditText = (AutoCursorEdiText) findViewById(IdRes.response_et);
		titleView = (TextView) findViewById(IdRes.bar_title);
		backView = (IconTextView) findViewById(IdRes.bar_back);
		faceRadioGroup = (RadioGroup) findViewById(IdRes.news_detail_face_radioGroup);
		operationLayout = (RelativeLayout) findViewById(IdRes.new_detail_opration_layout);
		jumpQqView = (ImageView) findViewById(IdRes.jump_qq_iv);
		middleLayout = (RelativeLayout) findViewById(IdRes.middle);

	}

	@SuppressWarnings("deprecation")
	private void initListeners() {
		sendView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        // Starts invisible even though it gets a click listener and an icon glyph below.
        shareView.setVisibility(View.INVISIBLE);
		responseEditText.setOnClickListener(clickListener);
		faceIcon.setOnClickListener(clickListener);

		backView.setOnClickListener(clickListener);
        // 仅这些话题显示跳转QQ的入口
        if((topicId == 6645)||(topicId == 43483)||(topicId == 6641)||(topicId == 89699)||(topicId == 12567)||(topicId == 10718)||(topicId == 11043)){
            jumpQqView.setVisibility(View.VISIBLE);
            jumpQqView.setOnClickListener(clickListener);
        }
        replyText.setOnClickListener(clickListener);

		retryButton.setOnClickListener(clickListener);

		titleView.setText("主题帖");

        // The share text is a glyph code point, so it renders as an icon only in this asset font.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		shareView.setTypeface(fontFace);
		shareView.setText(getString(StringRes.ic_share_03));

        // Both requests start together and answer through different receivers, details to
        // requestHandler and content to dataCallback, so their order of arrival is not fixed.
        new ApiClient().getPostsDetail(UserSession.getUserId(), topicId, requestHandler);
        new ApiClient().getPostsContent(
                UserSession.getUserId(), topicId,
                UserSession.getUser().getApp_type(),
                dataCallback);

		topicIdStack = new ArrayList<Integer>();
		topicIdStack.add(topicId);
		
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);// 允许文件访问
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		// Online the WebView uses normal cache rules; offline it serves a cached copy even if
		// expired and goes to the network only when none exists.
		if (DisplayUtils.isNetworkAvailable(context))
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		showProgressDialog();
		webView.loadUrl(UrlManager.getInstance().buildUrl(topicId, 0, 1));
		webView.setWebChromeClient(new DetailWebChromeClient(this));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
			
		webView.setOnTouchListener(new DetailTouchListener(this));

		responseEditText.addTextChangedListener(new DetailTextWatcher(this));
	}

	/**
	 * 回复
	 */
	public void sendReply() {
		// A user id of 0 counts as not logged in; the login flow starts and the typed text stays
		// in the box.
		if (UserSession.getUserId() == 0) {
			LoginHelper.login(context);
		} else {
			// Sending always closes the emoji panel and puts the emoji glyph back on the toggle
			// icon.
			isFaceClosed = true;
			faceLayout.setVisibility(View.GONE);
			faceIcon.setText(getString(StringRes.ic_biaoqing));
			// Trimmed first, so text of only spaces counts as empty and shows the toast instead of
			// being sent.
			String replyContent = responseEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(replyContent)) {
				replyContent = ContentEncoder.encode(replyContent);
				showProgressDialog();
				// Only two wire values: replyType 0 sends 0, and any other value, for example 1,
				// sends 2.
				int type = replyType == 0 ? 0 : 2;
                new ApiClient().submitReply(UserSession.getUserId(), topicId, replyContent, type, parentId, replyId, 0, 0, requestHandler);
            } else{
                Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
            }
		}
	}

	/**
	 * Points the reply box back at the topic itself: no target, no parent and reply id 0.
	 */
	final void resetReplyState(){
		replyType = 0;
		replyTarget = "";
		parentId = 0;
		replyId = 0;
	}
	
	/**
	 * Refills the box for the current replyId; a stored empty or null draft and a missing key all
	 * end with an empty box, and id 0 holds the topic-level draft.
	 */
	final void restoreDraft() {
		if (replyDrafts.containsKey(replyId)) {
			String content = replyDrafts.get(replyId);
			if(!TextUtils.isEmpty(content))
				responseEditText.setText(content);
			else
				responseEditText.setText("");
		} else {
			responseEditText.setText("");
		}
	}

	@Override
	@TargetApi(11)
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("详情NewsDetailActivity");
		MobclickAgent.onResume(this);

        if (isFirstLoad) {
            isFirstLoad = false;
        }
    }

	@Override
	@TargetApi(11)
	public void onPause() {
		webView.reload();
		super.onPause();
		MobclickAgent.onPageEnd("详情NewsDetailActivity");
		MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history before the activity closes.
        goBackOrExit();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /** 网页可后退时回到上一个话题，否则关闭页面 */
    final void goBackOrExit() {
        if (webView.canGoBack()) {
            // Drops the topic being left; the new last entry is the previous topic, which becomes
            // topicId.
            topicIdStack.remove(topicIdStack.size() - 1);
            topicId = topicIdStack.get(topicIdStack.size() - 1);
            // Taps on like, collect and reply do nothing while the previous topic's content is
            // fetched again.
            zanLayout.setOnClickListener(null);
            collectLayout.setOnClickListener(null);
            replyOpLayout.setOnClickListener(null);
            new ApiClient().getPostsContent(
                    UserSession.getUserId(), topicId,
                    UserSession.getUser().getApp_type(),
                    dataCallback);
            webView.goBack();
            // Drafts are keyed by reply id within the topic being left, so they are dropped when
            // the topic changes.
            replyDrafts.clear();
        } else {
            // Blanks the page before finishing so the current post stops showing.
            webView.loadData("", "text/html; charset=UTF-8", null);
            finish();
        }
    }

	/**
	 * 弹出分享对话框
	 */
	final void showShareDialog(String content, int postId, String ImageUrl) {
		// 判断文件是否已经存在手机上
		if (TextUtils.isEmpty(ImageUrl)
				&& !DateUtil.isFileExists("kjb_icon.jpg")) {
			// The launcher icon is saved as the fallback share image only when no image URL is
			// given and the file is not yet saved.
			DateUtil.saveBitmap(BitmapFactory.decodeResource(getResources(),
					DrawableRes.ic_launcher1), "kjb_icon", new Handler());
		}

		// The share SDK is initialised before the OnekeyShare dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setNotification(DrawableRes.ic_launcher1,
				"对题库");
		oks.setTitle(content);
		// The same postId URL is used for the title link, the shared link and the site link.
		oks.setTitleUrl(UrlManager.getInstance().buildUrl(postId, 0, 0));
		oks.setText("对题库");
		// A remote image URL is preferred; otherwise the locally saved launcher icon in
		// DateUtil.cachePath is shared.
		if (!TextUtils.isEmpty(ImageUrl))
			oks.setImageUrl(DateUtil.getImageUrl(ImageUrl, ""));
		else
			oks.setImagePath(DateUtil.cachePath+"kjb_icon.jpg");
		oks.setUrl(UrlManager.getInstance().buildUrl(postId, 0, 0));
		oks.setComment("最大最好的移动会计论坛");
		oks.setSite("对题库");
		oks.setSiteUrl(UrlManager.getInstance().buildUrl(postId, 0, 0));
		oks.setVenueName("对题库");
		// Share results go to a ShareCallback built on this activity.
		oks.setCallback(new ShareCallback(this));
		oks.setDialogMode();
		oks.show(this);
	}


}
