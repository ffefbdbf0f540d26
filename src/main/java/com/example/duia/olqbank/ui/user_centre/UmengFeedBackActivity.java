/*
 * Shows a chat-style feedback screen backed by a FeedbackAgent's default Conversation, whose reply
 * list ReplyAdapter renders beneath a fixed greeting row. onCreate must run findViews before the
 * other setup steps, because they all use the view fields it fills. syncReplies runs on create,
 * after each send and after a pull-to-refresh. When developer replies arrive, it stops the
 * spinner, redraws the list and scrolls to the end. The contact name sent to the feedback service
 * comes from getUserName, and pressing back offers a log upload before the screen closes.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.utils.upload.LogUploader;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.PrettyDate;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.handler.MessageCallback;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.ImageUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.ui.BaseActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh listener and click listener, so onClick tells the title bar and the send
 * button apart by view id.
 */
public class UmengFeedBackActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Points to this instance so that anonymous and inner classes can pass it as a Context.
     */
    private UmengFeedBackActivity activity;

    private TextView titleText;
    private ImageView rightBarIcon;
    private LinearLayout titleBar;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EditText sendContent;
    private LinearLayout sendLayout;

    /**
     * Holds the reply list that the adapter, the send handler and every sync share, so any change
     * to it shows up in the list after notifyDataSetChanged.
     */
    private Conversation conversation;
    private FeedbackAgent feedbackAgent;
    private BaseAdapter adapter;
    private AlertDialog dialog;
    /**
     * Stays 0 unless a logged-in user row is found in loadUserInfo.
     */
    private int userId;
    Bitmap defaultAvatar;
    /**
     * Stays null when nobody is logged in or no user row exists; the adapter then draws user rows
     * with the olqbank_tx drawable.
     */
    private Bitmap userAvatar;
    int platform;
    boolean isLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_feed_back);

        activity = this;
        // Clears the "Umeng_Response" preference flag each time this screen is created.
        PrefUtils.putBoolean(activity, "Umeng_Response", false);
        platform = new ThemeModeHelper(activity).getPlatform();

        findViews();
        setupTitle();
        initFeedback();
        loadUserInfo();
        setListeners();
        submitUserInfo();
    }

    private void loadUserInfo() {
        defaultAvatar = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);

        try {
            isLoggedIn = PrefUtils.getBoolean(activity, "is_login", false);
            if (isLoggedIn) {
                Users users = (Users) UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
                if(users != null){
                    LogUtils.e("用户信息：" + users.toString());
                    userId = users.getId();
                    userAvatar = ImageUtils.loadBitmap(
                            "file://"
                                    + Environment.getExternalStorageDirectory()
                                    + "/TIKU/picImages/" + "photo"
                                    + userId + ".jpg");
                }

            }
        } catch (DbException e) {
            // On a database error, userId and userAvatar keep their defaults and the screen still
            // opens with fallback avatars.
            e.printStackTrace();
        }
    }

    /**
     * Wires pull-to-refresh, takes the default conversation and attaches the adapter; conversation
     * must be set here before the adapter is asked for its count.
     */
    private void initFeedback() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();

        adapter = new ReplyAdapter();
        listView.setAdapter(adapter);
        // Selects the index equal to the reply count, which is the last row because of the
        // greeting row. With 3 replies the adapter has 4 rows, so index 3 is the newest reply.
        listView.setSelection(conversation.getReplyList().size());
        syncReplies();
    }



    /**
     * Starts a sync of the shared conversation; the list is redrawn only when the listener reports
     * developer replies.
     */
    private void syncReplies() {
        conversation.sync(new SyncListener() {

            // Confirmation of sent user replies triggers no UI update here.
            @Override
            public void onSendUserReply(List<Reply> replys) {

            }

            @Override
            public void onReceiveDevReply(List<Reply> replies) {
                // Ends the spinner that onRefresh leaves running.
                refreshLayout.setRefreshing(false);
                LogUtils.e("onReceiveDevReply:" + replies.toString());
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        listView = (ListView) findViewById(R.id.feedbacklistview);
        sendContent = (EditText) findViewById(R.id.umeng_fb_send_content);
        sendLayout = (LinearLayout) findViewById(R.id.fd_send);
    }

    private void setupTitle() {
        titleText.setText("意见反馈");
        rightBarIcon.setVisibility(View.GONE);

    }

    private void setListeners() {
        titleBar.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }


    /**
     * The title bar closes the screen. The send button rejects empty or whitespace-only text and
     * the offline case with a toast; otherwise it sends.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_qb) {
            finish();
        } else if (id == R.id.fd_send) {
            String content = sendContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, R.string.reply_no_empty, Toast.LENGTH_SHORT).show();
            } else if (!CommonUtils.isNetworkAvailable(activity)) {
                Toast.makeText(this, R.string.qbank_no_net, Toast.LENGTH_SHORT).show();
            } else {
                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
                imm.toggleSoftInput(0, 0);

                // The text is already trimmed into content, so clearing the field here loses
                // nothing.
                sendContent.setText(null);
                // Adds the reply to the local conversation first, so the adapter count grows
                // before the sync begins.
                conversation.addUserReply(content);
                syncReplies();
                scrollToBottom();
            }
        }

    }

    /**
     * Posting defers the jump until the list has applied its new count. getCount() is always at
     * least 1 because of the greeting row, so the index never drops below 0.
     */
    private void scrollToBottom() {
        listView.post(new Runnable() {

            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Waits 1000 ms before syncing; the spinner keeps showing until onReceiveDevReply turns it
     * off.
     */
    @Override
    public void onRefresh() {
        new MessageCallback().postDelayed(new Runnable() {

            @Override
            public void run() {
                syncReplies();
            }
        }, 1000);
    }


    /**
     * Builds the dialog once and reuses it on later back presses. Both buttons close the screen.
     * "Yes" first uploads User_info.db and olqbank_user.db, plus files matching the tiku_*.db
     * pattern, tagged with getUserName.
     */
    private void showExitDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否上传应用日志，这样有助于我们改善产品中出现的问题").setNegativeButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<String> userLoginDB = new ArrayList<String>();
                    userLoginDB.add("User_info.db");
                    userLoginDB.add("olqbank_user.db");
                    LogUploader.getInstance().upload(userLoginDB, null, getUserName(), null,
                            ".*tiku_(.+)\\.db(.*)");
                    dialog.dismiss();
                    finish();
                }
            }).create();
        }

        dialog.show();
    }

    /**
     * Returns the session user's username, or the TelephonyManager device id when no user is in
     * the session.
     */
    public String getUserName() {
        Users user = UserSession.getCurrentUser();
        if (user == null) {
            TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return telManager.getDeviceId();
        }

        return user.getUsername();
    }

    /**
     * Reuses the stored UserInfo and contact map, or creates them when null, so existing contact
     * keys survive. It overwrites only "name", saves the info locally, then pushes it in the
     * background.
     */
    private void submitUserInfo() {
        FeedbackAgent feedbackAgent_UpadteUser = new FeedbackAgent(this);
        UserInfo info = feedbackAgent_UpadteUser.getUserInfo();

        if (info == null) {
            info = new UserInfo();
        }

        Map<String, String> contact = info.getContact();

        if (contact == null) {
            contact = new HashMap<String, String>();
        }

        contact.put("name", getUserName());
        info.setContact(contact);
        feedbackAgent_UpadteUser.setUserInfo(info);

        // Keeps the network update off the main thread.
        new UpdateUserInfoTask().execute();

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Runs updateUserInfo on the field feedbackAgent from initFeedback, which must therefore run
     * before submitUserInfo.
     */
    private class UpdateUserInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return syncUserInfo(params);
        }

        protected Void syncUserInfo(Void... params) {
            feedbackAgent.updateUserInfo();
            return null;
        }
    }

    /**
     * Row 0 is a fixed greeting, and row n shows reply n - 1 of the conversation.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra 1 is the greeting row, so an empty conversation still shows one row.
            return conversation.getReplyList().size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Type 0 is the developer layout, used for the greeting and for "dev_reply" replies; any
         * other reply type is a user row. For example, position 3 maps to reply 2.
         */
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return 0;
            }

            Reply reply = conversation.getReplyList().get(position - 1);
            if (reply.type.equals("dev_reply")) {
                return 0;
            }

            return 1;
        }

        @Override
        public int getViewTypeCount() {
            // Declaring two types makes the ListView recycle developer and user rows separately. A
            // recycled convertView therefore already has the layout its type needs, so inflation
            // happens only when convertView is null.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                int type = getItemViewType(position);
                switch (type) {

                    case 0:
                        convertView = LayoutInflater.from(getApplicationContext()).inflate(
                               R.layout.feedback_item_dev, null);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(getApplicationContext()).inflate(
                                R.layout.feedback_item_user, null);
                        break;
                    default:
                        convertView = LayoutInflater.from(getApplicationContext()).inflate(
                                R.layout.feedback_item_dev, null);
                        break;
                }

                holder.contentView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                holder.dateView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);

                holder.avatarView = (ImageView) convertView.findViewById(R.id.feedback_avatar);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Text, avatar, background, color and padding are set on every bind, because a
            // recycled row keeps whatever an earlier position set.
            if (position == 0) {
                holder.contentView.setText(getString(R.string.fb_reply_content_default));
                holder.avatarView.setImageBitmap(ImageUtils
                        .toRoundedBitmap(defaultAvatar));
                holder.contentView.setBackgroundResource(R.drawable.qbank_umeng_dev);
                holder.contentView.setTextColor(getResources().getColor(R.color.olqbank_white));
                holder.contentView.setPadding(CommonUtils.dpToPx(activity, 20), CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10));
            } else {
                // Both the list index and the view type use the same position - 1 offset, so a
                // row's data and its layout always match.
                Reply reply = conversation.getReplyList().get(position - 1);
                holder.contentView.setText(reply.content);
                holder.dateView.setText(PrettyDate.getPresentDate(activity,
                         reply.created_at));

                if (getItemViewType(position) == 1) {
                    // With no saved photo, a user row falls back to the olqbank_tx drawable,
                    // rounded like the real avatar.
                    if(userAvatar == null){
                        Bitmap faceIcon = BitmapFactory.decodeResource(getResources(), R.drawable.olqbank_tx);
                        holder.avatarView.setImageBitmap(ImageUtils.toRoundedBitmap(faceIcon));
                    }else {
                        holder.avatarView.setImageBitmap(ImageUtils
                                .toRoundedBitmap(userAvatar));
                    }
                    holder.contentView.setBackgroundResource(R.drawable.qbank_umeng_user);
                    holder.contentView.setTextColor(getResources().getColor(R.color.umeng_fb_user_text));
                    holder.contentView.setPadding(CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 20), CommonUtils.dpToPx(activity, 10));
                } else {
                    holder.avatarView.setImageBitmap(ImageUtils
                            .toRoundedBitmap(defaultAvatar));
                    holder.contentView.setBackgroundResource(R.drawable.qbank_umeng_dev);
                    holder.contentView.setTextColor(getResources().getColor(R.color.white));
                    holder.contentView.setPadding(CommonUtils.dpToPx(activity, 20), CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10));
                }
            }

            // The date line shows only on rows 0, 5, 10 and so on, so position 7 hides it and
            // position 10 shows it.
            if (position % 5 == 0) {
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the three child views in the row's tag so rebinding skips repeated findViewById
         * calls.
         */
        private class ViewHolder {
            TextView contentView;
            TextView dateView;
            ImageView avatarView;
        }
    }
}
