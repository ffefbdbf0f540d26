/*
 * Shows one forum topic in a WebView with a bottom bar for liking, collecting and replying, plus a
 * reply composer whose emoji, picture and voice panels are fragments swapped inside faceLayout.
 * Links tapped in the page are intercepted: JSON inside the link drives native actions, topic
 * links load in place and push onto the topicIds stack, and other links open elsewhere. Reply
 * drafts are kept per replyId in replyContents and shared by the text watcher, the fragment
 * callbacks and sendReply. onCreate runs readIntent, initViews and then initContent, waiting for
 * user initialisation first when embedded. Each onResume calls loadTopic, whose result turns on
 * the bottom-bar buttons.
 */
package com.evdanix.duiba.kjb_lib.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.fragment.FaceFragment;
import com.evdanix.duiba.kjb_lib.fragment.FaceInputHost;
import com.evdanix.duiba.kjb_lib.fragment.LuYinFragment;
import com.evdanix.duiba.kjb_lib.fragment.PicFragment;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.SpanUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.db.MyCollectDao;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.LuYin;
import com.evdanix.duiba.kjb_lib.entity.PostsContent;
import com.evdanix.duiba.kjb_lib.entity.ReplyTopicContent;
import com.evdanix.kj.kjb.view.FaceEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.SoftKeyboardHightRelativeLayout;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Receives emoji spans, voice recordings and picture lists from the composer fragments through the
 * three callback interfaces, and stores them in the draft for the current replyId.
 */
public class NewsDetailActivity extends SendPicAccFaceBaseActivity implements FaceInputHost.FaceCallback, LuYinFragment.LuYinCallback, PicFragment.PicCallback {


	public static final String TAG = NewsDetailActivity.class.getSimpleName();


	private SoftKeyboardHightRelativeLayout rootLayout;
	private FrameLayout rootFrameLayout;//视频播放根布局
	private IconTextView faceIcon;
	private TextView sendTv;
	private WebView webView;
	private TextView barRight;
	private FaceEdiText responseEt;
	private TextView barTitle;
	private IconTextView barBack;
	private RelativeLayout oprationLayout;
	private IconTextView zanIcon;
	private IconTextView collectIcon;
	private TextView zanNum;
	private TextView collectNum;

	private RelativeLayout replyLayout;
	private FrameLayout faceLayout;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private FaceFragment faceFragment;
	private PicFragment picFragment;
	private LuYinFragment luYinFragment;
	/**
	 * Topic ids opened inside this WebView, oldest first. It starts as the launch topic, grows
	 * when a topic link is followed and shrinks in handleBack, so its last entry matches the topic
	 * on screen.
	 */
	private ArrayList<Integer> topicIds;
	private SimpleDraweeView jumpQqIv;//注册跳转qq
    private RelativeLayout noNetLayout;
    private Button againButton;

    private RelativeLayout zanLayout;//点赞，收藏，回复布局
    private RelativeLayout collectLayout;
    private RelativeLayout replyOpLayout;
    private View customView;//记录全屏播放的view
    private WebChromeClient.CustomViewCallback customViewCallback;//记录全屏播放的callback
    private SimpleDraweeView customViewBackIv;//退出全屏的按钮

    private RelativeLayout addPicAccLayout;      //添加图片语音按钮
    private TextView addPicAccTip;          //添加了图片语音的提醒
    private SimpleDraweeView selPicIv;     //选择图片按钮
    private SimpleDraweeView selLuyinIv;   //选择语音按钮
    private RelativeLayout selPicAccLayout;      //选择拍照取图库语音布局
    private TextView selPicTip;             //添加了图片的提醒
    private TextView selLuyinTip;           //添加了语音的提醒
    private IconTextView addPicAccIcon;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    private int keyboardHeight;
    /**
     * Id of the reply being answered; 0 means the reply goes to the topic itself. It is also the
     * key for replyContents, so every reply target keeps its own draft.
     */
    private int replyId;
    private int floorNo;
    private int baobanFlag;
    private int questionCount;
    private int originalTopicId;//最初的topicId,点击帖子链接后展现的可能为新的topicId
    private int paperId;
	/**
	 * Draft text, pictures and voice per replyId. Entries are made on demand by getReplyContent
	 * and are cleared whenever another topic is shown, so drafts never carry over between topics.
	 */
	private Map<Integer, ReplyTopicContent> replyContents = new HashMap<Integer, ReplyTopicContent>();

    /**
     * False while the emoji or attachment panel takes the keyboard's place. The resize listener
     * then leaves the reply bar open when the keyboard hides, and a page tap closes the panel.
     */
    private boolean keyboardMode = true;//默认是键盘模式
    /**
     * Cleared when sendReply starts and set again by onReplyDone or by any failure in the reply
     * chain. While it is false the send button only shows a toast.
     */
    private boolean canReply = true;
    private int touchY = 0; //点击屏幕时候获取的所在屏幕位置的Y轴
    /**
     * Set when the page asks to answer a given floor. The next keyboard-show resize uses it once
     * to scroll that floor above the keyboard.
     */
    private boolean scrollPending = false;

    private boolean isPingLun = false;
    private boolean isJingHua = false;

	// 默认回复参数
	private int forUserId = 0;
	private String forUsername = "";
    private int topicId;
    /**
     * 1 when the intent carried a nonzero question count. Only the launch topic's URL is built
     * with it; topics reached through links use 0.
     */
    private int questionFlag = 0;
    private PostsContent postsContent;
    /**
     * First image of the current topic, resolved in loadTopic. It stays empty when the topic has
     * no images, and the share action passes it as the share image.
     */
    private String shareImageUrl = "";

