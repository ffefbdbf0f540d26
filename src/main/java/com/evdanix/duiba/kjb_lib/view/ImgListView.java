/*
 * Extends the older forum list by adding a grey TextView to its header that shows the user's topic
 * count.
 */
package com.evdanix.duiba.kjb_lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A user's page: the older forum's list under the user's header, which also shows the topic count. */
public class ImgListView extends com.evdanix.kj.kjb.view.ImgListView {
	private final TextView topicNum;

	public ImgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		topicNum = new TextView(context);
		topicNum.setTextColor(0xff999999);
		getHeader().addView(topicNum);
	}

	public void setUserTopicNum(int num) {
		// For example, 12 shows "帖子 12"; the header text stays empty until this is first called.
		topicNum.setText("帖子 " + num);
	}
}
