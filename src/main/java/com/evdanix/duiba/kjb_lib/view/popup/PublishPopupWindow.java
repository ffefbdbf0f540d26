/*
 * Lists categories by their getCategory text. On a choice, it passes the chosen category's id and
 * the activity to TopicNavigator.openSendTopic.
 */
package com.evdanix.duiba.kjb_lib.view.popup;

import android.app.Activity;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;

import java.util.ArrayList;

/** The boards one may post in; a choice opens the editor for that board, which answers the activity. */
public class PublishPopupWindow extends ListChoicePopup {

	private final Activity activity;
	private final ArrayList<CategoryAppType> categories;

	public PublishPopupWindow(final Activity activity, final ArrayList<CategoryAppType> categories) {
		// names runs before the fields are set, so it is static and takes categories as an
		// argument; row n maps to categories.get(n).
		super(activity, names(categories));
		this.activity = activity;
		this.categories = categories;
	}

	private static ArrayList<String> names(ArrayList<CategoryAppType> categories) {
		ArrayList<String> names = new ArrayList<String>();
		for (CategoryAppType category : categories) {
			names.add(category.getCategory());
		}
		return names;
	}

	@Override
	protected void onChosen(int position) {
		TopicNavigator.openSendTopic(activity, categories.get(position).getId());
	}
}
