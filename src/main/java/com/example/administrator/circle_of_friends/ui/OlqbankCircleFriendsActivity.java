/*
 * Shows a friends-circle feed in one of two modes: the signed-in user's home feed, or one person's
 * own page, chosen by the is_home_page extra. Topics load on a background thread. A cached page 1
 * is drawn first and then replaced by the network result, and the list is written back to the
 * cache in onPause. Likes, replies and deletions come back through onEventMainThread as
 * TransmitEvent posts, which change the shared topics list in place and refresh only the matching
 * row. The reply bar, emoji pager and keyboard share the inputShowing flag. Reply drafts are kept
 * per target user, so switching targets keeps each unsent text.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.example.duia.olqbank.utils.AppUtils;
import com.example.administrator.circle_of_friends.R;
import com.example.administrator.circle_of_friends.adapter.ReplyAdapter;
import com.example.administrator.circle_of_friends.adapter.TopicAdapter;
import com.example.administrator.circle_of_friends.common.ImageOptions;
import com.example.administrator.circle_of_friends.common.UserManager;
import com.example.administrator.circle_of_friends.bean.Cricle_addBg;
import com.example.administrator.circle_of_friends.bean.Cricle_setBg;
import com.example.administrator.circle_of_friends.bean.FriendsTopic;
import com.example.administrator.circle_of_friends.bean.Replay;
import com.example.administrator.circle_of_friends.bean.ReplaysCount;
import com.example.administrator.circle_of_friends.bean.ResInfo;
import com.example.administrator.circle_of_friends.bean.TransmitEvent;
import com.example.administrator.circle_of_friends.bean.UpTopic;
import com.example.administrator.circle_of_friends.bean.User;
import com.evdanix.kj.kjb.db.DB;
import com.example.administrator.circle_of_friends.api.ApiClient;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.example.administrator.circle_of_friends.util.PrefUtils;
import com.example.administrator.circle_of_friends.view.TopicItemView;
import com.evdanix.kj.kjb.view.OnRefreshLoadListener;
import com.evdanix.kj.kjb.view.XListView;
import com.garvador.app.Tiiku.Duia.KJZ.cache.ACache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * @type OlqbankCircleFriendsActivity
 * @layout activity_olqbank_circle_page
 */
@EActivity
public class OlqbankCircleFriendsActivity extends OlqbankCircleBaseActivity implements View.OnClickListener {
    //title
    @ViewById ImageView backButton;
    @ViewById TextView titleText;
    @ViewById TextView headerText;
    @ViewById ImageView moreButton;


    //listview
    @ViewById ImageView emptyView;//空状态图
    @ViewById XListView listView;

    //reply
    @ViewById RelativeLayout replyLayout;

    //emoji
    @ViewById RelativeLayout emojiLayout;
    @ViewById ViewPager emojiPager;
    @ViewById RadioGroup emojiRadioGroup;

    //输入
    @ViewById AutoCursorEdiText inputEdit;
    @ViewById IconTextView emojiToggle;

