/*
 * Serves one of two lists, chosen by constructor: the first keeps papers with the group and
 * activity, the second only users and the marked position, and every method checks papers for null
 * to tell the two apart. Paper rows show the day and name, a state label and a share link. Tapping
 * a row runs open, whose branches match the label, and tapping share hands the paper's texts to
 * the listener set with setItemClickListener.
 */
package com.evdanix.duiba.everyday_exercise.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.example.duia.olqbank.bean.EveryPraticeCallWarFirst;

import java.util.List;

/**
 * Two lists of the daily exercise. The home's papers (newest first): a paper not handed in opens
 * to be answered (appStatus 3 open, 5 handed in); one handed in opens its published results once
 * passed is 2, else the users to call to a duel; each row can be shared. And the grid of users to
 * call, the chosen one marked.
 */
public class CallWarAdapter extends BaseAdapter {
	/**
	 * Receives a shared paper: title is the paper name, and content is its day followed by the
	 * name.
	 */
	public interface ItemClickListener {
		void onItemClick(String title, String content);
	}

	private final Context context;
	private List<EveryPraticeCallWarFirst> papers;
	private List<EveryPraticeCallWarList> users;
	private int groupId;
	/**
	 * Position to highlight in the users grid; -1 highlights nothing.
	 */
	private int selected = -1;
	private Activity activity;
	private ItemClickListener itemClickListener;

	public CallWarAdapter(Context context, List<EveryPraticeCallWarFirst> papers, int groupId, int skipCount,
			boolean unused, Handler handler, Activity activity) {
		this.context = context;
		this.papers = papers;
		this.groupId = groupId;
		this.activity = activity;
	}

	public CallWarAdapter(Context context, List<EveryPraticeCallWarList> users, int selected) {
		this.context = context;
		this.users = users;
		this.selected = selected;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// Users mode when papers is null; with both lists null the adapter is empty.
		List<?> items = papers != null ? papers : users;
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return papers != null ? papers.get(position) : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (papers == null) {
			// Each user cell is built new; the marked one is white on orange, the others dark on
			// grey.
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setPadding(10, 30, 10, 30);
			name.setText(users.get(position).getUsername());
			name.setTextColor(position == selected ? 0xFFFFFFFF : 0xFF333333);
			name.setBackgroundColor(position == selected ? 0xFFFD7864 : 0xFFF5F5F5);
			return name;
		}
		final EveryPraticeCallWarFirst paper = papers.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setPadding(30, 30, 30, 30);
		TextView title = new TextView(context);
		title.setTextColor(0xFF333333);
		title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		title.setText(paper.getStaTimeYMD() + " " + paper.getPaperName());
		TextView state = new TextView(context);
		state.setTextColor(0xFFFD7864);
		// Tests in the same order as open: any state but 5 reads as answer, then passed 2 as
		// published, otherwise call to a duel.
		state.setText(context.getString(paper.getAppStatus() != 5 ? R.string.kjb_exe_answer
				: paper.getPassed() == 2 ? R.string.kjb_exe_text_evryday_exercis_anser_publish
				: R.string.kjb_exe_text_call_war));
		TextView share = new TextView(context);
		share.setPadding(30, 0, 0, 0);
		share.setText(context.getString(R.string.kjb_exe_kjb_share));
		row.addView(title);
		row.addView(state);
		row.addView(share);
		row.setOnClickListener(v -> open(paper));
		share.setOnClickListener(v -> {
			if (itemClickListener != null) {
				// With no listener set, a tap on share does nothing.
				itemClickListener.onItemClick(paper.getPaperName(), paper.getStaTimeYMD() + " " + paper.getPaperName());
			}
		});
		return row;
	}

	private void open(EveryPraticeCallWarFirst paper) {
		// A user id of 0 or less goes to login first, whatever the paper's state.
		if (AppConfig.getUserId(context) <= 0) {
			ExerciseNavigator.toLogin(context);
		} else if (paper.getAppStatus() != 5) {
			ExerciseNavigator.openAnswer(activity, paper.getId(), false, null, false, -1);
		} else if (paper.getPassed() == 2) {
			ExerciseNavigator.openPublish(activity, paper.getId());
		} else {
			// Opens the duel screen for this group and paper as the current user, with name and
			// picture from AppConfig.
			ExerciseNavigator.openCallWar(activity, groupId, paper.getId(), AppConfig.getUserName(context),
					AppConfig.getUserAvatar(context), 1);
		}
	}
}
