/*
 * Turns each page of collections into list rows and local cache rows. Page one clears the cache
 * and starts a new list; later pages are appended once an adapter exists. Every page is saved.
 */
package com.evdanix.kj.kjb.activity.pcenter;

import android.os.Message;

import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.db.MyCollectDao;
import com.evdanix.kj.kjb.entity.MyCollect;
import com.evdanix.kj.kjb.view.XListPageHandler;
import com.evdanix.kj.kjb.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** A page of collections from the server: the first page replaces the cache, each page is listed. */
class CollectHandler extends XListPageHandler<MyCollect> {
	private final MyCollectActivity activity;

	CollectHandler(MyCollectActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected XListView list() {
		return activity.listView;
	}

	@Override
	protected void onPage(Message msg, List<MyCollect> page) {
		for (int i = 0; i < page.size(); i++) {
			// Sort numbers continue across pages of 20: item 4 of page 3 gets (3 - 1) * 20 + 4 =
			// 44.
			page.get(i).setSortNums((activity.pageIndex - 1) * 20 + i);
		}
		if (activity.pageIndex == 1) {
			MyCollectDao.deleteAll();
			activity.collections = new ArrayList<MyCollect>(page);
			// The adapter gets its own copy, so activity.collections and the adapter's items must
			// be edited separately.
			activity.collectAdapter = new CollectAdapter(activity, new ArrayList<MyCollect>(page), activity, activity.editMode);
			activity.listView.setAdapter(activity.collectAdapter);
			activity.listView.setOnItemClickListener(new CollectItemClickListener(activity));
			if (page.isEmpty()) {
				activity.showToast(activity.getString(StringRes.ganjing));
			}
		} else if (activity.collectAdapter != null) {
			activity.collections.addAll(page);
			activity.collectAdapter.addItems(page);
		}
		// The save runs after the page-one clear, so page one's rows stay in the cache.
		MyCollectDao.saveAllMyCollect(page);
		activity.listView.setPullLoadEnable(page.size() == 20);
	}
}
