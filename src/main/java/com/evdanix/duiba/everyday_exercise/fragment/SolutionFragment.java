/*
 * Turns an answer page into a read-only solution page. After the base class has built the page, it
 * disables every option box and appends one grey text holding the right answer, the user's answer
 * and the analysis.
 */
package com.evdanix.duiba.everyday_exercise.fragment;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
/**
 * One question of a paper handed in: the options as answered (not to be changed), then the right
 * answer, the user's and the analysis.
 */
public class SolutionFragment extends AnswerFragment {
	@Override
	protected void onPageBuilt(LinearLayout page) {
		// Runs over every option box the base class made, so a box added later is disabled along
		// with the rest.
		for (CheckBox box : boxes) {
			box.setEnabled(false);
		}
		TextView solution = new TextView(getContext());
		// Setting padding takes pixels, so the 30-pixel gap over the text does not scale with
		// screen density.
		solution.setPadding(0, 30, 0, 0);
		solution.setTextColor(0xFF666666);
		// A question left blank has no selected answer; the empty string keeps the literal "null"
		// out of the line.
		String mine = question.getSelectAnswer() == null ? "" : question.getSelectAnswer();
		solution.setText(getString(R.string.kjb_exe_text_right_answer, question.getAnswer()) + "\n"
				+ getString(R.string.kjb_exe_text_my_answer, mine) + "\n"
				+ (question.getAnalysis() == null ? "" : question.getAnalysis()));
		page.addView(solution);
	}

	/** The pager moved: nothing plays on a solution page that would have to stop. */
	public void onPagerScrollStateChanged() {
	}
}