	public NewsDetailActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_lib_activity_news_detail);
		readIntent();
		initViews();
		// In embedded mode the user must be set up before any topic request. If that fails only a
		// toast is shown and initContent never runs, so no listeners or page load happen.
		if (AppConfig.isEmbedded(getApplicationContext())) {
			showLoading();
			addCall(AppConfig.initUser(getApplicationContext(),
					AppConfig.getSku(getApplicationContext()), AppConfig.getAppType(getApplicationContext()),
					false, new AppConfig.NetworkCallback() {
						@Override
						public void onSuccess() {
							dismissLoading();
							initContent();
						}

						@Override
						public void onFail() {
							dismissLoading();
							showToast(getString(R.string.kjb_lib_no_net));
						}
					}));
		} else {
			initContent();
		}
	}

    /**
     * Records the Y of every touch-down before any child view handles it. The keyboard-show branch
     * of the resize listener uses it to scroll the tapped spot into view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = (int) ev.getY();
            Log.e("dispatchTouchEvent", "clickScrennYPos = " + touchY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the launch extras. baobanFlag 1 marks a topic closed for replies: the send, reply and
     * floor-reply paths all stop with a toast. originalTopicId keeps the launch topic so retry and
     * error recovery can return to it.
     */
    private void readIntent() {
		Intent intent = getIntent();
		topicId = intent.getIntExtra("topicId", 0);
		baobanFlag = intent.getIntExtra("topiIsBaoban", 0);
		if (baobanFlag == 1) {
			MobclickAgent.onEvent(context, AppConfig.getSku(context) + "baobantie");
		}
		originalTopicId = topicId;
		questionCount = intent.getIntExtra("HowManyQuestions", 0);
		paperId = intent.getIntExtra("paperIdLiao", 0);
		isPingLun = intent.getBooleanExtra("isPingLun", false);
		isJingHua = intent.getBooleanExtra("isKaoShiJingHua", false);
        firstLaunch = false;

		// Any nonzero question count, for example 5, sets questionFlag to 1. A count of 0 leaves
		// it at 0.
		if (questionCount != 0) {
			questionFlag = 1;
		}

		fragmentManager = getSupportFragmentManager();
	}

    private void initViews() {
        rootLayout = (SoftKeyboardHightRelativeLayout) findViewById(R.id.new_detail_root_layout);
        rootFrameLayout = (FrameLayout) findViewById(R.id.news_detail_rootFramLayout);
        faceIcon = (IconTextView) findViewById(R.id.news_detail_face_itv);
        sendTv = (TextView) findViewById(R.id.bt_send);
        webView = (WebView) findViewById(R.id.news_detail_wv);
        barRight = (TextView) findViewById(R.id.bar_right);
        responseEt = (FaceEdiText) findViewById(R.id.response_et);
        barTitle = (TextView) findViewById(R.id.bar_title);
        barBack = (IconTextView) findViewById(R.id.bar_back);
        oprationLayout = (RelativeLayout) findViewById(R.id.new_detail_opration_layout);
        zanIcon = (IconTextView) findViewById(R.id.news_detail_zan_itv);
        collectIcon = (IconTextView) findViewById(R.id.news_detail_collect_itv);
        zanNum = (TextView) findViewById(R.id.news_detail_zan_num_tv);
        collectNum = (TextView) findViewById(R.id.news_detail_collect_num_tv);
        replyLayout = (RelativeLayout) findViewById(R.id.news_detail_reply_layout);
        faceLayout = (FrameLayout) findViewById(R.id.news_detail_face_vp_layput);
        jumpQqIv = (SimpleDraweeView) findViewById(R.id.jump_qq_iv);
        noNetLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        againButton = (Button) findViewById(R.id.againbutton);
        zanLayout = (RelativeLayout) findViewById(R.id.news_detail_zan_layout);
        collectLayout = (RelativeLayout) findViewById(R.id.news_detail_collect_layout);
        replyOpLayout = (RelativeLayout) findViewById(R.id.news_detail_reply_op_layout);
        customViewBackIv = new SimpleDraweeView(context);
        addPicAccLayout = (RelativeLayout) findViewById(R.id.news_detail_add_pic_acc_layout);
        addPicAccTip = (TextView) findViewById(R.id.news_detail_add_pic_acc_tip);
        selPicIv = (SimpleDraweeView) findViewById(R.id.news_detail_sel_pic_iv);
        selLuyinIv = (SimpleDraweeView) findViewById(R.id.news_detail_sel_luyin_iv);
        selPicAccLayout = (RelativeLayout) findViewById(R.id.news_detail_sel_pic_acc_layout);
        selPicTip = (TextView) findViewById(R.id.news_detail_sel_pic_tip);
        selLuyinTip = (TextView) findViewById(R.id.news_detail_sel_luyin_tip);
        addPicAccIcon = (IconTextView) findViewById(R.id.news_detail_add_pic_acc_itv);

		// The bar title depends on whether the screen was opened for a paper or a question set, or
		// as a plain topic.
		if (paperId == 0 && questionCount == 0) {
			barTitle.setText(getString(R.string.kjb_lib_text_theme_topic));
		} else {
			barTitle.setText(getString(R.string.kjb_lib_text_liao_yi_liao));
		}

		// The share glyph in barRight is a character of the bundled icon font, so the typeface
		// must be set before the text or a plain character shows.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		barRight.setTypeface(typeface);
		barRight.setText(getString(R.string.kjb_lib_ic_share_03));
		barBack.setOnClickListener(clickHandler);


		// Colours supplied by the embedding app. A value of 0 means unset, and the built-in grey
		// defaults are used instead.
		if (AppConfig.isEmbedded(getApplicationContext())) {
			int titleColor = AppConfig.getTitleColor(getApplicationContext());
			int titleIconColor = AppConfig.getTitleIconColor(getApplicationContext());

			int titleColorTemp = 0xfff5f5f5;
			int titleIconColorTemp = 0xff666666;
			int titleIconColorTemp2 = 0xff999999;
			((RelativeLayout)findViewById(R.id.kjb_title_layout)).setBackgroundColor(titleColor == 0 ? titleColorTemp : titleColor);
			barBack.setTextColor(titleIconColor == 0 ? titleIconColorTemp : titleIconColor);
			barTitle.setTextColor(titleIconColor == 0 ? titleIconColorTemp : titleIconColor);
			barRight.setTextColor(titleIconColor == 0 ? titleIconColorTemp2 : titleIconColor);
			barBack.setBackgroundColor(titleColor == 0 ? titleColorTemp : titleColor);
		}

	}

    private void initContent() {

        rootLayout.setOnResizeListener(new SoftKeyboardHightRelativeLayout.ResizeListener() {

            @Override
            public void onResize(int w, int h, int oldw, int oldh) {

                // A first layout pass reports an old size of 0x0. It is not a keyboard change and
                // is ignored.
                if (oldw == 0 && oldh == 0) {
                    return;
                }
                // The resize caused by rotation is consumed here once, because
                // onConfigurationChanged sets the flag just before. Without this, rotation would
                // be read as the keyboard opening or closing.
                if (configChanging) {
                    configChanging = false;
                    return;
                } else {
                    Log.e("rootView OnResize", "w = " + w + ", h = " + h + ",oldw = " + oldw + " , oldh = " + oldh);
                }
                // A resize counts as a keyboard change only while keyboardHeight is unknown or
                // when the height moves by exactly that amount. Example: a first show from 1800 to
                // 1000 stores 800, and a later 1000 to 1100 change (delta 100) is ignored.
                if (oldh == 0 || keyboardHeight == 0 || Math.abs(oldh - h) == keyboardHeight) {
                    if (h > oldh) { // 隐藏键盘
                        Log.e("rootView OnResize", "h 隐藏键盘 = " + h);
                        Log.e("rootView OnResize", "w = " + w + ", h = " + h + ",oldw = " + oldw + " , oldh = " + oldh);
                        keyboardOldHeight = oldh;
                        keyboardShown = false;

                        // The keyboard hid while in keyboard mode, not because a panel replaced
                        // it. The target hint is dropped and, outside paper mode, the composer
                        // collapses back to the operation bar. In paper mode the reply bar always
                        // stays.
                        if (keyboardOldHeight != 0 && keyboardMode) {
                            responseEt.setHint("");// 去除@xxx
                            Log.e("newsDetail", "jianpan " + "replyId =" + replyId);

							Log.e("newsDetail", "jianpan2 " + "replyId =" + replyId);
							if (paperId == 0) {
								replyLayout.setVisibility(View.GONE);
								oprationLayout.setVisibility(View.VISIBLE);
							}
						}

					} else { // 弹出键盘

						Log.e("rootView OnResize", "h 显示键盘 = " + h);
						// The first keyboard show learns the keyboard height from the shrink, oldh
						// minus h.
						if (keyboardHeight == 0) {
							keyboardHeight = oldh - h;
						}
						if (scrollPending) {
							scrollPending = false;
							Log.e("rootView OnResize", "scrollBy" + h);
							// Scrolls so the tapped floor ends above the keyboard and reply bar.
							// Example: touchY 1200, keyboardHeight 800 and a 120 px reply bar give
							// scrollBy(0, 520).
							webView.scrollBy(0, (touchY - keyboardHeight + replyLayout.getHeight()));
						}
						keyboardShown = true;

					}
				}
			}
		});

		sendTv.setOnClickListener(clickHandler);
		barRight.setOnClickListener(clickHandler);
		responseEt.setOnClickListener(clickHandler);
		faceIcon.setOnClickListener(clickHandler);

		addPicAccLayout.setOnClickListener(clickHandler);
		selLuyinIv.setOnClickListener(clickHandler);
		selPicIv.setOnClickListener(clickHandler);

		// The round back button shown over full-screen video leaves full screen through the same
		// path as the chrome client.
		customViewBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chromeClient.onHideCustomView();
			}
		});
		// The jump icon appears only on reply-closed topics, for users who are not members of the
		// current sku, and only when the config enables it.
		if (baobanFlag == 1) {
			if (!AppConfig.isSkuMember(context, AppConfig.getSku(context))) {
				if (AppConfig.isQqJumpEnabled(context)) {
					jumpQqIv.setVisibility(View.VISIBLE);
					jumpQqIv.setOnClickListener(clickHandler);
				}
			}
		}
		againButton.setOnClickListener(clickHandler);
		// Reports the visit to the server. Both the result and any failure are ignored.
		Call<BaseModle<Integer>> visitCall = ApiClient.getApi(getApplicationContext()).visitTopic(String.valueOf(AppConfig.getUserId(context)), String.valueOf(topicId));
		visitCall.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
			@Override
			public void onSuccess(BaseModle<Integer> model) {

			}

			@Override
			public void onFail() {
			}
		});
		addCall(visitCall);

		topicIds = new ArrayList<Integer>();
		topicIds.add(topicId);
		// JavaScript is needed for the page's own scripts. File access stays on, and the content
		// zoom controls are off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		// Without a network the WebView serves cached copies first, so a topic opened before can
		// still render offline.
		if (AppConfig.isNetworkAvailable(context)) {
			// 默认的缓存使用模式

			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webView.loadUrl(ImageUrls.getTopicUrl(context, topicId, questionFlag, 1));
		webView.setWebChromeClient(chromeClient);
		webView.setHorizontalScrollBarEnabled(false);  // 不显示水平滚动条，显示垂直滚动条
		webView.setVerticalScrollBarEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never follows a link by itself; every tapped URL
			// is handled or dropped here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto and tel links are swallowed without action.
				if (url.startsWith("mailto:") || url.startsWith("tel:")) {
					return true;
				}
				String relUrls = url;
				// Decodes percent escapes so JSON sent in a link becomes readable, for example %22
				// to a quote. ':' and '/' are escaped first so they come back unchanged, and both
				// %20 and a literal '+' end up as spaces.
				try {
					relUrls = URLDecoder.decode(url
							.replaceAll("%20", "\\+")
							.replaceAll(":", "%3A")
							.replaceAll("/", "%2F"), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Greedy match from the first '{' to the last '}' in the URL. That text is the
				// event object the page sends.
				Pattern pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(relUrls);
				if (matcher.find()) {
					String json = matcher.group();
					JSONObject obj = null;
					// JSON that does not parse closes the activity. The finally block then also
					// returns true for a null object.
					try {
						obj = new JSONObject(json);
					} catch (Exception e) {
						e.printStackTrace();
						finish();
					} finally {
						if (obj == null) {
							finish();
							return true;
						}
						try {
							// Dispatches on the "event" field. Unknown events and JSON errors
							// while reading fields are ignored.
							String event = obj.getString("event");
							if (TextUtils.isEmpty(event)) {
								return true;
							}
							if (event.equals("headImage") || event.equals("replyHeadImage")) {
								int userId = obj.getInt("userId");
								String userName = obj.getString("userName");
								String userImageUrl = obj.getString("userImageUrl");
								TopicNavigator.toUserHome(NewsDetailActivity.this, userId,
										userName, userImageUrl);
							} else if (event.equals("topicImg") || event.equals("replyImg")) {
								// The page numbers images from 1 and the image browser counts from
								// 0, so indexNo 3 opens the third URL at position 2.
								int indexNo = obj.getInt("indexNo");
								JSONArray imgUrlArray = obj.getJSONArray("imgUrl");
								List<String> imgUrls = new ArrayList<String>();
								for (int i = 0; i < imgUrlArray.length(); i++) {
									imgUrls.add((String) imgUrlArray.get(i));
								}
								TopicNavigator.toImageBrowser(NewsDetailActivity.this, (ArrayList<String>) imgUrls, indexNo - 1);
							} else if (event.equals("replyForUserId")) {

								// Reply to one floor. Target fields come from the page as strings
								// and are parsed; a non-numeric value throws. The draft for that
								// replyId is restored and its attachment tips shown, and
								// scrollPending lets the keyboard resize scroll to the tap.
								if (baobanFlag == 1) {
									showToast(getString(R.string.kjb_lib_text_this_topic_pause_reply));
									return true;
								}
								forUserId = Integer.parseInt(obj.getString("forUserId").trim());
								forUsername = obj.getString("forUsername");
								floorNo = Integer.parseInt(obj.getString("floorNo"));
								replyId = Integer.parseInt(obj.getString("replyId"));
								Log.e("newsDetail", "replyForUserId " + "replyId= " + replyId);
								responseEt.setHint("@" + forUsername);

								oprationLayout.setVisibility(View.GONE);
								replyLayout.setVisibility(View.VISIBLE);
								scrollPending = true;
								AppConfig.showKeyboard(responseEt);
								restoreReplyText();
								updateTips(getReplyContent(replyId));
							} else if (event.equals("practice")) {
								TopicNavigator.toPractice(NewsDetailActivity.this);
							} else if (event.equals("close")) {
								finish();
							} else if (event.equals("pinglun")) {

								oprationLayout.setVisibility(View.GONE);
								replyLayout.setVisibility(View.VISIBLE);
								AppConfig.showKeyboard(responseEt);

							}
						} catch (JSONException e) {
						}
					}

				} else if (relUrls.startsWith("http://union.bokecc.com") && relUrls.endsWith(".mp4")) {
					TopicNavigator.toVideo(NewsDetailActivity.this, relUrls);
				} else if ((relUrls.startsWith("http://") && relUrls.endsWith(".xls")) || (relUrls.startsWith("http://") && relUrls.endsWith(".xlsx"))
						|| (relUrls.startsWith("http://") && relUrls.endsWith(".doc")) || (relUrls.startsWith("http://") && relUrls.endsWith(".docx"))) {
					showToast(getString(R.string.kjb_lib_text_dowloading_courseware));

					String[] str = relUrls.split("/");
					if (str == null) return true;
					final String fileName = str[str.length - 1];
					showLoading();
					String path = DateUtils.getDownloadDir(context);
					if (!DateUtils.exists(path)) {
						DateUtils.createDir(path);
					}
					String cutPath = path + fileName;
					if (!DateUtils.exists(cutPath)) {

						File file = new File(cutPath);
						try {
							file.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					HttpAsyncUtil.getInstance().getFile(relUrls, cutPath, new RequestParams(), new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							dismissLoading();
							Toast.makeText(context, getString(R.string.kjb_lib_text_file_save_to) + DateUtils.getDownloadDir(context) + fileName, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onFailure(HttpException e, String s) {
							dismissLoading();
							showToast(getString(R.string.kjb_lib_text_download_fail));
						}
					});
				} else {
					// A topic link whose last segment is numeric is loaded in place: that number
					// becomes topicId and is pushed onto topicIds. Bottom-bar clicks stay off
					// until loadTopic returns, the page loads with questionFlag 0, and drafts from
					// the old topic are dropped.
					if (relUrls.contains("/duibaGroupTopic/portal/") && AppConfig.isNumeric(relUrls.split("/")[relUrls.split("/").length - 1])) {
						String[] arrl = relUrls.split("/");
						topicId = Integer.valueOf(arrl[arrl.length - 1]);
						topicIds.add(topicId);
						zanLayout.setOnClickListener(null); // 数据加载完成前不响应点击
						collectLayout.setOnClickListener(null);
						replyOpLayout.setOnClickListener(null);
						loadTopic(AppConfig.getUserId(context), topicId);
						String topicUrl = ImageUrls.getTopicUrl(context, topicId, 0, 1);
						webView.loadUrl(topicUrl);
						replyContents.clear();// 重置回复携带的图片或者语音

					} else if (relUrls.startsWith("http://")) {
						TopicNavigator.toWebView(NewsDetailActivity.this, relUrls, "", false, "", "", "", "");
					}
				}
				return true;
			}

			// Message 1010 is sent 100 ms after the page finishes. The Timer runs on its own
			// thread, so the bottom-bar setup is handed to mainHandler to run on the UI thread.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoading();
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						mainHandler.sendEmptyMessage(1010);
					}
				}, 100);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoading();
			}

			// On a load error a blank local page and the no-network layout are shown. The stack is
			// reset to the launch topic so the retry button starts clean.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissLoading();
                webView.loadUrl("file:///android_asset/kjb_empty_html.html");
				noNetLayout.setVisibility(View.VISIBLE);
				if (topicIds != null) {
					topicIds.clear();
					topicIds.add(originalTopicId);
				}
			}
		});
		// A tap on the page while a panel replaces the keyboard closes the panel, resets the reply
		// target to the topic and consumes the touch. In keyboard mode a tap only hides a showing
		// keyboard, also consumed. Other touches reach the page.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!keyboardMode) {
						keyboardMode = true;
						faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));
						faceLayout.setVisibility(View.GONE);
						hideFacePanel();
						selPicAccLayout.setVisibility(View.GONE);
						responseEt.setHint("");
						clearReplyParams();//恢复回复为对楼主的回复
						Log.e("newsDetail", "clearReplyPars =onTouchonTouch" + replyId);
						if (paperId == 0) {
							replyLayout.setVisibility(View.GONE);
							oprationLayout.setVisibility(View.VISIBLE);
							if (keyboardShown) {
								AppConfig.hideKeyboard(NewsDetailActivity.this);
							}
						}
						return true;
					} else {
						if (keyboardShown) {
							AppConfig.hideKeyboard(NewsDetailActivity.this);
							return true;
						}
					}
				}

				return false;
			}
		});
		// Every edit is copied into the draft for the current replyId, creating the draft if
		// needed. Switching reply targets therefore keeps each target's text apart.
		responseEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				ReplyTopicContent replyContent = getReplyContent(replyId);
				replyContent.setContent(charSequence.toString());
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Handles full-screen video from the page. The player view is moved into rootFrameLayout with
	 * a back button, while the WebView is hidden and the screen turned to landscape.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

			// The landscape change reaches onConfigurationChanged, which sets portrait to false so
			// that back press leaves full screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);

			// While one custom view is already shown, a second request is refused at once through
			// its own callback.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			rootFrameLayout.setVisibility(View.VISIBLE);
			rootFrameLayout.addView(view);
			// The back button is 40x40 dp with a 20 dp margin, placed at the frame's top-left
			// corner.
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(AppConfig.dip2px(context, 40), AppConfig.dip2px(context, 40));
			flp.setMargins(AppConfig.dip2px(context, 20), AppConfig.dip2px(context, 20), AppConfig.dip2px(context, 20), AppConfig.dip2px(context, 20));//左 , 上 , 右 , 下.
			customViewBackIv.setBackgroundResource(R.drawable.kjb_lib__bg_round_back);
			customViewBackIv.setImageURI(ImageLoader.getResUri(R.drawable.kjb_lib_video_back_imgv));
			customViewBackIv.setLayoutParams(flp);
			rootFrameLayout.addView(customViewBackIv);
			customView = view;
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			// Does nothing when no custom view is shown, so both the back button and back press
			// can call it at any time.
			if (customView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.GONE);
				rootFrameLayout.removeView(customView);           // 将全屏的View从rootFrameLayout移除掉
				rootFrameLayout.removeView(customViewBackIv);           // 将全屏的返回按钮从rootFrameLayout移除掉
				customView = null;
				rootFrameLayout.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();           // 调用视频播放全屏时的Chrome的退出全屏的监听器
				webView.setVisibility(View.VISIBLE);
			}
		}

		// While video loads, a 50x50 px spinner is shown in a full-size frame.
		@Override
		public View getVideoLoadingProgressView() {
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
			frameLayout.addView(progressBar);
			return frameLayout;
		}
	};


	// 发送回复
	public void sendReply() {
		// Closes the emoji panel first, then validates and posts the text. Pictures and then voice
		// are uploaded against the new reply id. Only the last step of that chain calls
		// onReplyDone, and any failure just turns canReply back on.
		keyboardMode = true;
		faceLayout.setVisibility(View.GONE);
		hideFacePanel();

		faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));
		String content = responseEt.getText().toString().trim();
		ReplyTopicContent replyContent = getReplyContent(replyId);

		// Rejected only when text, voice and pictures are all empty. A reply with only a picture
		// or only a recording is allowed with empty text.
		if (TextUtils.isEmpty(content) && (replyContent == null || replyContent.getLuYin() == null) && (replyContent == null || replyContent.getPicPaths() == null || replyContent.getPicPaths().size() == 0)) {
			Toast.makeText(context, getString(R.string.kjb_lib_text_cotent_not_null), Toast.LENGTH_SHORT).show();
			return;
		}
		// Converts the emoji spans in the text into the form the server stores.
		content = SpanUtils.toSendText(content);
		int replyForUserId = 0;
		// Reply type 2 when a specific user is targeted, otherwise 0 for a reply to the topic.
		if (forUserId != 0) {
			replyForUserId = 2;
		}
		Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).replyTopic(String.valueOf(AppConfig.getUserId(context)), String.valueOf(topicId), content, String.valueOf(1), String.valueOf(replyForUserId), String.valueOf(replyId), String.valueOf(floorNo), String.valueOf(paperId), String.valueOf(questionCount), String.valueOf(AppConfig.getAppType(context)));
		call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
			@Override
			public void onSuccess(BaseModle<Integer> model) {
				if (paperId == 0) {
					replyLayout.setVisibility(View.GONE);
					oprationLayout.setVisibility(View.VISIBLE);
				}
				// The server returns the new reply's id, which the uploads are attached to. This
				// local hides the field replyId, which still names the draft's target.
				final int replyId = model.getResInfo();
				ReplyTopicContent replyContent = getReplyContent(NewsDetailActivity.this.replyId);
				// With no attachments the reply is finished at once. With pictures those upload
				// first and voice follows in their callback. With voice alone it uploads directly.
				if (replyContent != null && replyContent.getLuYin() != null || (replyContent != null && replyContent.getPicPaths() != null && replyContent.getPicPaths().size() > 0)) {
					if (replyContent.getPicPaths() != null && replyContent.getPicPaths().size() > 0) {

						Map<String, String> params = new HashMap<String, String>();
						params.put("userId", String.valueOf(AppConfig.getUserId(context)));
						params.put("replayId", String.valueOf(replyId));
						params.put("fileType", "jpg");
						params.put("sources", String.valueOf(1));
						LinkedHashMap<String, RequestBody> fileParams = new LinkedHashMap<String, RequestBody>();
						ArrayList<String> list = replyContent.getPicPaths();
						for (int i = 0; i < list.size(); i++) {
							File file = new File(list.get(i));
							RequestBody picExtras = RequestBody.create(MediaType.parse(AppConfig.getMimeType(file.getName())), file);
							fileParams.put("file" + (i + 1) + "\"; filename=\"" + file.getName(), picExtras);
						}
						Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).uploadReplyPics(params, fileParams);
						call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
							@Override
							public void onSuccess(BaseModle<Integer> model) {
								// The draft is looked up again because this callback runs later.
								// Voice is uploaded only after the pictures succeed.
								final ReplyTopicContent replyContent = getReplyContent(NewsDetailActivity.this.replyId);
								if (replyContent != null && replyContent.getLuYin() != null) {
									final File file = new File(replyContent.getLuYin().getLuYinSavePath());
									final RequestBody extras = RequestBody.create(MediaType.parse(AppConfig.getMimeType(file.getName())), file);
									final Map<String, String> params = new HashMap<String, String>();
									params.put("userId", String.valueOf(AppConfig.getUserId(context)));
									params.put("replayId", String.valueOf(replyId));
									params.put("second", String.valueOf(replyContent.getLuYin().getLuYinDurationn()));
									params.put("fileType", "aac");
									params.put("sources", String.valueOf(1));
									Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).uploadReplyVoice(params, extras);
									call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
										@Override
										public void onSuccess(BaseModle<Integer> model) {
											onReplyDone();
										}

										@Override
										public void onFail() {
											dismissLoading();
											canReply = true;
										}
									});
									addCall(call);
								} else {
									onReplyDone();
								}
							}

							@Override
							public void onFail() {
								dismissLoading();
								canReply = true;
							}
						});
						addCall(call);

					} else if (replyContent.getLuYin() != null) {
						final File file = new File(replyContent.getLuYin().getLuYinSavePath());
						final RequestBody extras = RequestBody.create(MediaType.parse(AppConfig.getMimeType(file.getName())), file);
						final Map<String, String> params = new HashMap<String, String>();
						params.put("userId", String.valueOf(AppConfig.getUserId(context)));
						params.put("replayId", String.valueOf(replyId));
						params.put("second", String.valueOf(replyContent.getLuYin().getLuYinDurationn()));
						params.put("fileType", "aac");
						params.put("sources", String.valueOf(1));
						Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).uploadReplyVoice(params, extras);
						call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
							@Override
							public void onSuccess(BaseModle<Integer> model) {
								onReplyDone();
							}

							@Override
							public void onFail() {
								dismissLoading();
								canReply = true;
							}
						});
						addCall(call);
					}
				} else {
					onReplyDone();
				}
			}

			@Override
			public void onFail() {
				dismissLoading();
				canReply = true;
			}
		});
		// The loading UI and canReply lock are set right after enqueueing. The callbacks above
		// reset them when the chain ends.
		addCall(call);
		showLoading();
		canReply = false;
	}

	/**
	 * Returns the reply target to the topic itself, whose draft key is 0.
	 */
	private void clearReplyParams() {
		forUserId = 0;
		forUsername = "";
		floorNo = 0;
		replyId = 0;
	}

	/**
	 * Fills the input from the saved draft of the current replyId, as emoji spans with the cursor
	 * at the end, or empties it. setText also fires the text watcher, which writes the same text
	 * back into that draft.
	 */
	private void restoreReplyText() {
		if (replyContents.containsKey(replyId)) {
			String replyContentStr = replyContents.get(replyId).getContent();
			if (!TextUtils.isEmpty(replyContentStr)) {
				SpannableString spannableString = SpanUtils.toSpannable(context, replyContentStr);
				responseEt.setText(spannableString);
				responseEt.setSelection(spannableString.length());
			} else {
				responseEt.setText("");
			}
		} else {
			responseEt.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs only after onPause. It gives up the audio focus taken there and resumes the WebView
        // through reflection on its public onResume method.
        if (paused) {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
                audioManager = null;
            }
            try {
                if (webView != null) {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
                }
                paused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //友盟埋点
        MobclickAgent.onPageStart(getString(R.string.kjb_lib_text_topic_detail_page));
        MobclickAgent.onResume(context);
        if (firstLaunch) {
            firstLaunch = false;
        }
		// Reloads topic details on every resume, so like and collect counts changed on other
		// screens show up, and the bottom-bar buttons are switched on.
		loadTopic(AppConfig.getUserId(context), topicId);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Takes transient audio focus, which asks other players to pause while this screen is in
        // the background. It tries up to 10 times with a new listener each time and stops at the
        // first grant.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 请求音频焦点，最多尝试10次
        int retry = 0;
        do {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "onAudioFocusChange: " + focusChange);
                }
            };
            if (audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "I get Audio right: ");
                break;
            }
        } while (++retry < 10);
        try {
            // Pauses the WebView through reflection on its public onPause method.
            if (webView != null) {
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //友盟埋点
        MobclickAgent.onPageEnd(getString(R.string.kjb_lib_text_topic_detail_page));
        MobclickAgent.onPause(context);
        paused = true;
    }

    @Override
    public void onBackPressed() {
        // portrait is false only after a landscape configuration change, which full-screen video
        // causes. Back then leaves full screen instead of leaving the topic.
        if (!portrait) {
            // 横屏全屏播放时先退出全屏
            chromeClient.onHideCustomView();
        } else {
            handleBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent and loaded with a blank page before destroy().
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        audioManager.abandonAudioFocus(focusListener);

        // When this was the app's last activity, the main screen is opened so that closing the
        // topic does not leave the app.
        if (TopicNavigator.isLastActivity(getApplicationContext(),getPackageName(), NewsDetailActivity.class.getSimpleName())) {
            TopicNavigator.toMain(context);
            finish();
        }
    }


    private long lastBackTime = 0l;

    /**
     * Back presses less than 1000 ms after the last one are ignored, so a double tap cannot pop
     * two topics or finish by mistake.
     */
    private void handleBack() {
        long time = System.currentTimeMillis();
        if (time - lastBackTime < 1000L) {
            return;
        }
        lastBackTime = time;
        // Only when no panel is open and the reply bar is closed does back navigate. In paper mode
        // the reply bar is always shown, so it does not count.
        if (faceLayout.getVisibility() != View.VISIBLE && selPicAccLayout.getVisibility() != View.VISIBLE && (paperId != 0 || replyLayout.getVisibility() != View.VISIBLE)) {
            // Steps back one topic when the stack holds more than the launch topic. Example: [5,
            // 9] becomes [5], topicId becomes 5, its details reload with clicks off, and the
            // WebView goes back.
            if (webView.canGoBack() && topicIds != null && topicIds.size() > 1) {
                int size = topicIds.size();
                if (size > 0 && topicIds.size() > 0) {
                    topicIds.remove(size - 1);
                }
                size = topicIds.size();
                if (size > 0 && topicIds.size() > 0) {
                    topicId = topicIds.get(size - 1);
                }
                zanLayout.setOnClickListener(null); // 数据加载完成前不响应点击
                collectLayout.setOnClickListener(null);
                replyOpLayout.setOnClickListener(null);
                loadTopic(AppConfig.getUserId(context), topicId);
                webView.goBack();
                replyContents.clear();// 重置回复携带的图片或者语音
            } else {
                // The page is blanked before finishing.
                webView.loadData("", "text/html; charset=UTF-8", null);
                finish();
            }
        } else {
            // Back with the composer open collapses it and resets the reply target to the topic,
            // without leaving the screen.
            faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));
            faceLayout.setVisibility(View.GONE);
            hideFacePanel();
            selPicAccLayout.setVisibility(View.GONE);
            responseEt.setHint("");
            clearReplyParams();//恢复回复为对楼主的回复
            replyLayout.setVisibility(View.GONE);
            oprationLayout.setVisibility(View.VISIBLE);
            AppConfig.hideKeyboard(this);
        }
    }

	// 页面点击事件处理
	class ClickHandler implements View.OnClickListener {

		ClickHandler() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		/**
		 * Routes clicks from the bar, bottom bar, composer and retry views by view id. Many
		 * branches check the network or login first and send logged-out users (user id 0) to
		 * login.
		 */
		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			if (viewId == R.id.bar_back) {
				handleBack();
			} else if (viewId == R.id.bt_send) {
				if (!AppConfig.isNetworkAvailable(context)) {
					showToast(getString(R.string.kjb_lib_text_please_link_net));
					return;
				}
				if (baobanFlag == 1) {
					showToast(getString(R.string.kjb_lib_text_this_topic_pause_reply));
					return;
				}
				if (AppConfig.getUserId(context) == 0) {
					TopicNavigator.toLogin(context);
				} else if (!canReply) {
					showToast(getString(R.string.kjb_lib_replying));
				} else {
					sendReply();
				}
			} else if (viewId == R.id.bar_right) {
				// Sharing needs the loaded topic. It shares the topic's page URL built with flags
				// 0 and 0, the first topic image and the app name.
				if (AppConfig.isNetworkAvailable(context)) {
					if (postsContent != null) {
						if (isJingHua) {
							MobclickAgent.onEvent(context, AppConfig.getSku(context) + "jinghuafenxiang");
						}
						TopicNavigator.share(context, postsContent.getTitle(), ImageUrls.getTopicUrl(context, topicId, 0, 0), shareImageUrl,
								getString(R.string.kjb_self_app_name));
					}
				} else {
					showToast(getString(R.string.kjb_lib_text_please_link_net));
				}
			} else if (viewId == R.id.jump_qq_iv) {
				TopicNavigator.toQq(context);
			} else if (viewId == R.id.news_detail_zan_layout) {
				if (!AppConfig.isNetworkAvailable(context)) {
					showToast(getString(R.string.kjb_lib_text_please_link_net));
					return;
				}
				if (AppConfig.getUserId(context) == 0) {
					TopicNavigator.toLogin(context);
				} else if (postsContent.getUpYet() != 1) { // 未点赞
					Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).zanTopic(String
							.valueOf(AppConfig.getUserId(context)), String
							.valueOf(topicId), String.valueOf(1));
					call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
						@Override
						public void onSuccess(BaseModle<Integer> model) {
							Toast.makeText(context, getString(R.string.kjb_lib_text_zan_succsess), Toast.LENGTH_SHORT).show();
							zanIcon.setText(getResources().getString(R.string.kjb_lib_ic_zan_checked));
							zanIcon.setTextColor(getResources().getColor(R.color.kjb_orange));
							zanNum.setText(String
									.valueOf(postsContent.getUpNum() + 1));
							postsContent.setUpYet(1);
							// the list this topic was opened from marks it liked on its other pages
							setResult(RESULT_OK, new Intent().putExtra("upTopicId", topicId));
						}

						@Override
						public void onFail() {
						}
					});
					addCall(call);
				}
			} else if (viewId == R.id.news_detail_collect_layout) {
				if (!AppConfig.isNetworkAvailable(context)) {
					showToast(getString(R.string.kjb_lib_text_please_link_net));
					return;
				}
				if (AppConfig.getUserId(context) == 0) {
					TopicNavigator.toLogin(context);
				} else if (postsContent != null) {
					// Toggles the collect state. The local favourites table is updated only when a
					// collect is cancelled.
					if (postsContent.getIsCollect() == 1) { // 已收藏
						Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).cancelCollect(String
								.valueOf(AppConfig.getUserId(context)), String.valueOf(topicId));
						call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
							@Override
							public void onSuccess(BaseModle<Integer> model) {
								MyCollectDao.deleteMyCollectByTopicId(context, topicId);
								collectLayout.setOnClickListener(clickHandler); // 可重点
								showToast(getString(R.string.kjb_lib_text_cancel_collect));
								collectIcon.setText(getResources().getString(R.string.kjb_lib_ic_collect));
								collectIcon.setTextColor(getResources().getColor(R.color.kjb_lib_text3));
								collectNum.setText(String.valueOf(postsContent.getCollectCount() - 1));
								postsContent.setCollectCount(postsContent.getCollectCount() - 1);
								postsContent.setIsCollect(0);
							}

							@Override
							public void onFail() {
								collectLayout.setOnClickListener(clickHandler); // 可重点
							}
						});
						addCall(call);
					} else { // 未收藏
						Call<BaseModle<Integer>> call = ApiClient.getApi(getApplicationContext()).collectTopic(String
								.valueOf(AppConfig.getUserId(context)), String
								.valueOf(topicId));
						call.enqueue(new ApiCallback<BaseModle<Integer>>(context) {
							@Override
							public void onSuccess(BaseModle<Integer> model) {
								collectLayout.setOnClickListener(clickHandler); // 可重点
								collectIcon.setText(getResources().getString(R.string.kjb_lib_ic_collect_checked));
								collectIcon.setTextColor(getResources().getColor(R.color.kjb_orange));
								collectNum.setText(String.valueOf(postsContent.getCollectCount() + 1));
								postsContent.setCollectCount(postsContent.getCollectCount() + 1);
								postsContent.setIsCollect(1);
								showToast(getString(R.string.kjb_lib_text_collect_succsess));
							}

							@Override
							public void onFail() {
								collectLayout.setOnClickListener(clickHandler); // 可重点
							}
						});
						addCall(call);
					}
					// Runs right after the request is queued, so extra taps are ignored until
					// either callback puts the listener back.
					collectLayout.setOnClickListener(null); // 防重点
				}
			} else if (viewId == R.id.news_detail_reply_op_layout) {
				if (baobanFlag == 1) {
					showToast(getString(R.string.kjb_lib_text_this_topic_pause_reply));
					return;
				}
				if (AppConfig.getUserId(context) == 0) {
					TopicNavigator.toLogin(context);
					return;
				}
				// The bottom-bar reply always targets the topic itself. Its saved draft and
				// attachment tips are restored before the keyboard opens.
				hideTips();
				clearReplyParams();
				restoreReplyText();

				oprationLayout.setVisibility(View.GONE);
				replyLayout.setVisibility(View.VISIBLE);
				AppConfig.showKeyboard(responseEt);
				updateTips(getReplyContent(replyId));

			} else if (viewId == R.id.news_detail_face_itv) {
				selPicAccLayout.setVisibility(View.GONE);
				// The icon's text tells the mode. The emoji glyph means the panel is closed, so
				// the tap opens the emoji fragment and hides the keyboard; otherwise the tap
				// returns to the keyboard.
				if (faceIcon.getText().toString().equals(getString(R.string.kjb_lib_ic_biaoqing))) {
					faceIcon.setText(getString(R.string.kjb_lib_ic_keyboard));
					keyboardMode = false;
					AppConfig.hideKeyboard(NewsDetailActivity.this);
					if (faceFragment == null) {
						faceFragment = new FaceFragment();
					}
					showFragment(currentFragment, faceFragment);
				} else {

					// 打开软键盘
					keyboardMode = true;
					faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));
					faceLayout.setVisibility(View.GONE);
					hideFacePanel();
					AppConfig.showKeyboard(responseEt);
				}
			} else if (viewId == R.id.response_et) {
				// Tapping the input closes the panels but keeps keyboardMode as it was.
				faceLayout.setVisibility(View.GONE);
				hideFacePanel();
				selPicAccLayout.setVisibility(View.GONE);
				faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));

			} else if (viewId == R.id.againbutton) {
				if (!AppConfig.isNetworkAvailable(context)) {
					showToast(getString(R.string.kjb_lib_no_net));
				} else {
					noNetLayout.setVisibility(View.GONE);
					// Retry goes back to the launch topic with its question flag, matching the
					// reset stack left by onReceivedError.
					String url = ImageUrls.getTopicUrl(context, originalTopicId, questionFlag, 1);
					webView.loadUrl(url);
					topicId = originalTopicId;
					loadTopic(AppConfig.getUserId(context), topicId);
				}
			} else if (viewId == R.id.news_detail_add_pic_acc_layout) {
				faceIcon.setText(getString(R.string.kjb_lib_ic_biaoqing));
				// keyboardMode goes false so that hiding the keyboard here does not collapse the
				// composer.
				keyboardMode = false;
				AppConfig.hideKeyboard(NewsDetailActivity.this);
				selPicAccLayout.setVisibility(View.VISIBLE);
				if (currentFragment != null && fragmentManager != null) {
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.hide(currentFragment);
					transaction.commit();
				}
				faceLayout.setVisibility(View.GONE);
				hideFacePanel();
			} else if (viewId == R.id.news_detail_sel_luyin_iv) {
				selPicAccLayout.setVisibility(View.GONE);
				// A new fragment is created on first use; later opens pass in the current draft's
				// recording so it matches the reply target.
				if (luYinFragment == null) {
					luYinFragment = new LuYinFragment();
					luYinFragment.setCallback(NewsDetailActivity.this);
				} else {
					ReplyTopicContent replyContent = getReplyContent(replyId);
					if (replyContent != null)
						luYinFragment.setLuYin(replyContent.getLuYin());
				}
				showFragment(currentFragment, luYinFragment);
			} else if (viewId == R.id.news_detail_sel_pic_iv) {
				selPicAccLayout.setVisibility(View.GONE);
				// Same pattern as the voice fragment, with the current draft's picture paths.
				if (picFragment == null) {
					picFragment = new PicFragment();
					picFragment.setCallback(NewsDetailActivity.this);
				} else {
					ReplyTopicContent replyContent = getReplyContent(replyId);
					if (replyContent != null)
						picFragment.setPicPaths(replyContent.getPicPaths());
				}
				showFragment(currentFragment, picFragment);
			}

		}

	}

	/**
	 * Adds a fragment to the panel container. Callers keep currentFragment up to date.
	 */
	public void addFragment(Fragment to) {
        fragmentManager.beginTransaction().add(R.id.news_detail_face_vp_layput, to).commit();
    }

    /**
     * Shows the panel container and makes `to` the visible fragment. The first call only adds it;
     * later calls hide the current one and either add `to` or show it, depending on whether it was
     * added before.
     */
    public void showFragment(Fragment from, Fragment to) {
        faceLayout.setVisibility(View.VISIBLE);
        if (from == null) {
            addFragment(to);
            currentFragment = to;
        } else {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(from).add(R.id.news_detail_face_vp_layput, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }


    /**
     * The emoji fragment gets this activity as the callback for chosen emoji.
     */
    @Override
	public FaceInputHost.FaceCallback getFaceCallback() {
		return this;
	}


	/**
	 * Inserts the emoji span at the cursor, so it goes where the user is typing and not only at
	 * the end.
	 */
	@Override
	public void onFaceSelected(SpannableString s) {
		replyLayout.setVisibility(View.VISIBLE);
		int start = responseEt.getSelectionStart();
		Editable editable = responseEt.getText();
		editable.insert(start, s);
	}


	/**
	 * Stores the recording, or null when removed, in the current target's draft and refreshes the
	 * tips.
	 */
	@Override
    public void onLuYinSelected(boolean isPause, LuYin luYin) {
        ReplyTopicContent replyContent = getReplyContent(replyId);
        replyContent.setLuYin(luYin);
        updateTips(replyContent);
    }


	/**
	 * Replaces the draft's picture list and refreshes the tips.
	 */
	@Override
	public void onPicsSelected(boolean isPause, ArrayList<String> pics) {
		ReplyTopicContent replyContent = getReplyContent(replyId);
		replyContent.setPicPaths(pics);
		updateTips(replyContent);
	}

	/**
	 * Returns the draft for a reply id and creates an empty one on first lookup, so it never
	 * returns null.
	 */
	private ReplyTopicContent getReplyContent(int replyId) {
		ReplyTopicContent replyContent = replyContents.get(replyId);
		if (replyContent == null) {
			replyContent = new ReplyTopicContent();
			replyContents.put(replyId, replyContent);
		}
		return replyContent;
	}

	/**
	 * The tip on the attachment button shows when the draft has pictures or voice; the picture and
	 * voice tips each show only for their own kind. An empty picture list counts as none.
	 */
	private void updateTips(ReplyTopicContent replyContent) {
		if (replyContent == null) {
			addPicAccTip.setVisibility(View.GONE);
			selLuyinTip.setVisibility(View.GONE);
			selPicTip.setVisibility(View.GONE);
			return;
		}
		List<String> picPathList = replyContent.getPicPaths();
		LuYin luYin = replyContent.getLuYin();
		if (luYin == null && (picPathList == null || picPathList.size() <= 0)) {
			addPicAccTip.setVisibility(View.GONE);
			selLuyinTip.setVisibility(View.GONE);
			selPicTip.setVisibility(View.GONE);
		} else {
			addPicAccTip.setVisibility(View.VISIBLE);
			if (picPathList != null && picPathList.size() > 0) {
				selPicTip.setVisibility(View.VISIBLE);
			} else {
				selPicTip.setVisibility(View.GONE);
			}

			if (luYin != null) {
				selLuyinTip.setVisibility(View.VISIBLE);
			} else {
				selLuyinTip.setVisibility(View.GONE);
			}
		}
	}

	private void hideTips() {
		addPicAccTip.setVisibility(View.GONE);
		selPicTip.setVisibility(View.GONE);
		selLuyinTip.setVisibility(View.GONE);
	}

	/**
	 * Resets the composer after a reply fully succeeds. The draft is removed before
	 * clearReplyParams because that resets replyId to 0 and the wrong draft would be removed. The
	 * page reloads from the top to show the new reply.
	 */
	private void onReplyDone() {
		canReply = true;
		dismissLoading();
		Toast.makeText(context, getString(R.string.kjb_lib_text_reply_succsess), Toast.LENGTH_SHORT).show();
		webView.scrollTo(0, 0);
		replyContents.remove(replyId);
		webView.reload();
		clearReplyParams();
		responseEt.setText("");
		responseEt.setHint("");
		if (null != picFragment) {
			picFragment.setPicPaths(null);
		}
		if (null != luYinFragment) {
			luYinFragment.setLuYin(null);
		}
		AppConfig.hideKeyboard(NewsDetailActivity.this);
	}

	/**
	 * Hides whichever panel fragment is current, if any, without removing it, so its state stays
	 * for next time.
	 */
	private void hideFacePanel() {
		if (currentFragment != null && fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.hide(currentFragment);
			transaction.commit();
		}
	}

	/**
	 * Fetches the topic's details and, on success, stores postsContent, picks the share image and
	 * switches on the bottom-bar clicks. Counts and icons are updated; liked or collected icons
	 * show as checked only for a logged-in user. Failure changes nothing, so the buttons stay off.
	 */
	public void loadTopic(int userId, final int topicId) {
		Call<BaseModle<PostsContent>> call = ApiClient.getApi(getApplicationContext()).getTopicDetail(userId, topicId);

		call.enqueue(new ApiCallback<BaseModle<PostsContent>>(context) {
			@Override
			public void onSuccess(BaseModle<PostsContent> model) {
				postsContent = model.getResInfo();
				if (postsContent != null) {
					postsContent.setTime(new Date());
					List<String> imageUrls = postsContent.getImages();
					if (imageUrls != null && imageUrls.size() > 0) {
						shareImageUrl = ImageUrls.getImageUrl(context, imageUrls.get(0), "");
					}

					zanLayout.setOnClickListener(clickHandler);
					collectLayout.setOnClickListener(clickHandler);
					replyOpLayout.setOnClickListener(clickHandler);

					collectNum.setText(String.valueOf(postsContent.getCollectCount()));
					zanNum.setText(String.valueOf(postsContent.getUpNum()));

					if (postsContent.getIsCollect() == 1 && AppConfig.getUserId(context) != 0) { // 已登录且已收藏
						collectIcon.setText(getResources().getString(R.string.kjb_lib_ic_collect_checked));
						collectIcon.setTextColor(getResources().getColor(R.color.kjb_orange));
					} else {
						collectIcon.setText(getResources().getString(R.string.kjb_lib_ic_collect));
						collectIcon.setTextColor(getResources().getColor(R.color.kjb_lib_text3));
					}
					if (postsContent.getUpYet() == 1 && AppConfig.getUserId(context) != 0) {
						zanIcon.setText(getResources().getString(R.string.kjb_lib_ic_zan_checked));
						zanIcon.setTextColor(getResources().getColor(R.color.kjb_orange));
					} else {
						zanIcon.setText(getResources().getString(R.string.kjb_lib_ic_zan));
						zanIcon.setTextColor(getResources().getColor(R.color.kjb_lib_text3));
					}
				}
			}

			@Override
			public void onFail() {
			}
		});
		super.addCall(call);
	}

    /**
     * Updated by the resize listener and cleared on rotation. Page taps read it to decide whether
     * to hide the keyboard.
     */
    private boolean keyboardShown = false;//键盘是否展示
    /**
     * Height before the keyboard last hid. It stays 0 until the first real hide, and until then
     * each page load sets up the bottom bar.
     */
    private int keyboardOldHeight = 0;//记录变化的键盘Height
    private ClickHandler clickHandler = new ClickHandler();

    /**
     * Set only by onConfigurationChanged. False means landscape full-screen video, which back
     * press checks.
     */
    private Boolean portrait = true;//表示当前是否展示竖屏还是横屏
    private boolean firstLaunch = true;
    private boolean paused = false;
    /**
     * Set on every configuration change and cleared by the next resize, so that one resize is not
     * taken for the keyboard.
     */
    private boolean configChanging = false;

    /**
     * Landscape hides the status bar and portrait brings it back. keyboardShown is reset because
     * rotation closes the keyboard without a resize being read.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanging = true;
        keyboardShown = false;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portrait = true;
        }
    }

    /**
     * Sets up the bottom bar after each page load, until the keyboard has hidden once. Paper mode
     * or a launch for commenting opens the composer with the keyboard; otherwise the operation bar
     * shows.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1010 ) {
                if (keyboardOldHeight == 0) {
					if (paperId != 0) {
						oprationLayout.setVisibility(View.GONE);
						replyLayout.setVisibility(View.VISIBLE);
						AppConfig.showKeyboard(responseEt);
					} else if (isPingLun) {
						oprationLayout.setVisibility(View.GONE);
						replyLayout.setVisibility(View.VISIBLE);
						AppConfig.showKeyboard(responseEt);
					} else {
						oprationLayout.setVisibility(View.VISIBLE);
						replyLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	};
}
