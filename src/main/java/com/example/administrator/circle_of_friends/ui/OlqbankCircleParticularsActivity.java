/*
 * Shows one circle post in full: the author, the text, any images, the location, the avatars of
 * users who praised it and a paged list of replies. It also lets the user praise the post, cancel
 * a praise, and reply to the author or to a commenter. After the views are bound, initActivity
 * loads the local user, reads the topic id from the intent and starts loadTopic on a background
 * thread. showTopic fills the views on the UI thread and then starts loadReplies, whose result
 * showReplies appends to the shared replies list. Praise and reply actions make their network
 * calls in background methods and then post a TransmitEvent on the EventBus; the local topic
 * counts, praisers and replies change only when onEventMainThread receives those events.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.example.administrator.circle_of_friends.DrawableRes;
import com.example.administrator.circle_of_friends.LayoutRes;
import com.example.administrator.circle_of_friends.StringRes;
import com.example.administrator.circle_of_friends.adapter.ReplyAdapter;
import com.example.administrator.circle_of_friends.api.ApiClient;
import com.example.administrator.circle_of_friends.bean.Image;
import com.example.administrator.circle_of_friends.bean.Replay;
import com.example.administrator.circle_of_friends.bean.ReplyTopic;
import com.example.administrator.circle_of_friends.bean.ResInfo;
import com.example.administrator.circle_of_friends.bean.TopicParticulars;
import com.example.administrator.circle_of_friends.bean.TransmitEvent;
import com.example.administrator.circle_of_friends.bean.UpTopic;
import com.example.administrator.circle_of_friends.bean.User;
import com.example.administrator.circle_of_friends.common.ImageOptions;
import com.example.administrator.circle_of_friends.common.UserManager;
import com.evdanix.kj.kjb.activity.util.ShowImageArrayActivity;
import com.evdanix.kj.kjb.db.DB;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.example.administrator.circle_of_friends.view.NoScrollListView;
import com.example.administrator.circle_of_friends.view.SquareImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 说说详情页
 */
@EActivity()
public class OlqbankCircleParticularsActivity extends OlqbankCircleBaseActivity {
    /**
     * The views below are bound by AndroidAnnotations to views whose ids match the field names,
     * once the layout is set; until then they are null.
     */
    @ViewById
    RadioGroup emojiTabs;
    @ViewById
    ViewPager emojiPager;
    /**
     * This is hidden in initActivity and made visible again only by showReplies, so the page stays
     * invisible until a reply load or a redraw completes.
     */
    @ViewById
    PullToRefreshScrollView scrollView;

    @ViewById
    IconTextView emojiToggle;
    @ViewById
    TextView nameText;
    @ViewById
    ImageView avatarImage;
    @ViewById
    TextView contentText;
    @ViewById
    LinearLayout upRow;
    @ViewById
    ImageView singleImage;
    /**
     * Its text changes feed the drafts map through onReplyTextChanged, and its focus listener is
     * attached only after a successful topic load.
     */
    @ViewById
    AutoCursorEdiText replyInput;
    @ViewById
    TextView locationText;
    @ViewById
    RelativeLayout emojiPanel;
    @ViewById
    RelativeLayout replyPanel;
    /**
     * Made visible only by showTopic, when the server returns a non-zero state.
     */
    @ViewById
    ImageView loadingView;

    /**
     * Filled from UserManager on the first praise click.
     */
    public User currentUser;
    /**
     * Created once on the first praise click and then reused. Its listener is replaced on every
     * click, so the listener from the latest click decides between doUp and cancelUp.
     */
    public ScaleAnimation praiseAnimation;

    /**
     * The annotated views are bound and initActivity runs once the layout is set here, so the view
     * fields are still null before this call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_olqbank_circle_particulars);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * The user the next reply goes to. replyTo sets it; it supplies the forUserId when sending and
     * the key into drafts.
     */
    User replyTarget;
    /**
     * True when replying to the post itself (sendReply uses replyTopic with type 0); false when
     * replying to a commenter (replyUser with type 1).
     */
    boolean replyToTopic;
    /**
     * The loaded post. It is null until showTopic succeeds, and the click and event handlers read
     * it.
     */
    ResInfo topic;
    Context context = this;

