/*
 * Shows one feed post inside a list row. bind stores the post and fills the author, text, time,
 * portrait and reply list, then refreshUps and refreshReplies hide the likes line and the reply
 * list when they are empty. Every click handler reads the stored topic at tap time, so bind must
 * run before any tap. The comment and reply handlers cast the context to
 * OlqbankCircleFriendsActivity, so the view must be built with that activity as its context.
 */
package com.example.administrator.circle_of_friends.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.example.administrator.circle_of_friends.R;
import com.example.administrator.circle_of_friends.adapter.ReplyAdapter;
import com.example.administrator.circle_of_friends.bean.Replay;
import com.example.administrator.circle_of_friends.bean.ResInfo;
import com.example.administrator.circle_of_friends.bean.User;
import com.example.administrator.circle_of_friends.common.ImageOptions;
import com.example.administrator.circle_of_friends.common.UserManager;
import com.example.administrator.circle_of_friends.ui.OlqbankCircleFriendsActivity;
import com.example.administrator.circle_of_friends.ui.OlqbankCircleFriendsActivity_;
import com.example.administrator.circle_of_friends.ui.OlqbankCircleParticularsActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One post of the feed: author, text, time, who liked it and its latest replies. A tap opens the
 * post; "评论" comments on it and a tapped reply answers that reply's author.
 */
public class TopicItemView extends LinearLayout {
    /**
     * Public so the owning list can reach the replies' list directly; it gets a new ReplyAdapter
     * on each bind.
     */
    public final NoScrollListView replyListView;
    /**
     * Fixed at construction; tapping the author's name opens that author's feed only when this is
     * true, and does nothing otherwise.
     */
    private final boolean isHomePage;
    private final ImageView portrait;
    private final TextView name, content, time, ups;
    /**
     * Set by bind and read by every click handler and both refresh methods; it is null until the
     * first bind.
     */
    private ResInfo topic;

    public TopicItemView(final Context context, boolean isHomePage) {
        super(context);
        this.isHomePage = isHomePage;
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below find them.
        inflate(context, R.layout.item_olqbank_circle_topic, this);
        portrait = (ImageView) findViewById(R.id.circle_topic_portrait);
        name = (TextView) findViewById(R.id.circle_topic_name);
        content = (TextView) findViewById(R.id.circle_topic_content);
        time = (TextView) findViewById(R.id.circle_topic_time);
        ups = (TextView) findViewById(R.id.circle_topic_ups);
        replyListView = (NoScrollListView) findViewById(R.id.circle_topic_replies);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OlqbankCircleParticularsActivity_.class)
                        .putExtra("topicId", String.valueOf(topic.getId())));
            }
        });
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TopicItemView.this.isHomePage) {
                    context.startActivity(new Intent(context, OlqbankCircleFriendsActivity_.class)
                            .putExtra("is_home_page", false).putExtra("user_id", topic.getUserId())
                            .putExtra("user_name", topic.getUserName()).putExtra("user_portrait", topic.getUserImage()));
                }
            }
        });
        // The comment button answers the post's author and passes true, unlike the false passed
        // when answering a reply below.
        findViewById(R.id.circle_topic_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OlqbankCircleFriendsActivity) context).showReplyInput(topic,
                        new User(topic.getUserId(), topic.getUserImage(), topic.getUserName()), true);
            }
        });
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the topic's reply list directly, which matches the rows because
                // bind built the adapter on that same list.
                Replay reply = topic.getReplyList().get(position);
                // Tapping one's own reply does nothing, so the user is never asked to answer
                // himself.
                if (reply.getReplyUserId() != UserManager.getUserId()) {
                    ((OlqbankCircleFriendsActivity) context).showReplyInput(topic,
                            new User(reply.getReplyUserId(), reply.getReplyUserImage(), reply.getReplyUserName()), false);
                }
            }
        });
    }

    public void bind(ResInfo topic) {
        this.topic = topic;
        name.setText(topic.getUserName());
        content.setText(ContentEncoder.toSpannable(getContext(), topic.getContent()));
        time.setText(topic.getDate());
        ImageLoader.getInstance().displayImage(ImageUrls.getImageUrl(getContext(), topic.getUserImage(), ""), portrait,
                ImageOptions.getPortraitOptions());
        // A new adapter on every bind, so a recycled view never keeps the previous post's replies.
        replyListView.setAdapter(new ReplyAdapter(getContext(), topic.getReplyList(), topic));
        // Both refreshes read the topic field that was just set, so they must come after it.
        refreshUps();
        refreshReplies();
    }

    /** The names of those who liked the post; hidden while nobody has. */
    public void refreshUps() {
        StringBuilder names = new StringBuilder();
        for (User user : topic.getUpUsers()) {
            // The separator is added only once names already holds text, so likers A and B give
            // "A，B" with no leading comma.
            names.append(names.length() == 0 ? "" : "，").append(user.getUsername());
        }
        ups.setText(names);
        // With no likers names stays empty and the line is removed from the layout (GONE) instead
        // of leaving a blank gap.
        ups.setVisibility(TextUtils.isEmpty(names) ? GONE : VISIBLE);
    }

    /**
     * Public so callers can re-check after changing the topic's reply list; an empty list hides
     * the whole reply area.
     */
    public void refreshReplies() {
        replyListView.setVisibility(topic.getReplyList().isEmpty() ? GONE : VISIBLE);
    }
}