    /**
     * 变量
     */
    public String userName;
    /**
     * Unsent reply text keyed by the target user's id; restoreDraft reads it back when the reply
     * bar is reopened for the same user, and a successful send resets it to an empty string.
     */
    HashMap<Integer,String> replyDrafts = new HashMap();//回复内容
    boolean inputShowing = false;//输入框是否显示
    /**
     * Random pick from 0 to 9, used as an index into backgroundIds when neither the preferences
     * nor the server hold a background choice; it is stored as bgIndex + 1 because saved indexes
     * are 1-based.
     */
    int bgIndex;//背景index
    Context context = this;
    public List<ResInfo> topics  = new ArrayList<ResInfo>();
    /**
     * Page number the next network load uses; pull-to-refresh resets it to 1, load-more increments
     * it, and showTopics clears the list only while it is 1.
     */
    int page = 1;
    TopicAdapter topicAdapter = null;
    /**
     * userId is whose topics are shown; pageType is 1 on the home feed and 4 on a personal page,
     * and both are passed to the topic API.
     */
    public int userId=0,pageType=0;
    private boolean isFromPush;
    /**回复相关*/
    ResInfo currentTopic;
    /**
     * Reply target set by showReplyInput together with currentTopic and isCommentReply; sendReply
     * and onReplySent read all three, so they must be set before a send.
     */
    User replyUser;
    boolean isCommentReply;
    /**
     * Ids of the emoji page indicator radios, filled at the end of each loadTopics call and used
     * by the pager listener to check the radio for the current page.
     */
    int[] faceIcons ;
    private FacePagerAdapter emojiAdapter;
    public boolean isHomePage;
    private ACache cache;
    private int[] backgroundIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nextInt(10) yields 0 to 9, which matches the ten entries in backgroundIds.
        bgIndex = new Random().nextInt(10);
        setContentView(R.layout.activity_olqbank_circle_page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending unread-count request (the task id of loadReplyCount) so it does not
        // update the header after the screen leaves the foreground.
        BackgroundExecutor.cancelAll("getCount",true);
        saveCache(topics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved index is 1-based and -1 means none saved. For example a stored 4 shows
        // backgroundIds[3], while with none saved the random bgIndex is shown directly. This
        // relies on initData having created headerBgImage and backgroundIds.
        int index = PrefUtils.getInt(context, "circle_background_index"+userId, -1);
        if(index==-1){
            headerBgImage.setImageResource(backgroundIds[bgIndex]);
            headerBgImage.setTag("" + (bgIndex));
        }else{
            headerBgImage.setImageResource(backgroundIds[index-1]);
            headerBgImage.setTag(index-1);
        }
        // The server value is fetched on every resume; applyBackground may then override or upload
        // the locally shown choice.
        loadBackground();
        if(isHomePage)
            loadReplyCount();
    }
    /**
     * Runs once views are bound. It finishes the activity when the local database has no user,
     * because UserManager must be filled before anything else here reads the current user.
     */
    @AfterViews
    public void initData(){
        com.evdanix.kj.kjb.entity.User users = null;
        try {
            users = DB.getDB().findFirst(com.evdanix.kj.kjb.entity.User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (users == null) {
            finish();
            return;
        }
        UserManager.setUserId(users.getId());
        UserManager.setUsers(users);
        UserManager.initUser();
        UserManager.setContext(context);
        EventBus.getDefault().register(this);
        cache = ACache.get(this);

        ImageLoader.getInstance().init(ImageOptions.getConfig(context));
        isHomePage = getIntent().getBooleanExtra("is_home_page", true);
        isFromPush = getIntent().getBooleanExtra("IS_PUSH", false);
        titleText.setText("朋友圈");
        // Home mode shows the signed-in user's own feed; otherwise the target user comes from the
        // intent, user_id falls back to 1, and the more button is hidden.
        if (isHomePage) {
            userId = UserManager.getUserId();
            pageType = 1;
            userName = UserManager.getUser().getUsername();
        } else {
            MobclickAgent.onEvent(this, "朋友圈", "他人主页");
            moreButton.setVisibility(View.GONE);
            userId = getIntent().getIntExtra("user_id", 1);
            userName = getIntent().getStringExtra("user_name");
            pageType = 4;
        }
        // The header is inflated and added to the list before the first load, so showTopics and
        // showReplyCount can write into its views.
        initHeader();
        listView.setAdapter(null);
        loadTopics(1);
        backgroundIds = new int[]{ R.drawable.circle_background1, R.drawable.circle_background2, R.drawable.circle_background3, R.drawable.circle_background4,
                R.drawable.circle_background5, R.drawable.circle_background6, R.drawable.circle_background71, R.drawable.circle_background81, R.drawable.circle_background9,
                R.drawable.circle_background10};
        headerView = View.inflate(this, R.layout.item_olqbank_circle_of_friends_header, null);
        inputEdit.setOnFocusChangeListener(focusListener);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Clamps pages beyond the indicator count to the last radio; with five radios, any
                // position of 5 or more checks the fifth.
                if(position >= faceIcons.length){
                    //设置表情最后一页显示等于
                    position=faceIcons.length - 1;
                }
                emojiRadioGroup.check(faceIcons[position]);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        inputEdit.setLongClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**关闭EventBus*/
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each TransmitEvent. The event type picks the action: 1 like, 2
     * unlike, 3 new reply, 4 delete reply, 5 delete topic. Each case edits the matching ResInfo in
     * topics and then redraws only that topic's row.
     */
    public void onEventMainThread(TransmitEvent event) {
        int tpId = event.getTopicId();
        int eventType = event.getEventType();
        User foUser = event.getForUser();
        String replyContent = event.getReplyContent();
        int replyId = event.getReplyId();
        int replyType = event.getReplyType();
        switch (eventType) {
            case 1://点赞
                for (ResInfo t : topics) {
                    if (t.getId() == tpId) {
                        t.setUpYet(1);
                        t.setUpNum(t.getUpNum() + 1);
                        t.getUpUsers().add(UserManager.getUser());
                        // The row is looked up by the topic id plus 1000, so topic 57 is found as
                        // view id 1057; when no such view is found, only the data is updated and
                        // the row shows the change once it is rebound.
                        TopicItemView tv = (TopicItemView) listView.findViewById(tpId + 1000);
                        if (tv != null) {
                            tv.refreshUps();
                        }
                        break;
                    }
                }
                break;
            case 2://取消赞
                for (ResInfo t : topics) {
                    if (t.getId() == tpId) {
                        List<User> users = t.getUpUsers();

                        // Only the current user's entry is removed. The break right after the
                        // removal ends the for-each loop before its iterator advances, so removing
                        // from the list while iterating does not throw.
                        for (User u : users) {
                            if (u.getId() == UserManager.getUserId()) {
                                users.remove(u);
                                t.setUpYet(0);
                                t.setUpNum(t.getUpNum() - 1);

                                TopicItemView tv = (TopicItemView) listView.findViewById(tpId + 1000);
                                if (tv != null) {
                                    tv.refreshUps();
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            case 3://回复、评论
                for (ResInfo t : topics) {
                    if (t.getId() == tpId) {
                        List<Replay> replyList = t.getReplyList();
                        Replay item = new Replay();
                        item.setReplyUserId(UserManager.getUser().getId());
                        item.setReplyUserName(UserManager.getUser().getUsername());
                        item.setForUserId(foUser.getId());
                        item.setForUserName(foUser.getUsername());
                        item.setReplyContent(replyContent);
                        item.setId(replyId);
                        item.setReplyType(replyType);
                        item.setDate("刚刚");
                        // The new reply goes to the front and the list is capped at ten: with ten
                        // replies, adding one gives eleven and index 10, the oldest, is dropped,
                        // while replyNum still grows by one.
                        replyList.add(0, item);
                        if (replyList.size() > 10) {
                            replyList.remove(10);
                        }
                        t.setReplyNum(t.getReplyNum() + 1);

                        TopicItemView tv = (TopicItemView) listView.findViewById(tpId + 1000);
                        if (tv != null) {
                            ReplyAdapter adapter = (ReplyAdapter) tv.replyListView.getAdapter();
                            adapter.notifyDataSetChanged();
                            tv.refreshReplies();
                        }
                        Toast.makeText(context,"评论成功",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            case 4://删除回复
                for (ResInfo t : topics) {
                    if (t.getId() == tpId) {
                        List<Replay> replyList = t.getReplyList();
                        for (Replay u : replyList) {
                            if (u.getId() == replyId) {
                                replyList.remove(u);
                                t.setReplyNum(t.getReplyNum() - 1);

                                TopicItemView tv = (TopicItemView) listView.findViewById(tpId + 1000);
                                if (tv != null) {
                                    ReplyAdapter adapter = (ReplyAdapter) tv.replyListView.getAdapter();
                                    adapter.notifyDataSetChanged();
                                    tv.refreshReplies();
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            case 5://删除主贴
                for (ResInfo t : topics) {
                    if (t.getId() == tpId) {
                        // Removal is followed at once by break, which keeps the for-each loop from
                        // advancing over the changed list; when the last topic goes, load-more is
                        // disabled and the empty view is shown.
                        topics.remove(t);
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        if(topics ==null || topics.size()<=0){
                            listView.setPullLoadEnable(false);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Runs off the main thread and blocks on each call. The parameter page is what is requested,
     * while this.page decides whether cache is read and how a failure is handled, so callers set
     * this.page before calling.
     */
    @Background
    public void loadTopics(int page){

        String content="";
        long time = System.currentTimeMillis();
        try{
            // Only page 1 shows cached content first. The home feed and the personal page use
            // separate keys, "42main" and "42" for user 42, so the two views do not overwrite each
            // other.
            if(this.page == 1){
                //主页主题，缓存id带main
                if(isHomePage){
                    content = cache.getAsString(userId + "main");
                }else{
                    //个人主页主题，缓存id不带main
                    content = cache.getAsString(userId+"");
                }
                if(!TextUtils.isEmpty(content)){
                    Gson gson = new Gson();
                    FriendsTopic f = gson.fromJson(content,FriendsTopic.class);
                    showTopics(f,true);
                }
            }else{
                content = "";
            }
            // The home feed and another user's page use different endpoints, and the latter also
            // sends the signed-in user's id.
            FriendsTopic data = isHomePage ?
                    ApiClient.circleApi().getTopics(userId,pageType,20,page,11,10).execute().body():
                    ApiClient.circleApi().getOtherTopics(userId,pageType,20,page,11,10,UserManager.getUserId()).execute().body();
            // Pads the request to at least one second: a call that took 300 ms leaves time at 700,
            // so the thread sleeps 700 ms before showing the result; a call over 1000 ms skips the
            // sleep.
            time = 1000- (System.currentTimeMillis() - time);
            if(time > 0) Thread.sleep(time);
            //如获得主页成功，获取最后一条信息
            showTopics(data, false);
            // After a successful home-feed load the unread reply count is fetched again for the
            // header badge.
            if(isHomePage) loadReplyCount();
        }catch(Exception e){
            // On failure the empty view is shown only when no cached content was displayed.
            // Otherwise the cached list stays visible. A failed load-more steps the page counter
            // back, so the same page is requested again next time.
            if(page > 1 && this.page == page){
                this.page = page - 1;
            }else if(TextUtils.isEmpty(content)){
                showEmptyState(true);
            }else{
                showEmptyState(false);
            }
            showNetError();
        }
        faceIcons = new int[]{R.id.send_news_face_radio1, R.id.send_news_face_radio2,
                R.id.send_news_face_radio3, R.id.send_news_face_radio4, R.id.send_news_face_radio5};
    }

    @UiThread
    public void showEmptyState(boolean cacheEmpty){
            // Acts only on page 1 and only when no cached content was drawn, so a failed refresh
            // over cached topics leaves the list visible.
            if(this.page == 1){
                if(cacheEmpty){
                    listView.setPullLoadEnable(false);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
    }

    //获得未读评论
    @Background(id = "getCount")
    public void loadReplyCount(){
        // Failures here are only logged; the header badge keeps whatever it showed before.
        try{
            ReplaysCount replaysCount = ApiClient.circleApi().getReplyCount(userId,11).execute().body();
            showReplyCount(replaysCount);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @UiThread
    public void showReplyCount(ReplaysCount replaysCount){
        // A state of 0 means success; a count of 3 shows "3条新消息" and, when a last replier is
        // present, that user's portrait, and a count of 0 hides the banner.
        if(replaysCount.getState() ==0){
            if(replaysCount.getResInfo().getReplyCount()>0){
                messageLayout.setVisibility(View.VISIBLE);
                replyNumText.setText(replaysCount.getResInfo().getReplyCount()+"条新消息");
                if(replaysCount.getResInfo().getLastUser() !=null){
                    ImageLoader.getInstance().displayImage(ImageUrls.getImageUrl(context, replaysCount.getResInfo().getLastUser().getPicUrl(),""), lastReplyPortrait, ImageOptions.getPortraitOptions());
                }
            }else{
                messageLayout.setVisibility(View.GONE);
            }
        }
    }


    //获取背景index
    @Background
    public void  loadBackground(){
        try{
            Cricle_addBg data = ApiClient.userApi().getBackground(userId).execute().body();
            applyBackground(data);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //保存背景图片index
    @Background
    public void  saveBackground(int index){
        try{
            Cricle_setBg data = ApiClient.userApi().setBackground(userId,index).execute().body();
        }catch(Exception e){
            e.printStackTrace();
            showNetError();
        }
    }

    @UiThread
    public void showNetError(){
        finishRefresh();
        Toast.makeText(this,context.getString(R.string.olqbank_circle_neterror),Toast.LENGTH_LONG).show();
    }

    @UiThread
    public void applyBackground(Cricle_addBg data){
        // Reconciles three sources of the background choice: the server's 1-based appBg, the
        // 1-based index saved in preferences, and the random bgIndex chosen at creation.
        if(data.getState().intValue()==0 ){
            int index = PrefUtils.getInt(context,"circle_background_index"+userId, -1);
            // An app background of 0 from the server means the server holds no choice. The shown
            // one is stored 1-based and sent to the server: the local choice, else the random pick.
            if(data.getResInfo().getAppBg()==0){
                // With nothing saved and a random bgIndex of 3, the value 4 is saved and uploaded,
                // matching backgroundIds[3] already shown in onResume.
                int shown = index == -1 ? bgIndex+1 : index;
                PrefUtils.putInt(context,"circle_background_index"+userId, shown);
                saveBackground(shown);
            }else  if(index ==-1){
                // The server has a choice and the device has none: the server value is saved and
                // shown, so appBg 7 displays backgroundIds[6].
                Integer backgroundIndex = data.getResInfo().getAppBg();
                PrefUtils.putInt(context,"circle_background_index"+userId, backgroundIndex);
                ImageLoader.getInstance().displayImage("drawable://"+ backgroundIds[backgroundIndex-1], headerBgImage, ImageOptions.getBackgroundOptions());
                headerBgImage.setTag(backgroundIndex-1);
            }else{
                int backgroundIndex =data.getResInfo().getAppBg();
                // Both exist and differ: the server value wins locally and is not uploaded again.
                if(backgroundIndex != index){
                    PrefUtils.putInt(context,"circle_background_index"+userId, backgroundIndex);
                    headerBgImage.setImageResource(backgroundIds[backgroundIndex-1]);
                    headerBgImage.setTag(backgroundIndex-1);
                }

            }
        }
    }

    @UiThread
    public void showTopics(FriendsTopic data, boolean fromCache){
        // Used for both cached and network data; a null result or a non-zero state only shows a
        // network error toast and leaves the current list as it is.
        if(data!=null && data.getState() == 0 ){
            // On page 1 the list is replaced, so a network result drawn after cached content
            // replaces it instead of duplicating it; later pages append.
            if(this.page ==1) topics.clear();
            topics.addAll(data.getResInfo());

            if(topics == null || topics.size()==0){
                listView.setPullLoadEnable(false);
                emptyView.setVisibility(View.VISIBLE);
            }else{
                listView.setPullLoadEnable(true);
                emptyView.setVisibility(View.GONE);
            }

            // The adapter and the refresh listener are created only when the list first has
            // topics; until then each call with an empty result sets the listener again and keeps
            // the adapter null.
            if(topicAdapter == null){
                listView.setXListViewListener(new OnRefreshLoadListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh and load-more change the page field before the background load,
                        // because loadTopics reads this.page to decide cache use and error
                        // handling.
                        page = 1;
                        loadTopics(page);
                    }

                    @Override
                    public void onLoadMore() {
                        page++;
                        loadTopics(page);
                    }
                });
                if(topics == null || topics.size()==0){
                    listView.setAdapter(null);
                    finishRefresh();
                }else{
                    topicAdapter = new TopicAdapter(context, (ArrayList)topics,isHomePage);
                    listView.setAdapter(topicAdapter);
                }
            }else{
                topicAdapter.notifyDataSetChanged();
                // A cached draw is followed by the network result, so the refresh and load-more
                // indicators stay running until that result arrives.
                if (!fromCache) {
                    finishRefresh();
                }
            }
        }else{
            Toast.makeText(context,context.getString(R.string.olqbank_circle_neterror),Toast.LENGTH_SHORT).show();
        }
    }
    //主页header
    TextView meNameText;
    RelativeLayout messageLayout,messageContentLayout;
    ImageView headerBgImage,mePortrait,lastReplyPortrait;
    TextView replyNumText;
    View headerView;
    /**
     * Builds the list header with background, portrait, name and unread-message banner. The
     * portrait comes from the stored user on the home feed and from the user_portrait extra
     * otherwise.
     */
    private void initHeader(){
        View headerView = View.inflate(this, R.layout.item_olqbank_circle_of_friends_header, null);
        headerBgImage = (ImageView) headerView.findViewById(R.id.olqbank_circle_background);
        mePortrait = (ImageView) headerView.findViewById(R.id.olqbank_circle_me_portrait);
        lastReplyPortrait = (ImageView) headerView.findViewById(R.id.olqbank_circle_last_reply_portrait);
        replyNumText = (TextView) headerView.findViewById(R.id.olqbank_circle_reply_num);
        messageLayout = (RelativeLayout)headerView.findViewById(R.id.olqbank_circle_rl_message);
        meNameText = (TextView) headerView.findViewById(R.id.olqbank_circle_me_name);
        messageContentLayout = (RelativeLayout)headerView.findViewById(R.id.olqbank_circle_rl_message_content);
        listView.addHeaderView(headerView);
        String portrait =  isHomePage?UserManager.getUsers().getPicUrl():getIntent().getStringExtra("user_portrait");
        meNameText.setText(userName);
        meNameText.setShadowLayer(1, 0, 1, context.getResources().getColor(R.color.olqbank_circle_text));
        ImageLoader.getInstance().displayImage(ImageUrls.getImageUrl(context, portrait,""), mePortrait, ImageOptions.getPortraitOptions());
        headerBgImage.setOnClickListener(this);
        mePortrait.setOnClickListener(this);
        messageContentLayout.setOnClickListener(this);
    }

    /**
     * 结束刷新和加载
     */
    private void finishRefresh(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtil.getCurrentTime());
    }

    @Override
    public void onClick(View v) {
        // The message banner opens the message list; the portrait opens the signed-in user's own
        // personal page, but only from the home feed.
        if(v.getId() == R.id.olqbank_circle_rl_message_content){
            MobclickAgent.onEvent(context, "朋友圈", "新消息提醒");
            startActivity(new Intent(this, OlqbankCircleMessageList_.class));
        }else if(v.getId() == R.id.olqbank_circle_me_portrait){
            //自己的个人主页
            if(isHomePage) {
                Intent intent = new Intent(this, OlqbankCircleFriendsActivity_.class);
                intent.putExtra("is_home_page",false);
                intent.putExtra("user_id", UserManager.getUserId());
                intent.putExtra("user_name",UserManager.getUsers().getUsername());
                intent.putExtra("user_portrait",UserManager.getUsers().getPicUrl());
                startActivity(intent);
            }
        }
        // The background can be changed only when the page belongs to the signed-in user; the
        // header image's tag carries the current 0-based index to the chooser.
        if(v.getId() == R.id.olqbank_circle_background && userId==UserManager.getUserId()){
            //更换背景
            MobclickAgent.onEvent(this,"朋友圈","更换背景");
            Intent intent = new Intent(this,OlqbankCircleBackground_.class);
            intent.putExtra("imageview_index",headerBgImage.getTag()+"");
            intent.putExtra("userid", userId);
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with send_onsuccess set reloads page 1 and scrolls to the top; other
        // results, including those from the background chooser started with the same request code,
        // change nothing here.
        if(data!=null && resultCode==2){
            if (data!=null&&data.getBooleanExtra("send_onsuccess",false)) {
                // 发帖回调
                // 发帖成功，刷新朋友圈
                page = 1;
                loadTopics(page);
                listView.setSelection(0);
            }
        }
    }

    /**
     * 发帖点击事件
     */
    @Click
    public void sendTopic(){
        // Uses request code 1; onActivityResult tells the outcome apart by result code and extras,
        // not by request code.
        MobclickAgent.onEvent(this, "朋友圈", "发帖");
        Intent intent = new Intent(this, OlqbankCircleSendActivity_.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 返回按钮
     */
    @Click
    public void onBackClick(){
        // When opened from a push notification, the app's welcome action is started in a new task
        // before finishing; the system back key does the same in onBackPressed.
        if(isFromPush){
            context.startActivity(new Intent().setAction(AppUtils.getPackageName(context) + ".welcome.activity").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        if(isFromPush){
            context.startActivity(new Intent().setAction(AppUtils.getPackageName(context)+".welcome.activity").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    /**
     * 回复相关
     */
    //表情切换按钮
    @Click
    public void toggleEmoji(){
        inputShowing = true;
        // The toggle's label records the current mode: the emoji icon means the keyboard is active
        // and a tap switches to emoji, while any other label switches back to the keyboard.
        if(emojiToggle.getText().equals(getString(R.string.ic_biaoqing))){
            //显示表情
            emojiToggle.setText(getString(R.string.ic_keyboard));
            emojiLayout.setVisibility(View.VISIBLE);
            DisplayUtils.hideKeyboard(this);
            emojiLayout.setVisibility(View.VISIBLE);
            // The emoji pager adapter is created once, on first use, and receives handler so that
            // face taps are delivered as messages to it.
            if(emojiAdapter==null){
                emojiAdapter = new FacePagerAdapter(getSupportFragmentManager(),handler);
                emojiPager.setAdapter(emojiAdapter);
            }
        }else {
            //显示键盘
            showKeyboard();
        }
    }

    /**
     * Receives face taps from the emoji pager on the main thread. The cursor is clamped into the
     * text, then the delete marker removes characters before the cursor, and any other key inserts
     * that face's span at the cursor.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1234:
                    // getSelectionStart can be -1 without a selection, and the clamps keep index
                    // between 0 and the text length for the delete and insert calls below.
                    int index = inputEdit.getSelectionStart();
                    Editable editable = inputEdit.getText();
                    if(index<0){
                        index = 0;
                    }
                    if(index>= editable.length()){
                        index = editable.length();
                    }
                    //按了删除按钮
                    if(((String)(msg.obj)).equals("R.drawable.face_delete")){//删除
                        // In text longer than one character, a '[' four places before the cursor
                        // makes delete remove those four characters together; for example, with
                        // the cursor at 6 and '[' at index 2, characters 2 to 5 are removed.
                        // Otherwise one character is removed.
                        if(editable.length()>1){
                            if(index>=4 && editable.charAt(index-4)=='['){//是个表情
                                editable.delete(index-4,index);
                            }else if(index>0){
                                editable.delete(index-1,index);
                            }
                        }else if(index>0){
                            editable.delete(index-1,index);
                        }
                    }else{
                        //不是删除鍵就是表情item被點擊了
                        editable.insert(index, DisplayUtils.toFaceSpan(DisplayUtils.showTabIds.get((String)msg.obj), context));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //输入框
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus hides the emoji panel; losing focus hides the whole reply bar and
            // clears inputShowing.
            if(hasFocus){
                inputShowing = true;
                emojiLayout.setVisibility(View.GONE);
                emojiToggle.setText(getString(R.string.ic_biaoqing));
            }else{
                inputShowing = false;
                replyLayout.setVisibility(View.GONE);
            }
        }

    };

    //键盘
    @Click
    public void showKeyboard(){
        // Focusable flags are set before requestFocus so that the edit can take focus and the soft
        // keyboard can open on it.
        inputShowing = true;
        emojiLayout.setVisibility(View.GONE);
        emojiToggle.setText(getString(R.string.ic_biaoqing));
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    //发
    @Click
    public void sendReply() {
        // Empty input and input over 100 characters only show a toast; otherwise a progress dialog
        // opens and the encoded text is sent. In all three cases the input bar is closed
        // afterwards.
        String postString = "" + inputEdit.getText();
        if (TextUtils.isEmpty(postString)) {
            ToastUtils.showToast(this, getResources().getString(R.string.olqbank_circle_sendtishi1), Toast.LENGTH_SHORT);
        } else if (postString.length() > 100) {
            ToastUtils.showToast(this, getResources().getString(R.string.olqbank_circle_sendtishi3), Toast.LENGTH_SHORT);
        } else {
            showProgressDialog();
            MobclickAgent.onEvent(context, "朋友圈", "评论");
            // Target user id, encoded content and topic id are read from the fields set by
            // showReplyInput; the background overload then picks the endpoint.
            sendReply(UserManager.getUsers().getId(), "" + replyUser.getId(), "" + ContentEncoder.encode("" + inputEdit.getText()), currentTopic.getId());
        }
        hideInput();
    }

    @Background
    public void sendReply(int userid,String toUserId,String content,int topicId){
        try{
            UpTopic upTopic;
            // A reply type of 0 marks a comment on the topic and 1 a reply to a user; the same
            // value is passed on to onReplySent for the TransmitEvent.
            int replyType = 0;
            if(isCommentReply){
                //评论
                upTopic = ApiClient.circleApi().replyTopic(userid,topicId,content,9,1).execute().body();
            }else{
                //回复
                replyType = 1;
                upTopic = ApiClient.circleApi().replyUser(userid,topicId,toUserId,content,9,1).execute().body();
            }
            // The UI-thread callback handles the response; any exception during the call shows a
            // no-network toast and closes the progress dialog.
            onReplySent(upTopic, content, replyType);
        }catch(Exception e){
            showSendError();
        }
    }

    @UiThread
    public void showSendError(){
        Toast.makeText(context,getString(R.string.no_network),Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    @UiThread
    public void onReplySent(UpTopic upTopic, String content, int replyType){
        // On success the draft for that user is cleared and a TransmitEvent carrying the topic id,
        // 3, target user, content, returned reply id and reply type is posted; onEventMainThread
        // then adds the reply to the local topic.
        if(upTopic.getState() ==0){
            replyDrafts.put(replyUser.getId(), "");
            //EventBus
            dismissProgressDialog();
            EventBus.getDefault().post(new TransmitEvent(currentTopic.getId(), 3, replyUser, content, upTopic.getResInfo(), replyType));
        }else if(upTopic.getState() == -1){
            dismissProgressDialog();
            Toast.makeText(context, upTopic.getStateInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the reply target for sendReply, shows the reply bar with the hint "回复name:", opens
     * the keyboard and puts back any draft saved for that user.
     */
    public void showReplyInput(ResInfo topic, final User user, boolean isComment) {
        this.currentTopic = topic;
        this.replyUser = user;
        this.isCommentReply = isComment;
        inputShowing = true;
        replyLayout.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
        inputEdit.setHint("回复" + user.getUsername() + ":");
        emojiToggle.setText(getString(R.string.ic_biaoqing));
        showKeyboard();
        restoreDraft(user.getId());
    }

    /**
     * 关闭键盘
     * */
    public void hideInput(){
        // Clears inputShowing, so the next list touch goes to the list instead of closing the
        // input.
        DisplayUtils.hideKeyboard(this);
        inputShowing = false;
        emojiLayout.setVisibility(View.GONE);
        replyLayout.setVisibility(View.GONE);
    }


    @Touch
    public boolean onListTouch(View v,MotionEvent event){
        // While the input is showing, a touch-down on the list only closes it and returns true, so
        // that touch is consumed and not passed to the list.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(inputShowing){
                hideInput();
                return true;
            }
        }
        return false;
    }

    @TextChange
    public void onInputTextChanged(CharSequence text, int start, int before, int count){
        // Empty text is not stored, so the draft map keeps its last non-empty value for the
        // current target.
        if(replyUser !=null && text!=null && !text.equals("")){
            replyDrafts.put(replyUser.getId(), ""+text);
        }
    }

    private void restoreDraft(int id) {
        // A missing or empty draft clears the edit; otherwise the saved text is turned back into
        // spannable content through ContentEncoder.
        if(replyDrafts.containsKey(id)){
            String content = replyDrafts.get(id);
            if(!TextUtils.isEmpty(content)){
                SpannableString str = ContentEncoder.toSpannable(context,content);
                inputEdit.setText(str);
            } else {
                inputEdit.setText("");
            }
        } else {
            inputEdit.setText("");
        }
    }

    /**
     * Wraps the current topics in a FriendsTopic with state 0, so loadTopics can pass it to
     * showTopics; it is written under the same per-mode key that loadTopics reads.
     */
    private void saveCache(List<ResInfo> resInfos){
        FriendsTopic f = new FriendsTopic(resInfos,0,"cache");
        Gson gson = new Gson();
        String json = gson.toJson(f);
        if(isHomePage){
            cache.put(userId + "main",json);
        }else{
            cache.put(userId+"",json);
        }
    }
}