    @AfterViews
    public void initActivity() {

        // Kept invisible until showReplies reveals it, so a half-filled page is not shown.
        scrollView.setVisibility(View.INVISIBLE);

        // Runs LoadingTask 500 ms from now on this thread's looper.
        new Handler().postDelayed(new LoadingTask(this), 500);
        com.evdanix.kj.kjb.entity.User user = null;
        // The signed-in user is read from the local database. If there is none, or the query
        // throws and leaves it null, the activity closes at once and nothing below is set up.
        try {
            user = DB.getDB().findFirst(com.evdanix.kj.kjb.entity.User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (user == null) {
            finish();
            return;
        }
        // UserManager is filled before any request is made, because every network method here
        // reads the user id from it.
        UserManager.setUserId(user.getId());
        UserManager.setUsers(user);
        UserManager.initUser();
        UserManager.setContext(context);

        // Registered before loading, so the events this screen posts later reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // IS_PUSH decides whether going back opens the friends screen. topicId arrives as a string
        // and is parsed, so a missing or non-numeric value makes parseInt throw. massage_index is
        // sent back unchanged in the result.
        isPush = getIntent().getBooleanExtra("IS_PUSH", false);
        topicId = Integer.parseInt(getIntent().getStringExtra("topicId"));
        messageIndex = (getIntent().getIntExtra("massage_index", 0));

        // Only pulling down from the top is enabled; RefreshListener handles the refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new RefreshListener(this));

        titleText.setText("消息");
        moreButton.setVisibility(View.GONE);

        // Starts the background fetch; the rest of the page is built in showTopic and then
        // showReplies.
        loadTopic();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every TransmitEvent, including the ones this
     * activity posts itself. Each case acts only when the event's topic id matches the loaded
     * post. Type 1 adds a praise, 2 removes one, 3 inserts a reply, 4 deletes a reply and 5 closes
     * this screen.
     */
    public void onEventMainThread(TransmitEvent event) {
        int id = event.getTopicId();
        int type = event.getEventType();
        User user = event.getForUser();
        String content = event.getReplyContent();
        int replyId = event.getReplyId();
        int replyType = event.getReplyType();
        switch (type) {

            case 1:

                if (topic.getId() == id) {
                    topic.setUpYet(1);
                    topic.setUpNum(topic.getUpNum() + 1);
                    // The current user goes to the front of the praise list, so refreshPraiseState
                    // draws that avatar first.
                    topic.getUpUsers().add(0, UserManager.getUser());
                    refreshPraiseState();
                }
                break;
            case 2:

                if (topic.getId() == id) {
                    topic.setUpYet(0);
                    topic.setUpNum(topic.getUpNum() - 1);
                    // Only the first entry whose id matches the current user is removed; null
                    // entries are skipped.
                    List<User> users = topic.getUpUsers();
                    for (int i = 0; i < users.size(); i++) {

                        if (users.get(i) != null) {

                            if (users.get(i).getId() == UserManager.getUserId()) {

                                topic.getUpUsers().remove(i);
                                break;

                            }
                        }
                    }

                    refreshPraiseState();
                }
                break;
            case 3:

                if (topic.getId() == id) {

                    // A local Replay is built from the event data, so the new comment appears
                    // without refetching; its date is a fixed relative-time label.
                    Replay reply = new Replay();
                    reply.setReplyUserId(UserManager.getUser().getId());
                    reply.setReplyUserImage(UserManager.getUser().getPicUrl());
                    reply.setReplyUserName(UserManager.getUser().getUsername());
                    reply.setForUserId(user.getId());
                    reply.setForUserName(user.getUsername());
                    reply.setReplyContent(content);
                    reply.setId(replyId);
                    reply.setDate("刚刚");
                    reply.setReplyType(replyType);
                    // Inserted at index 0 so the newest reply heads the list.
                    replies.add(0, reply);
                    topic.setReplyNum(topic.getReplyNum() + 1);

                    // An empty ReplyTopic makes showReplies add nothing; it only refreshes the
                    // counts, the visibility and the adapter from the edited replies list.
                    showReplies(new ReplyTopic(new ArrayList<Replay>(), 0, ""));

                    // Scrolls back near the top, where the new first reply sits.
                    scrollView.scrollTo(10, 10);

                }

                break;
            case 4:
                if (topic.getId() == id) {
                    // The break right after remove ends the for-each before its iterator is used
                    // again on the changed list.
                    for (Replay replay : replies) {
                        if (replay.getId() == replyId) {
                            replies.remove(replay);
                            topic.setReplyNum(topic.getReplyNum() - 1);
                            break;
                        }
                    }
                    showReplies(new ReplyTopic(new ArrayList<Replay>(), 0, ""));
                }
                break;
            case 5:
                if (topic.getId() == id) {
                    finish();
                }
                break;
        }
    }

    /**
     * Passed to ReplyAdapter when the adapter is created; every later add or remove here is
     * followed by notifyDataSetChanged.
     */
    public List<Replay> replies = new ArrayList<Replay>();
    private ReplyAdapter replyAdapter;
    /**
     * Time of the last opened image; openImageDetail ignores any open within 2000 ms of it.
     */
    long lastClickTime = 0;
    /**
     * Set when the praise animation starts and cleared when the request ends; while it is true,
     * onPraiseClick returns at once.
     */
    public boolean requestPending = false;
    private boolean isPush;
    private int messageIndex;
    /**
     * The reply page to fetch, starting at 1; loadNextPage increments it before each further load.
     */
    int pageIndex = 1;
    int topicId;

    /**
     * Runs on a background thread. It fetches the post for the current user, passing 0 as the
     * third argument, and hands the result to showTopic on the UI thread. A null body or any
     * exception shows the network error toast instead.
     */
    @Background
    public void loadTopic() {
        int userId = UserManager.getUserId();
        try {
            TopicParticulars topicDetails = ApiClient.getService()
                    .getTopicParticulars(userId,
                            topicId, 0)
                    .execute().body();
            if (topicDetails == null) {
                showNetworkError();
                return;
            }
            showTopic(topicDetails);
        } catch (Exception e) {
            e.printStackTrace();
            showNetworkError();
        }
    }

    @UiThread
    public void showTopic(TopicParticulars topicDetails) {

        // Marks the load as finished even when the state is a failure; showNetworkError sets the
        // same flag.
        loaded = true;
        // A non-zero state stops here: the loading view is shown, the scroll view stays invisible
        // and loadReplies never starts.
        if (topicDetails.getState() != 0) {
            //需要加载失败或者帖子被删布局
            dismissProgressDialog();
            loadingView.setVisibility(View.VISIBLE);
            return;
        }
        topic = topicDetails.getResInfo();

        // The image loader is initialised before its first displayImage call below.
        ImageLoader.getInstance().init(ImageOptions.getConfig(context));
        placeholderText.setVisibility(View.GONE);


        nameText.setVisibility(View.VISIBLE);
        nameText.setText("" + topic.getUserName());
        avatarImage.setVisibility(View.VISIBLE);
        String imageUrl = ImageUrls.getImageUrl(context, topic.getUserImage(), "");

        ImageLoader.getInstance().displayImage(imageUrl, avatarImage, ImageOptions.getPortraitOptions());

        // Line breaks are removed, then ContentEncoder turns the stored text into a spannable;
        // restoreDraft decodes drafts the same way.
        String content = DisplayUtils.stripLineBreaks(topic.getContent());
        SpannableString spannable = ContentEncoder.toSpannable(context, content);
        contentText.setText(spannable);

        List<Image> images = topic.getImageList();
        if (images == null || images.size() == 0) {
            singleImage.setVisibility(View.GONE);
            multiImageGrid.setVisibility(View.GONE);
        } else {
            // A single image is shown on its own, sized from its own dimensions; two or more go
            // into the grid.
            if (images.size() == 1) {

                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                double maxSide = display.getWidth() * .65;

                // Width and height arrive as strings and are parsed. Both are enlarged by 1.3,
                // then the longer side is capped at 65% of the display width and the other side is
                // scaled by the same factor.
                double width = Integer.parseInt(images.get(0).getWidth()) * 1.3;
                double height = Integer.parseInt(images.get(0).getHeight()) * 1.3;

                // Example on a display 1080 px wide: maxSide is 702. An 800x400 image becomes
                // 1040x520; since 1040 exceeds 702, the height becomes 520 * 702 / 1040 = 351 and
                // the width 702, keeping the 2:1 ratio.
                if (width > height) {
                    if (width > maxSide) {
                        height *= maxSide / width;
                        width = maxSide;
                    }
                } else {
                    if (height > maxSide) {
                        width = maxSide / height * width;
                        height = maxSide;
                    }
                }

                // The casts truncate the fractions; the image gets a 12 dp top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
                params.setMargins(0, DisplayUtils.dip2px(context, 12), 0, 0);
                singleImage.setLayoutParams(params);
                singleImage.setVisibility(View.VISIBLE);
                multiImageGrid.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(ImageUrls.buildUrl(context, images.get(0).getCon()), singleImage, ImageOptions.getPhoto());
            } else {
                singleImage.setVisibility(View.GONE);
                multiImageGrid.setVisibility(View.VISIBLE);

                // There are only three grid views and the loop indexes them by image position, so
                // this branch expects two or three images.
                List<ImageView> gridImages = new ArrayList<ImageView>();
                gridImages.add(gridImage1);
                gridImages.add(gridImage2);
                gridImages.add(gridImage3);
                // The third cell is shown only when there are exactly three images; with two it is
                // hidden.
                if (images.size() == 3) {
                    gridImage3.setVisibility(View.VISIBLE);
                } else {
                    gridImage3.setVisibility(View.GONE);
                }
                for (int i = 0; i < images.size(); i++) {

                    ImageLoader.getInstance().displayImage(ImageUrls.buildUrl(context, images.get(i).getCon()), gridImages.get(i), ImageOptions.getPhoto());
                }
            }
        }

        // The location line appears only when both province and city are non-empty; otherwise it
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(topic.getCity()) && !TextUtils.isEmpty(topic.getProvince())) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(topic.getProvince() + " " + topic.getCity());
        }
        timeText.setText(topic.getDate());

        // Praise state is drawn before replies are requested, and the input listeners are attached
        // only after a successful topic load.
        refreshPraiseState();
        loadReplies();
        replyInput.setOnFocusChangeListener(focusListener);
        replyInput.setLongClickable(false);
    }

    /**
     * Redraws the praise button and the row of praiser avatars from topic. refreshCounts runs
     * first because it sets upCount, which is read below.
     */
    public void refreshPraiseState() {

        refreshCounts();
        // An upYet of 0 means the current user has not praised, so the button offers to praise;
        // any other value offers to cancel.
        if (topic.getUpYet() == 0) {
            praiseIcon.setImageResource(DrawableRes.olqbank_circle_praise);
            praiseLabel.setText("点赞");
        } else {
            praiseIcon.setImageResource(DrawableRes.olqbank_circle_praise1);
            praiseLabel.setText("取消");
        }

        if (upCount <= 0) {
            upRow.setVisibility(View.GONE);
        } else {
            upRow.setVisibility(View.VISIBLE);
            upAvatarContainer.removeAllViews();

            // number of avatars that fit into the row
            int icCount = upAvatarContainer.getMeasuredWidth() / DisplayUtils.dip2px(context, 33);
            // The total-count label appears once the praise count reaches the number of slots; for
            // example, 3 slots and 3 praises shows it.
            if (icCount <= topic.getUpNum()) {
                upMoreText.setVisibility(View.VISIBLE);
                upMoreText.setText("等" + topic.getUpNum() + "人");
            } else {

                upMoreText.setVisibility(View.GONE);
            }

            List<User> users = topic.getUpUsers();
            // Draws no more avatars than there are slots or praisers, and each avatar gets its own
            // UserClickListener.
            for (int i = 0; i < icCount && i < users.size(); i++) {
                User user = users.get(i);
                SquareImageView image = new SquareImageView(context);
                String imageUrl = ImageUrls.getImageUrl(context, user.getPicUrl(), "");
                ImageLoader.getInstance().displayImage(imageUrl, image, ImageOptions.getPortraitOptions());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 30), -2);
                layoutParams.setMargins(0, 0, DisplayUtils.dip2px(context, 3), 0);
                image.setLayoutParams(layoutParams);
                image.setOnClickListener(new UserClickListener(this, user));
                upAvatarContainer.addView(image);
            }
        }

    }

    /**
     * Cached from topic by refreshCounts; showReplies and refreshPraiseState read these right
     * after calling it.
     */
    private int replyCount;
    private int upCount;

    public void refreshCounts() {
        replyCount = topic.getReplyNum();
        upCount = topic.getUpNum();

        // The stats icon and row are hidden only when there are no replies and no praises.
        if ((replyCount + upCount) == 0) {
            statsIcon.setVisibility(View.GONE);
            statsRow.setVisibility(View.GONE);
        } else {
            statsIcon.setVisibility(View.VISIBLE);
            statsRow.setVisibility(View.VISIBLE);
        }

        // The divider between praises and replies shows only when both counts are non-zero.
        if (replyCount == 0 || upCount == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Background fetch of page pageIndex at 20 replies per page. The result goes to showReplies on
     * the UI thread; an exception shows the network error toast.
     */
    @Background
    public void loadReplies() {
        int userId = UserManager.getUserId();
        try {
            ReplyTopic replyTopic = ApiClient.getService().getReplyTopic(userId, topicId, 20, pageIndex).execute().body();
            showReplies(replyTopic);
        } catch (Exception e) {
            e.printStackTrace();
            showNetworkError();
        }

    }

    @UiThread
    public void showReplies(ReplyTopic replyTopic) {
        // Ends both the progress dialog and the pull-to-refresh spinner, whichever of them started
        // this load.
        dismissProgressDialog();
        scrollView.onRefreshComplete();
        refreshCounts();
        scrollView.setVisibility(View.VISIBLE);
        // Visibility follows the post's reply count, not the size of the loaded list.
        if (replyCount <= 0) {
            replyList.setVisibility(View.GONE);
            ;
        } else {
            replyList.setVisibility(View.VISIBLE);
        }

        // Results are appended, so each page adds to the replies already shown; events pass an
        // empty ReplyTopic to redraw without adding anything.
        replies.addAll(replyTopic.getResInfo());
        // The adapter and its item click listener are created on the first call only; later calls
        // just notify the adapter.
        if (replyAdapter == null) {
            replyAdapter = new ReplyAdapter(context, replies, topic);
            replyList.setAdapter(replyAdapter);
            replyList.setOnItemClickListener(new ReplyItemClickListener(this));
        } else {
            replyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Ignored while a praise request is pending. The scale animation plays first. Its start swaps
     * the icon and sets requestPending, and its end sends the request chosen by upYet. The
     * listener is set after startAnimation, but the animation only begins on a later frame, so
     * onAnimationStart still reaches it.
     */
    @Click
    public void onPraiseClick() {
        if (requestPending) {
            return;
        }

        if (currentUser == null) {
            currentUser = UserManager.getUser();
        }

        if (praiseAnimation == null) {
            // Grows from 30% to full size around the icon's centre over 300 ms.
            praiseAnimation = new ScaleAnimation(0.3f, 1, 0.3f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            praiseAnimation.setDuration(300);
            praiseAnimation.setRepeatMode(Animation.REVERSE);
            praiseAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        }
        praiseIcon.startAnimation(praiseAnimation);
        praiseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Only the icon changes here; topic.upYet keeps its old value until a successful
                // answer comes back as an event.
                if (topic.getUpYet() == 0) {
                    praiseIcon.setImageResource(DrawableRes.olqbank_circle_praise1);
                } else {
                    praiseIcon.setImageResource(DrawableRes.olqbank_circle_praise);
                }
                requestPending = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // upYet still holds the value from before the click, so 0 sends a praise and
                // anything else sends a cancel.
                if (topic.getUpYet() == 0) {
                    //点赞
                    doUp();
                } else {
                    //取消
                    cancelUp();
                }
            }
        });

    }

    /**
     * Background request to remove the praise. On an exception, requestPending is cleared here
     * because onUpResult will not run.
     */
    @Background
    public void cancelUp() {
        try {
            UpTopic up = ApiClient.getService().cancelUpTopic(UserManager.getUserId(), topic.getId()).execute().body();
            onUpResult(up, false);
        } catch (Exception e) {
            requestPending = false;
            showNetworkError();
        }
    }

    boolean loaded;

    /**
     * The UI-thread end point of every background failure: it sets loaded, closes the progress
     * dialog and shows a short toast.
     */
    @UiThread
    public void showNetworkError() {
        loaded = true;
        dismissProgressDialog();
        Toast.makeText(context, context.getString(StringRes.olqbank_circle_neterror), Toast.LENGTH_SHORT).show();
    }

    /**
     * Background request to add a praise; it handles failure the same way cancelUp does.
     */
    @Background
    public void doUp() {
        try {
            UpTopic up = ApiClient.getService().upTopic(UserManager.getUserId(), topic.getId()).execute().body();
            onUpResult(up, true);
        } catch (Exception e) {
            requestPending = false;
            showNetworkError();
        }
    }

    /**
     * Clears requestPending first. On state 0 it shows a toast and posts event type 1 (praised) or
     * 2 (cancelled), and onEventMainThread then updates the counts and avatars.
     */
    @UiThread
    public void onUpResult(UpTopic upTopic, boolean isup) {
        requestPending = false;
        if (isup) {
            if (upTopic.getState() == 0) {
                Toast.makeText(context, context.getString(StringRes.olqbank_circle_upsucceed), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TransmitEvent(topic.getId(), 1));
            }
        } else {
            if (upTopic.getState() == 0) {
                Toast.makeText(context, context.getString(StringRes.olqbank_circle_upcancel), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TransmitEvent(topic.getId(), 2));
            }
        }
    }

    /**
     * When the screen was opened from a push, the friends screen is started first with IS_PUSH
     * set. Either way, massage_index is returned with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (isPush) {
            context.startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class).putExtra("IS_PUSH", true));
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("massage_index", messageIndex));
        finish();
    }

    /**
     * Performs the same steps as onBackPressed, for the on-screen back control.
     */
    @Click
    public void onBackClick() {
        if (isPush) {
            context.startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class).putExtra("IS_PUSH", true));
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("massage_index", messageIndex));
        finish();
    }

    /**
     * Builds a User from the post's author fields and opens a reply to the post itself.
     */
    @Click
    public void onAuthorClick() {
        replyTo(new User(topic.getUserId(), topic.getUserImage(), topic.getUserName()), true);
    }

    /**
     * Each image click passes its view and the image's stored path; grid cells 1 to 3 map to list
     * indexes 0 to 2.
     */
    @Click
    public void onSingleImageClick() {
        openImageDetail(singleImage, topic.getImageList().get(0).getCon());
    }

    @Click
    public void onGridImage1Click() {
        openImageDetail(gridImage1, topic.getImageList().get(0).getCon());
    }

    @Click
    public void onGridImage2Click() {
        openImageDetail(gridImage2, topic.getImageList().get(1).getCon());
    }

    @Click
    public void onGridImage3Click() {
        openImageDetail(gridImage3, topic.getImageList().get(2).getCon());
    }

    /**
     * The analytics event is logged on every click, even when the 2000 ms guard then drops the
     * click. The viewer receives a one-element URL list plus the view's screen position and size,
     * and the default activity transition is turned off.
     */
    public void openImageDetail(View v, String url) {
        MobclickAgent.onEvent(context, "朋友圈", "点击看大图");
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return;
        }
        lastClickTime = time;
        Intent intent = new Intent(context, ShowImageArrayActivity.class);
        intent.putStringArrayListExtra("imgUriArray", new ArrayList<String>(java.util.Collections.singletonList(ImageUrls.buildUrl(context, url))));
        int[] location = new int[2];
        // Fills location with x at index 0 and y at index 1.
        v.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", v.getWidth());
        intent.putExtra("height", v.getHeight());
        intent.putExtra("bitmap_url", url);
        context.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the author's circle page with is_home_page false and the author's id, name and
     * portrait; onUserAvatarClick sends the same extras.
     */
    @Click
    public void onUserNameClick() {
        startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class)
                .putExtra("is_home_page", false)
                .putExtra("user_id", topic.getUserId())
                .putExtra("user_name", topic.getUserName())
                .putExtra("user_portrait", topic.getUserImage()));
    }

    @Click
    public void onUserAvatarClick() {
        startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class)
                .putExtra("is_home_page", false)
                .putExtra("user_id", topic.getUserId())
                .putExtra("user_name", topic.getUserName())
                .putExtra("user_portrait", topic.getUserImage()));
    }

    /**
     * Shows the progress dialog, advances to the next page and fetches it; showReplies dismisses
     * the dialog.
     */
    public void loadNextPage() {
        showProgressDialog();
        ++pageIndex;
        loadReplies();
    }

    /**
     * Given to FacePagerAdapter when the emoji pager is first set up.
     */
    private Handler handler = new ReplyHandler(this);
    private FacePagerAdapter emojiAdapter;


    /**
     * The toggle's icon text records the current mode. While it shows the emoji glyph, a click
     * opens the emoji panel, hides the keyboard and switches the glyph to the keyboard icon;
     * otherwise showKeyboard switches back. The pager adapter is built on the first open only.
     */
    @Click
    public void onEmojiToggleClick() {
        inputVisible = true;
        if (emojiToggle.getText().equals(getString(StringRes.ic_biaoqing))) {
            emojiToggle.setText(getString(StringRes.ic_keyboard));
            emojiPanel.setVisibility(View.VISIBLE);
            DisplayUtils.hideKeyboard(this);

            emojiPanel.setVisibility(View.VISIBLE);

            if (emojiAdapter == null) {
                emojiAdapter = new FacePagerAdapter(getSupportFragmentManager(), handler);

                emojiPager.setAdapter(emojiAdapter);
            }

        } else {
            showKeyboard();
        }
    }

    /**
     * The annotation also binds this as the click handler of the view whose id matches the method
     * name. Focus is forced onto the input before showSoftInput, which acts on the focused view.
     */
    @Click
    public void showKeyboard() {
        inputVisible = true;
        emojiPanel.setVisibility(View.GONE);
        emojiToggle.setText(getString(StringRes.ic_biaoqing));
        replyInput.setFocusable(true);
        replyInput.setFocusableInTouchMode(true);
        replyInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(replyInput, 0);
    }

    /**
     * Empty text or text over 100 characters shows a hint toast and sends nothing; in every case
     * the input panel is hidden afterwards. The text is encoded before sending, and the target
     * comes from replyTarget, so replyTo must have run first.
     */
    @Click
    public void onSendClick() {
        String text = "" + replyInput.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, getResources().getString(StringRes.olqbank_circle_sendtishi1), Toast.LENGTH_SHORT);
        } else if (text.length() > 100) {
            ToastUtils.show(this, getResources().getString(StringRes.olqbank_circle_sendtishi3), Toast.LENGTH_SHORT);
        } else {

            showProgressDialog();

            MobclickAgent.onEvent(context, "朋友圈", "评论");
            sendReply(UserManager.getUsers().getId(), replyTarget.getId() + "",
                    "" + ContentEncoder.encode(replyInput.getText() + ""), topic.getId());
        }

        hideInputPanel();
    }

    @ViewById
    ImageView statsIcon;

    @ViewById
    View divider;

    /**
     * Item clicks go to ReplyItemClickListener once showReplies has created the adapter.
     */
    @ViewById
    NoScrollListView replyList;
    @ViewById
    LinearLayout multiImageGrid;
    @ViewById
    ImageView gridImage1;

    @ViewById
    ImageView gridImage2;

    @ViewById
    ImageView gridImage3;
    @ViewById
    TextView timeText;
    @ViewById
    TextView placeholderText;
    @ViewById
    LinearLayout footerLayout;
    @ViewById
    TextView praiseLabel;
    @ViewById
    ImageView praiseIcon;
    @ViewById
    LinearLayout actionRow;
    @ViewById
    LinearLayout statsRow;
    @ViewById
    LinearLayout bodyRow;

    /**
     * Rebuilt on every refreshPraiseState; its measured width sets how many avatars fit.
     */
    @ViewById
    LinearLayout upAvatarContainer;
    @ViewById
    TextView upMoreText;


    /**
     * Background send. replyToTopic picks the post reply call (type 0) or the reply-to-user call
     * (type 1), and both pass 9 and 1 as their last arguments. The local topic holds the response
     * and shadows the field.
     */
    @Background
    public void sendReply(int userId, String forUserId, String content, int topicId) {
        try {
            UpTopic topic;
            int type;
            if (replyToTopic) {
                type = 0;
                topic = ApiClient.getService().replyTopic(userId, topicId, content,
                        9, 1).execute().body();
            } else {
                type = 1;
                topic = ApiClient.getService().replyUser(userId, topicId, forUserId, content,
                        9, 1).execute().body();
            }
            dismissProgressDialog();
            postReplyEvent(topic, content, type);

        } catch (Exception e) {
            showSendError();
            e.printStackTrace();
        }
    }

    @UiThread
    public void showSendError() {
        Toast.makeText(context, getString(StringRes.no_network), Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    /**
     * On state 0, the draft for replyTarget is cleared, and a type 3 event carries the target, the
     * encoded content, the reply id from the response and the type; onEventMainThread then inserts
     * the reply.
     */
    @UiThread
    public void postReplyEvent(UpTopic topic, String content, int type) {
        if (topic.getState() == 0) {
            drafts.put(replyTarget.getId(), "");
            EventBus.getDefault().post(new TransmitEvent(this.topic.getId(), 3, replyTarget, content, topic.getResInfo(), type));
        }
    }

    @ViewById
    TextView titleText;
    @ViewById
    ImageView moreButton;
    @ViewById
    ImageView backButton;

    /**
     * Sets the target and mode, shows the reply panel with a hint naming the target, opens the
     * keyboard and restores any unsent text kept for that user id.
     */
    public void replyTo(User user, boolean isPostReply) {
        replyTarget = user;
        replyToTopic = isPostReply;
        inputVisible = true;

        replyPanel.setVisibility(View.VISIBLE);
        emojiPanel.setVisibility(View.GONE);

        replyInput.setHint("回复" + user.getUsername() + ":");

        emojiToggle.setText(getString(StringRes.ic_biaoqing));
        showKeyboard();
        restoreDraft(user.getId());
    }

    /**
     * Closes the keyboard and both panels and clears inputVisible, so the touch handlers stop
     * intercepting touches.
     */
    public void hideInputPanel() {
        DisplayUtils.hideKeyboard(this);
        inputVisible = false;
        emojiPanel.setVisibility(View.GONE);
        replyPanel.setVisibility(View.GONE);
    }

    /**
     * True while the reply or emoji input is meant to be open; the touch handlers use it to close
     * the input on the first touch-down.
     */
    boolean inputVisible = false;

    /**
     * A touch-down while the input is open closes it and consumes the event; otherwise the touch
     * passes through. onEditTouch and onListTouch apply the same rule to their views.
     */
    @Touch
    public boolean onRootTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputVisible) {
                hideInputPanel();
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the current text as the draft for replyTarget's id on each change, so switching
     * between targets keeps each unsent reply.
     */
    @TextChange
    public void onReplyTextChanged(CharSequence s, int start, int before, int count) {
        if (replyTarget != null) {
            if (s != null && !s.equals("")) {
                drafts.put(replyTarget.getId(), s + "");
            }
        }

    }

    /**
     * Unsent reply text keyed by target user id; a successful send resets the entry to an empty
     * string.
     */
    HashMap<Integer, String> drafts = new HashMap<Integer, String>();

    /**
     * A stored non-empty draft is decoded into a spannable the same way as in showTopic; a missing
     * or empty draft clears the field.
     */
    private void restoreDraft(int userId) {
        if (drafts.containsKey(userId)) {
            String content = drafts.get(userId);
            if (!TextUtils.isEmpty(content)) {
                SpannableString spannable = ContentEncoder.toSpannable(context, content);

                replyInput.setText(spannable);
            } else {
                replyInput.setText("");
            }
        } else {
            replyInput.setText("");
        }
    }

    /**
     * Attached to replyInput by showTopic after the post loads.
     */
    private View.OnFocusChangeListener focusListener = new InputFocusListener(this);

    @Touch
    public boolean onEditTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputVisible) {
                hideInputPanel();
                return true;
            }
        }
        return false;
    }

    @Touch
    public boolean onListTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputVisible) {
                hideInputPanel();
                return true;
            }
        }
        return false;
    }


}
