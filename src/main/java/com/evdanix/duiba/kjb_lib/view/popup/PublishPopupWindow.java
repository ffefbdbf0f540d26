package com.evdanix.duiba.kjb_lib.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;

import java.util.ArrayList;

/** The boards one may post in; a choice opens the editor for that board, which answers the activity. */
public class PublishPopupWindow extends PopupWindow {

	public PublishPopupWindow(final Activity activity, final ArrayList<CategoryAppType> categories) {
		super(activity);
		ArrayList<String> names = new ArrayList<String>();
		for (CategoryAppType category : categories) {
			names.add(category.getCategory());
		}
		ListView list = new ListView(activity);
		list.setBackgroundColor(0xffffffff);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TopicNavigator.openSendTopic(activity, categories.get(position).getId());
				dismiss();
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
