/*
 * Loads one tab's topics from the forum service into an XListView, one page per request.
 * Pull-to-refresh sets pageIndex to 1 and load-more adds one. Both go through load, which sends
 * the user, group, app type and the tab's board id and type. Page 1 replaces the list and later
 * pages append to it. A row opens the topic for a result, and a like reported back is passed to
 * the listener.
 */
package com.evdanix.duiba.kjb_lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.kjb_lib.adapter.TopicAdapter;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.entity.Topic;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.duiba.kjb_lib.view.xListView.XListView;
import com.evdanix.qbankapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * One tab of the forum home: the group's topics of the tab's type (1 recommend, 6 latest,
 * 5 essence), twenty a page; a row opens the topic.
 */
public class CategoryFragment extends Fragment implements XListView.IXListViewListener {

	/** Told when a topic of this tab was liked, so the neighbouring tabs show it too. */
	public interface OnTabSelectedListener {
		void onTopicUp(int topicId);
	}

	/**
	 * Also decides whether load-more stays on: a full page suggests more pages may follow.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Matched in onActivityResult so that only results of opened topics are acted on.
	 */
	private static final int REQUEST_TOPIC = 1;
	private CategoryAppType category;
	private OnTabSelectedListener listener;
	private XListView listView;
	/**
	 * The same list object is given to TopicAdapter, so it stays final and is only cleared or
	 * added to.
	 */
	private final ArrayList<Topic> topics = new ArrayList<Topic>();
	private TopicAdapter topicAdapter;
	/**
	 * The page being requested, counted from 1; onFailure steps it back after a failed load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Only the latest request is kept, so that onDestroyView can cancel it.
	 */
	private Call<?> call;

	public static CategoryFragment newInstance(CategoryAppType category, OnTabSelectedListener listener) {
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		fragment.setArguments(args);
		// The listener is kept in a field, not in the Bundle, so a fragment the system recreates
		// from its arguments has none until setOnTabSelectedListener is called.
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The board comes from the arguments, so it survives recreation, unlike the listener.
		category = (CategoryAppType) getArguments().getSerializable("category");
		View view = inflater.inflate(R.layout.kjb_lib_fragment_category, container, false);
		listView = view.findViewById(R.id.kjb_fragment_category_xlv);
		topicAdapter = new TopicAdapter(getActivity(), topics, category.getId(), true, null, getActivity());
		listView.setAdapter(topicAdapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof Topic) {
					startActivityForResult(TopicNavigator.topicIntent(getActivity(), ((Topic) item).getId(), false, 0, 0,
							((Topic) item).getIsClass()), REQUEST_TOPIC);
				}
			}
		});
		// Every new view loads page 1 again, even after returning from the back stack.
		onRefresh();
		return view;
	}

	/** A topic liked on its page: the home marks it on the neighbouring pages too. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled or data-less result is ignored, and nothing is reported without a listener.
		if (requestCode == REQUEST_TOPIC && resultCode == Activity.RESULT_OK && data != null && listener != null) {
			// A result without the extra reports topic id 0.
			listener.onTopicUp(data.getIntExtra("upTopicId", 0));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the request, and clearing listView on the next line, lets a late callback see
		// a null view and skip the UI work.
		if (call != null) call.cancel();
		listView = null;
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public TopicAdapter getTopicAdapter() {
		return topicAdapter;
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		load();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		load();
	}

	private void load() {
		// Without a view there is nothing to show into, so no request is sent.
		if (listView == null) return;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(AppConfig.getUserId(getActivity())));
		params.put("type", String.valueOf(category.getCategoryType()));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("groupId", String.valueOf(AppConfig.getGroupId(getActivity())));
		params.put("category", String.valueOf(category.getId()));
		params.put("appType", String.valueOf(AppConfig.getAppType(getActivity())));
		Call<BaseModle<List<Topic>>> request = ApiClient.getService(getActivity()).getTopicList(params);
		call = request;
		request.enqueue(new ApiCallback<BaseModle<List<Topic>>>(getActivity()) {
			@Override
			public void onSuccess(BaseModle<List<Topic>> body) {
				// A null resInfo is treated as an empty page, which also turns load-more off.
				List<Topic> topics = body.getResInfo() == null ? new ArrayList<Topic>() : body.getResInfo();
				// pageIndex is read when the answer arrives, so page 1 clears the old rows before
				// the new ones are added.
				if (pageIndex == 1) CategoryFragment.this.topics.clear();
				// If the view has gone, the rows are still kept in the list so a new adapter built
				// on it shows them.
				if (listView == null) {
					CategoryFragment.this.topics.addAll(topics);
					return;
				}
				topicAdapter.addTopics(topics);
				// Example: a page of 20 rows keeps load-more on, while 13 rows turns it off.
				listView.setPullLoadEnable(topics.size() >= PAGE_SIZE);
			}

			@Override
			public void onFailure() {
				// Example: if page 3 fails, pageIndex goes back to 2, so the next load-more asks
				// for page 3 again. A failed refresh stays on page 1.
				if (pageIndex > 1) pageIndex--;
			}

			@Override
			public void onFinish() {
				// This runs on both success and failure, ending the pull spinner and stamping the
				// refresh time.
				if (listView != null) {
					listView.finishLoad();
					listView.setRefreshTime(DateUtils.getCurrentTime());
				}
			}
		});
	}
}
