/*
 * Builds one question page in code from the list and index in its arguments, with one CheckBox per
 * option, and routes every check change to choose. choose turns the boxes into answer letters,
 * stores them on the Question and writes it to the database at once. For a single choice it then
 * asks AnswerActivity for the next page. Subclasses add content below the options through
 * onPageBuilt.
 */
package com.evdanix.duiba.everyday_exercise.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.activity.AnswerActivity;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the paper being answered (arguments exePaperarray, exePaperIndex): its text and
 * options, A, B, ... (true and false for type 3). A choice is kept on the question and saved at
 * once; a single choice moves on to the next question. Nothing can be chosen once handed in.
 */
public class AnswerFragment extends Fragment {
	protected Question question;
	protected final List<CheckBox> boxes = new ArrayList<>();

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<Question> questions = (List<Question>) getArguments().getSerializable("exePaperarray");
		int index = getArguments().getInt("exePaperIndex");
		question = questions.get(index);
		// Cleared because the view can be built again for the same fragment, and choose reads
		// boxes by position.
		boxes.clear();
		ScrollView scroll = new ScrollView(getContext());
		LinearLayout page = new LinearLayout(getContext());
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(30, 30, 30, 30);
		scroll.addView(page);
		TextView title = new TextView(getContext());
		title.setTextColor(0xFF333333);
		title.setText((index + 1) + ". " + question.getTitle());
		page.addView(title);
		List<String> options = question.getTypeCode() == 3 ? trueFalse() : question.getOptions();
		String chosen = question.getSelectAnswer() == null ? "" : question.getSelectAnswer();
		for (int i = 0; options != null && i < options.size(); i++) {
			// Option i gets the letter 'A' + i, so the third option is C.
			final String letter = String.valueOf((char) ('A' + i));
			CheckBox box = new CheckBox(getContext());
			box.setText(letter + ". " + options.get(i));
			// Checked before the listener is attached, so restoring a saved answer such as "AC" (A
			// and C checked) does not call choose.
			box.setChecked(chosen.contains(letter));
			box.setEnabled(question.getIsSubmit() != 1);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					choose(letter, checked);
				}
			});
			boxes.add(box);
			page.addView(box);
		}
		onPageBuilt(page);
		return scroll;
	}

	private List<String> trueFalse() {
		List<String> options = new ArrayList<>();
		options.add(getString(R.string.kjb_exe_ture_text));
		options.add(getString(R.string.kjb_exe_false_text));
		return options;
	}

	/** What a page adds under the options (the solution). */
	protected void onPageBuilt(LinearLayout page) {
	}

	private void choose(String letter, boolean checked) {
		StringBuilder answer = new StringBuilder();
		// Multiple choice rebuilds the answer from every box: boxes 0 and 2 checked give "AC".
		if (question.getTypeCode() == 2) {
			for (int i = 0; i < boxes.size(); i++) {
				if (boxes.get(i).isChecked()) {
					answer.append((char) ('A' + i));
				}
			}
		} else if (checked) {
			// Single choice and true-or-false keep only the letter just checked.
			answer.append(letter);
			// Each uncheck here calls choose again. The old letter matches the stored answer, so
			// it first stores an empty answer, which the assignment below then replaces with this
			// letter.
			for (CheckBox box : boxes) {
				if (!box.getText().toString().startsWith(letter + ".") && box.isChecked()) {
					box.setChecked(false);
				}
			}
		} else if (letter.equals(question.getSelectAnswer())) {
			// Unchecking the stored letter clears the answer; unchecking any other box returns
			// below without saving.
			answer.setLength(0);
		} else {
			return;
		}
		question.setSelectAnswer(answer.toString());
		try {
			DB.getDB(getContext()).saveOrUpdate(question);
		} catch (DbException e) {
			// On a database error the choice stays only on the Question object in memory.
			e.printStackTrace();
		}
		// Only checking a single or true-or-false option moves on, and only when the host is
		// AnswerActivity.
		if (checked && question.getTypeCode() != 2 && getActivity() instanceof AnswerActivity) {
			((AnswerActivity) getActivity()).nextQuestion();
		}
	}
}
