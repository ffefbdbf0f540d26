/*
 * Binds chat messages to list rows in a live-session chat list, drawing system, private and public
 * messages with a name prefix, an avatar and a bubble background. The adapter keeps its own copy
 * of the message list, and a subclass supplies a concrete view holder whose abstract getters name
 * the layout ids and string or colour resources. For each row, init picks a branch by message
 * type, fills shared per-bind fields such as isSelf, nameString and picUrl, then calls
 * onTimeTextView to set the text, margins and background. Those fields live on the adapter rather
 * than the holder, so each bind resets and overwrites them before using them.
 */
package com.gensee.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.gensee.adapter.AbsChatAdapter;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.chat.MsgQueue;
import com.gensee.chat.msg.AbsChatMessage;
import com.gensee.chat.msg.PrivateMessage;
import com.gensee.chat.msg.PublicMessage;
import com.gensee.chat.msg.SysMessage;
import com.gensee.view.xlistview.CircleImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import duia.com.imageloader.util.DisplayImageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsImPlAdapterDuia<T> extends AbsChatAdapter {
    /**
     * Words of the current message text split on single spaces; only the third word is read, to
     * pull out the avatar path.
     */
    private String[] content;
    private boolean isSelf;
    /**
     * Row-level layout state shared by every holder: the sender flag, the avatar path, the line
     * estimate and its remainder. Each bind overwrites it.
     */
    private RelativeLayout.LayoutParams lp;
    private String picUrl;
    private int lineCount;
    private int remainderWidth;
    private long userIdGetView;
    /**
     * Id read from the preferences on each bind and compared with the sender id to set isSelf. It
     * is separate from getSelfId, which comes from the listener.
     */
    private long userId = -1L;
    /**
     * Reset to empty on each bind, then appended to for public messages only, so it holds just the
     * current sender's label.
     */
    private String nameString = "";
    private Context mContext;

    private List<AbsChatMessage> msgList;
    private int displayWidth;
    /**
     * Amount in dp taken off the display width to get contentWidth, the width used to estimate
     * line counts.
     */
    private int space;
    private int contentWidth;
    private SharedPreferences userInfoPrefs;
    private UserCache userCache;
    /**
     * A single LayoutParams instance given to every row's content text view. Changing its margins
     * in onTimeTextView affects all rows that hold it.
     */
    private RelativeLayout.LayoutParams chatLayoutParams;

    /**
     * The context must be an Activity, since it is cast to read the screen width. Example: with a
     * width of 1080 and dip2px(177) returning 531, contentWidth is 549.
     */
    public AbsImPlAdapterDuia(Context context) {
        super(context);
        this.mContext = context;
        this.msgList = new ArrayList();
        this.displayWidth = LivingUtils.getWidth((Activity) this.mContext);
        this.space = 177;
        this.contentWidth = this.displayWidth - LivingUtils.dip2px(this.mContext, this.space);
        this.userInfoPrefs = context.getSharedPreferences("LIVING_USERINFO", 0);
        this.userCache = LivingCache.getInstance().getUserCache();
        // WRAP_CONTENT in both directions. Rule 1 is RIGHT_OF the name text, and rule 15 with -1
        // centres the view vertically. The top margin of 5 is raw pixels, while the other margins
        // are converted from dp.
        this.chatLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        this.chatLayoutParams.addRule(1, R.id.chatnametext);
        this.chatLayoutParams.setMargins(LivingUtils.dip2px(context, 20.0F), 5, LivingUtils.dip2px(context, 15.0F), LivingUtils.dip2px(context, 5.0F));
        this.chatLayoutParams.addRule(15, -1);
    }

    public AbsImPlAdapterDuia.OnChatAdapterListener onChatAdapterListener;
    public void setOnChatAdapterListener(AbsImPlAdapterDuia.OnChatAdapterListener onChatAdapterListener) {
        this.onChatAdapterListener = onChatAdapterListener;
    }

    /**
     * Returns -1 when no listener is set, so no real sender id can match and the "me" wording is
     * never chosen.
     */
    private long getSelfId() {
        return this.onChatAdapterListener == null?-1L:this.onChatAdapterListener.getSelfId();
    }

    /**
     * Copies the given list's entries into the adapter's own list, so later changes to the
     * caller's list are not seen until the next call. A null list would throw on addAll.
     */
    public void notifyData(List<AbsChatMessage> list) {
        this.msgList.clear();
        this.msgList.addAll(list);
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return this.msgList.size();
    }

    public Object getItem(int position) {
        return this.msgList.get(position);
    }

    /**
     * The id is the position, so ids shift whenever a message is removed.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Holds the views of one row. init rebinds them for a position, and because list views are
     * recycled, every branch must set each view's visibility again.
     */
    protected abstract class AbsChatViewHolder extends AbstractAdapter.AbstractViewHolder implements View.OnClickListener {
        private TextView mChatNameText;
        private CircleImageView mHeadView;
        private TextView mChatTimeText;
        private long mCurrentTime;
        private MyTextViewExDuia mMyTextViewEx;
        private MyTextViewEx mMyTextViewConS;
        private RelativeLayout rebj_re;
        private RelativeLayout chat_listview_tex_context_ll;
        private ImageView mChatDeleteSysteContext;
        private ImageView mKouOne;
        /**
         * Each view is found through an abstract id getter, so a subclass returning a wrong id
         * leaves the field null and binding throws later.
         */
        public AbsChatViewHolder(View view) {
            super();
            this.mChatNameText = (TextView)view.findViewById(this.getChatNameEdtid());
            this.mChatTimeText = (TextView)view.findViewById(this.getChatTimeTvid());
            this.mMyTextViewEx = (MyTextViewExDuia)view.findViewById(this.getChatContentTvId());
            this.mMyTextViewConS = (MyTextViewEx) view.findViewById(this.getChatSysTvId());
            this.mChatDeleteSysteContext = (ImageView)view.findViewById(this.getChatSysDelIvId());
            this.rebj_re = (RelativeLayout)view.findViewById(this.getRelativeId());
            this.chat_listview_tex_context_ll = (RelativeLayout)view.findViewById(this.getchat_listview_tex_context_llId());
            this.mHeadView = (CircleImageView)view.findViewById(this.getHeadImgId());
            this.mKouOne = (ImageView)view.findViewById(this.getKouOneImgId());
            // The row width is the screen width minus 100 dp, with wrap-content height, set as
            // AbsListView params for the list to use.
            int width = LivingUtils.getWidth((Activity)AbsImPlAdapterDuia.this.context) - LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 100.0F);
            view.setLayoutParams(new AbsListView.LayoutParams(width, -2));

        }

        /**
         * Order matters: the default avatar is shown first and the shared fields are reset, the
         * branch for the message type runs, and then the avatar is replaced unless the message is
         * a system message.
         */
        public void init(int positon) {
            DisplayImageUtil.display(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.moren_img), this.mHeadView);
            AbsImPlAdapterDuia.this.isSelf = false;
            AbsImPlAdapterDuia.this.nameString = "";
            AbsImPlAdapterDuia.this.picUrl = "";
            // Restores the preferences and the user cache if either is missing, then reads the
            // user id on every bind. The id falls back to 0 when the key is absent.
            if(AbsImPlAdapterDuia.this.userInfoPrefs == null || AbsImPlAdapterDuia.this.userCache == null) {
                AbsImPlAdapterDuia.this.userCache = LivingCache.getInstance().getUserCache();
                AbsImPlAdapterDuia.this.userInfoPrefs =AbsImPlAdapterDuia.this.context.getSharedPreferences("LIVING_USERINFO", 0);
            }

            if(AbsImPlAdapterDuia.this.userInfoPrefs != null) {
                AbsImPlAdapterDuia.this.userId = AbsImPlAdapterDuia.this.userInfoPrefs.getLong("living_userId", 0L);
            }

            final AbsChatMessage mAbsChatMessage = (AbsChatMessage)AbsImPlAdapterDuia.this.msgList.get(positon);
            // The name colour is reset to black because the public branch recolours it, and a
            // recycled view would otherwise keep that colour.
            this.mChatNameText.setTextColor(this.mChatNameText.getContext().getResources().getColor(android.R.color.black));
            // The delete click removes the entry at the captured position from both this list and
            // the global queue. It relies on the position still matching the same message when the
            // click happens.
            this.mChatDeleteSysteContext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AbsImPlAdapterDuia.this.msgList.remove(positon);
                    MsgQueue.getIns().deleteMsg(mAbsChatMessage);
                    AbsImPlAdapterDuia.this.notifyDataSetChanged();
                }
            });
            // A system message gets its tip string prepended, with only the tip's characters
            // coloured. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. After the text is set, every listed
            // view is hidden and the background is cleared.
            if(mAbsChatMessage instanceof SysMessage) {
                String tip = AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getSysMsgTipId());
                int tipLength = tip.length();
                tip = tip + ((AbsChatMessage)AbsImPlAdapterDuia.this.msgList.get(positon)).getRich();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(AbsImPlAdapterDuia.this.mContext.getResources().getColor(this.getSysMsgColorId())), 0, tipLength, 33);
                this.mMyTextViewConS.setText(spannableStringBuilder);
                this.mChatNameText.setVisibility(View.GONE);
                this.mChatTimeText.setVisibility(View.GONE);
                this.mMyTextViewEx.setVisibility(View.GONE);
                this.rebj_re.setBackgroundResource(0);
                this.mHeadView.setVisibility(View.GONE);
                this.mMyTextViewConS.setVisibility(View.GONE);
                this.mKouOne.setVisibility(View.GONE);
                this.chat_listview_tex_context_ll.setVisibility(View.GONE);
                this.mChatDeleteSysteContext.setVisibility(View.GONE);
            } else if(mAbsChatMessage instanceof PrivateMessage) {
                this.onTimeTextViewGoneVis();
                final PrivateMessage privateMessage = (PrivateMessage)mAbsChatMessage;
                String senderName;
                if(privateMessage.getSendUserId() == AbsImPlAdapterDuia.this.getSelfId()) {
                    senderName = AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatmeTipStrId());
                    int senderNameLength = senderName.length();
                } else {
                    senderName = privateMessage.getSendUserName();
                    int senderNameLength = senderName.length();
                }

                if(privateMessage.getReceiveUserId() == AbsImPlAdapterDuia.this.getSelfId()) {
                    String title = senderName + " " + AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChattoStrId()) + " " + AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatmeTipStrId()) + " " + AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatsayStrId());
                    int receiverNameLength = AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatmeTipStrId()).length();
                } else {
                    String title = senderName + " " + AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChattoStrId()) + " " + privateMessage.getReceiveName() + " " + AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatsayStrId());
                    int receiverNameLength = privateMessage.getReceiveName().length();
                }

                this.mChatNameText.setText("");
                AbsImPlAdapterDuia.this.userIdGetView = privateMessage.getSendUserId();
                if(AbsImPlAdapterDuia.this.userId == AbsImPlAdapterDuia.this.userIdGetView) {
                    AbsImPlAdapterDuia.this.isSelf = true;
                }

                // the third space-separated word wraps the sender's avatar path
                AbsImPlAdapterDuia.this.content = privateMessage.getText().split(" ");
                // A third word longer than 10 characters is cut to drop its first 9 characters and
                // its last character. Example: a 20-character word gives characters 9 to 18, which
                // is 10 characters. Shorter text leaves picUrl empty.
                if(AbsImPlAdapterDuia.this.content.length >= 3 && AbsImPlAdapterDuia.this.content[2] != null && AbsImPlAdapterDuia.this.content[2].length() > 10) {
                    AbsImPlAdapterDuia.this.picUrl = AbsImPlAdapterDuia.this.content[2].substring(9, AbsImPlAdapterDuia.this.content[2].length() - 1);
                }

                // Private rows pass an empty name, so the rich text starts with just ":", and the
                // prefix length is 1.
                this.onTimeTextView(positon, "", AbsImPlAdapterDuia.this.isSelf);
            } else if(mAbsChatMessage instanceof PublicMessage) {
                this.onTimeTextViewGoneVis();
                PublicMessage publicMessage = (PublicMessage)mAbsChatMessage;
                String senderName;
                // When the sender is the local user, the label is the "me" string followed by a
                // colon. Otherwise it is the sender's name. Either way it is appended to
                // nameString, which was reset to empty above.
                if(publicMessage.getSendUserId() == AbsImPlAdapterDuia.this.getSelfId()) {
                    this.mChatNameText.setText("");
                    senderName = AbsImPlAdapterDuia.this.mContext.getResources().getString(this.getChatmeTipStrId()) + ":";
                    AbsImPlAdapterDuia.this.nameString = AbsImPlAdapterDuia.this.nameString + senderName;
                } else {
                    this.mChatNameText.setText("");
                    senderName = publicMessage.getSendUserName();
                    AbsImPlAdapterDuia.this.nameString = AbsImPlAdapterDuia.this.nameString + senderName;
                }

                AbsImPlAdapterDuia.this.userIdGetView = publicMessage.getSendUserId();
                if(AbsImPlAdapterDuia.this.userId == AbsImPlAdapterDuia.this.userIdGetView) {
                    AbsImPlAdapterDuia.this.isSelf = true;
                }

                // the third space-separated word wraps the sender's avatar path
                AbsImPlAdapterDuia.this.content = publicMessage.getText().split(" ");
                if(AbsImPlAdapterDuia.this.content.length >= 3 && AbsImPlAdapterDuia.this.content[2] != null && AbsImPlAdapterDuia.this.content[2].length() > 10) {
                    AbsImPlAdapterDuia.this.picUrl = AbsImPlAdapterDuia.this.content[2].substring(9, AbsImPlAdapterDuia.this.content[2].length() - 1);
                }

                // Public rows colour the name with the system message colour. The black set
                // earlier applies to the other branches.
                this.mChatNameText.setTextColor(AbsImPlAdapterDuia.this.mContext.getResources().getColor(this.getSysMsgColorId()));
                this.onTimeTextView(positon, AbsImPlAdapterDuia.this.nameString, AbsImPlAdapterDuia.this.isSelf);
                Log.e("ll", AbsImPlAdapterDuia.this.nameString + publicMessage.getRich());
            }

            // Avatar choice: a welcome message gets the system image. Otherwise, a parsed picUrl
            // is loaded through the file URL, falling back to the name-keyed image on failure.
            // Without a picUrl, the name-keyed image is used directly.
            if(!(mAbsChatMessage instanceof SysMessage)) {
                if(((AbsChatMessage)AbsImPlAdapterDuia.this.msgList.get(positon)).getRich().contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotian_welcome))) {
                    DisplayImageUtil.display(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou1_sys), this.mHeadView);
                } else if(AbsImPlAdapterDuia.this.picUrl != null && AbsImPlAdapterDuia.this.picUrl.length() > 0) {
                    DisplayImageUtil.display(null, HttpAsyncUtil.getFileUrl(AbsImPlAdapterDuia.this.picUrl), this.mHeadView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure, the avatar is looked up in HeadViewMap by the shared
                            // nameString field, reading its value at the moment the callback runs.
                            DisplayImageUtil.display(HeadViewMap.getInstence().getImage(AbsImPlAdapterDuia.this.nameString), AbsChatViewHolder.this.mHeadView);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    DisplayImageUtil.display(HeadViewMap.getInstence().getImage(AbsImPlAdapterDuia.this.nameString), this.mHeadView);
                }
            }

        }

        /**
         * Sets the message text, the margins and the bubble background for a private or public
         * row. The second argument to setRichText is the prefix length: for the name "Tom", "Tom:"
         * gives 4.
         */
        public void onTimeTextView(int position, String userName, boolean isSelf) {
            String rich = AbsImPlAdapterDuia.this.msgList.get(position).getRich();
            // For messages that contain the liaotiankou marker, only the name prefix is shown as
            // text. The extra image view is shown, with its image chosen by which of the two
            // sub-markers is present. If neither is present, the image view keeps its previous
            // image.
            if(rich.contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou))) {
                this.mMyTextViewEx.setRichText(userName + ":", userName.length() + 1, isSelf, false);
                this.mKouOne.setVisibility(View.VISIBLE);
                if(rich.contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou1))) {
                    DisplayImageUtil.display(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou1_img), this.mKouOne);
                } else if(rich.contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou2))) {
                    DisplayImageUtil.display(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou2_img), this.mKouOne);
                }

                // A screen 480 pixels wide or less gets 2 dp vertical margins instead of 5. The
                // left margin is always 25 dp and the right margin 0 dp.
                if(LivingUtils.getWidth((Activity)AbsImPlAdapterDuia.this.context) <= 480) {
                    AbsImPlAdapterDuia.this.chatLayoutParams.setMargins(LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 25.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 2.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 0.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 2.0F));
                } else {
                    AbsImPlAdapterDuia.this.chatLayoutParams.setMargins(LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 25.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 5.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 0.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 5.0F));
                }

                this.mMyTextViewEx.setLayoutParams(AbsImPlAdapterDuia.this.chatLayoutParams);
            } else {
                if(LivingUtils.getWidth((Activity)AbsImPlAdapterDuia.this.context) <= 480) {
                    AbsImPlAdapterDuia.this.chatLayoutParams.setMargins(LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 25.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 2.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 0.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 2.0F));
                } else {
                    AbsImPlAdapterDuia.this.chatLayoutParams.setMargins(LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 25.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 5.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 0.0F), LivingUtils.dip2px(AbsImPlAdapterDuia.this.context, 5.0F));
                }

                this.mMyTextViewEx.setLayoutParams(AbsImPlAdapterDuia.this.chatLayoutParams);
                // For welcome messages, the text is replaced with the welcome resource text plus a
                // fixed phrase around the user name, and the flag passed last is true. For other
                // messages, the text is the name prefix followed by the rich text.
                if(rich.contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotian_welcome))) {
                    this.mMyTextViewEx.setRichText(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotian_welcometxt) + "欢迎"+ userName +"加入", 5, isSelf, true);
                } else {
                    this.mMyTextViewEx.setRichText(userName + ":" + rich, userName.length() + 1, isSelf, false);

                }

                this.mKouOne.setVisibility(View.GONE);
            }

            // estimate how many lines the message takes to pick the bubble background
            float textWidth = this.mMyTextViewEx.getPaint().measureText(userName + ((AbsChatMessage)AbsImPlAdapterDuia.this.msgList.get(position)).getRich());
            AbsImPlAdapterDuia.this.lineCount = (int)textWidth / AbsImPlAdapterDuia.this.contentWidth;
            AbsImPlAdapterDuia.this.remainderWidth = (int)textWidth % AbsImPlAdapterDuia.this.contentWidth;
            if(AbsImPlAdapterDuia.this.remainderWidth > 0) {
                ++AbsImPlAdapterDuia.this.lineCount;
            }

            // Background precedence: marker messages and messages over one line get the multi-line
            // bubble, empty rich text gets no background, and anything else gets the single-line
            // bubble.
            if(rich.contains(AbsImPlAdapterDuia.this.mContext.getResources().getString(R.string.liaotiankou))) {
                this.rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            } else if(AbsImPlAdapterDuia.this.lineCount > 1) {
                this.rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            } else if(rich.length() == 0) {
                this.rebj_re.setBackgroundResource(0);
            } else {
                this.rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_danren);
            }

            // The avatar is shown again here because a recycled view may have been hidden by the
            // system branch.
            this.mHeadView.setVisibility(View.VISIBLE);
        }

        /**
         * Shows the name and the content text and hides the time, the system text, the delete
         * button and the inner layout. This undoes the system branch's state for message rows, but
         * leaves the avatar and the extra image to onTimeTextView.
         */
        public void onTimeTextViewGoneVis() {
            this.mChatNameText.setVisibility(View.VISIBLE);
            this.mChatTimeText.setVisibility(View.GONE);
            this.mMyTextViewEx.setVisibility(View.VISIBLE);
            this.mMyTextViewConS.setVisibility(View.GONE);
            this.mChatDeleteSysteContext.setVisibility(View.GONE);
            this.chat_listview_tex_context_ll.setVisibility(View.GONE);
        }

        /**
         * A click only triggers a redraw of the whole list.
         */
        public void onClick(View view) {
            AbsImPlAdapterDuia.this.notifyDataSetChanged();
        }

        /**
         * These getters return the layout view ids and the string or colour resource ids that the
         * subclass's row layout provides. They are called from the holder's constructor and from
         * init.
         */
        protected abstract int getChatNameEdtid();

        protected abstract int getChatTimeTvid();

        protected abstract int getChatContentTvId();

        protected abstract int getHeadImgId();

        protected abstract int getRelativeId();

        protected abstract int getKouOneImgId();

        protected abstract int getChattoStrId();

        protected abstract int getChatsayStrId();

        protected abstract int getSysMsgTipId();

        protected abstract int getSysMsgColorId();

        protected abstract int getChatmeTipStrId();

        protected abstract int getChatSysTvId();

        protected abstract int getChatSysDelIvId();

        protected abstract int getchat_listview_tex_context_llId();
    }

    /**
     * Supplies the local user's id. Without a registered listener, getSelfId falls back to -1.
     */
    public interface OnChatAdapterListener {
        long getSelfId();
    }
}
