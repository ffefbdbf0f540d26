package com.evdanix.kj.kjb.activity.topic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.adapter.TopicListAdapter;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.evdanix.kj.kjb.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/** Each page of a banner's topics: the first replaces the list, later ones are added. */
class RequestHandler extends Handler {
	private final CustomTopicActivity activity;

	RequestHandler(CustomTopicActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		activity.topicListView.stopRefresh();
		activity.topicListView.stopLoadMore();
		if (msg.arg1 != 1) {
			activity.showToast("网络错误，请稍后重试");
			return;
		}
		List<KjbTopic> page = msg.obj == null ? new ArrayList<KjbTopic>() : (List<KjbTopic>) msg.obj;
		if (activity.page == 1 || activity.adapter == null) {
			activity.adapter = new TopicListAdapter(activity, new ArrayList<KjbTopic>(page), 0, null, "",
					DisplayUtils.getScreenWidth(activity), null);
			activity.topicListView.setAdapter(activity.adapter);
		} else {
			activity.adapter.addItems(new ArrayList<KjbTopic>(page));
		}
		activity.topicListView.setPullLoadEnable(page.size() == activity.pageSize);
	}
}
