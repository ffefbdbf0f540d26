/*
 * Lets the user match each option of a question to one paragraph option. A vertical list shows one
 * row per option, and each row holds a six-column grid of checkboxes, one per paragraph option.
 * The user answer at the row's index stores the chosen paragraph option's text, or an empty string
 * when none is chosen. initData runs before the adapters are built, because the checkbox code
 * indexes the answer list by row; in paper states 4 and 100 the checkboxes cannot be clicked, so
 * the page is read-only.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class QbankSlideMatchingAnswerFragment extends QbankSlideBaseFragment {


	private View mView;
	private RecyclerView mMatchingRv;

	private List<Title.ParagraphOption> mParagraphOptions;
	private List<Title.Option> mOptions;
	private List<Title.Answer> mUserAnswerList;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_slide_matching_answer, null);
		mMatchingRv = (RecyclerView) mView.findViewById(R.id.qbank_slide_matching_rv);

		initData();
		initView();
		return mView;
	}

	private void initData() {
		// The option count sets both the row count and the number of answers needed.
		mUserAnswerList = getAnswerTitle().getUserAnswers();
		mOptions = getAnswerTitle().getOptions();
		mParagraphOptions = getAnswerTitle().getParagraphOptions();
		// Creates one empty answer per option, so each row index has an entry; an existing list that
		// is too short is padded with empty answers.
		if (mUserAnswerList == null || mUserAnswerList.size() < mOptions.size()) {
			// Existing answers are copied into a new list before padding, so the title receives a
			// new list through setUserAnswers; e.g. 2 answers for 4 options gives 4 answers, the
			// last two empty.
			mUserAnswerList = mUserAnswerList == null ? new ArrayList<Title.Answer>() : new ArrayList<>(mUserAnswerList);

			for (int i = mUserAnswerList.size(); i < mOptions.size(); i++) {
				Title.Answer answer = new Title.Answer();
				answer.setAnswer("");
				mUserAnswerList.add(answer);
			}
			getAnswerTitle().setUserAnswers(mUserAnswerList, getPaperState());
		}
	}

	private void initView() {
		mMatchingRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		mMatchingRv.setAdapter(new OptionAdapter(mOptions, mParagraphOptions, mContext));
	}


	/**
	 * Outer adapter: one row per option, with a header showing the row number and total, the
	 * option text, and a nested grid of paragraph options.
	 */
	class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {


		private Context context;
		private List<Title.Option> options;
		/**
		 * Indexed by row position; an entry stays null until that row is first bound.
		 */
		private List<OptionAdapter.ParagraphOptionAdapter> paragraphAdapters;
		private List<Title.ParagraphOption> paragraphOptions;

		public OptionAdapter(List<Title.Option> options, List<Title.ParagraphOption> paragraphOptions, Context context) {
			this.options = options;
			this.paragraphOptions = paragraphOptions;
			this.context = context;
			paragraphAdapters = new ArrayList<>();
		}


		@Override
		public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slide_matching_answer, parent, false));
		}

		@Override
		public void onBindViewHolder(OptionViewHolder holder, int position) {

			// Row numbers start at 1: position 2 of 5 options shows "3" and "/5".
			holder.positionTv.setText(String.valueOf(position + 1));
			holder.countTv.setText("/" + getItemCount());
			holder.bodyTv.setTitleBody(options.get(position).getOptionDes());
			ParagraphOptionAdapter adapter;
			// One inner adapter per row is kept and reused, so rebinding a recycled row keeps its
			// state; the list is padded with empty slots so rows may bind in any order.
			while (paragraphAdapters.size() <= position) {
				paragraphAdapters.add(null);
			}
			adapter = paragraphAdapters.get(position);
			if (adapter == null) {
				// The row position becomes the answer index that the inner adapter reads and
				// writes.
				adapter = new ParagraphOptionAdapter(paragraphOptions, position, context);
				paragraphAdapters.set(position, adapter);
			}
			holder.optionRv.setAdapter(adapter);

		}

		@Override
		public int getItemCount() {
			return options == null ? 0 : options.size();
		}

		class OptionViewHolder extends RecyclerView.ViewHolder {

			TextView positionTv;
			TextView countTv;
			QbankTitleBodyTextView bodyTv;
			RecyclerView optionRv;

			public OptionViewHolder(View itemView) {
				super(itemView);
				positionTv = (TextView) itemView.findViewById(R.id.qbank_matching_answer_item_header_position_tv);
				countTv = (TextView) itemView.findViewById(R.id.qbank_matching_answer_item_header_count_tv);
				bodyTv = (QbankTitleBodyTextView) itemView.findViewById(R.id.qbank_matching_answer_item_option_tdv);
				optionRv = (RecyclerView) itemView.findViewById(R.id.qbank_matching_answer_item_option_rv);
				// The grid layout is set once per holder; adapters swapped in later reuse it.
				optionRv.setLayoutManager(new GridLayoutManager(context, 6));
			}
		}


		/**
		 * Inner adapter for one row: one checkbox per paragraph option, with only the box equal to
		 * the row's stored answer checked.
		 */
		class ParagraphOptionAdapter extends RecyclerView.Adapter<ParagraphOptionAdapter.ParagraphOptionViewHolder> {

			private List<Title.ParagraphOption> paragraphOptions;
			private Context context;
			// true while a view is being bound, so check changes made there are ignored
			private boolean binding = false;
			private int answerIndex;

			public ParagraphOptionAdapter(List<Title.ParagraphOption> paragraphOptions, int answerIndex, Context context) {
				this.paragraphOptions = paragraphOptions;
				this.context = context;
				this.answerIndex = answerIndex;
			}


			@Override
			public ParagraphOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new ParagraphOptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slide_matching_answer_option, parent, false));
			}

			@Override
			public void onBindViewHolder(final ParagraphOptionViewHolder holder, final int position) {

				holder.checkBox.setText(ListUtils.formatOption(paragraphOptions.get(position).getParagraphOption()));


				// A recycled holder still carries the listener from its previous bind, so the
				// setChecked calls below would fire it; the flag makes that listener ignore these
				// changes.
				binding = true;
				if (getAnswerTitle().getUserAnswers() != null && answerIndex < getAnswerTitle().getUserAnswers().size()) {

					// The matching box is checked and disabled so it cannot be unchecked by
					// tapping; the others stay enabled for choosing a different option.
					if (paragraphOptions.get(position).getParagraphOption().equals(getAnswerTitle().getUserAnswers().get(answerIndex).getAnswer())) {
						holder.checkBox.setChecked(true);
						holder.checkBox.setEnabled(false);
					} else {
						holder.checkBox.setChecked(false);
						holder.checkBox.setEnabled(true);
					}
				} else {
					holder.checkBox.setChecked(false);
				}

				// States 4 and 100 make the grid read-only.
				if (getPaperState() == 4 || getPaperState() == 100) {
					holder.checkBox.setClickable(false);
				} else {
					holder.checkBox.setClickable(true);
				}

				binding = false;
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						VdsAgent.onCheckedChanged(this, compoundButton, b);

						if (!binding) {
							// Checking writes this paragraph option's text as the row's answer;
							// unchecking clears it to an empty string.
							if (b) {
								getAnswerTitle().getUserAnswers().get(answerIndex).setAnswer(paragraphOptions.get(position).getParagraphOption());
							} else {
								getAnswerTitle().getUserAnswers().get(answerIndex).setAnswer("");
							}

							// Reassigning the same list sends the change through setUserAnswers
							// with the paper state.
							getAnswerTitle().setUserAnswers(getAnswerTitle().getUserAnswers(), getPaperState());
							// The rebind that unchecks the previous choice is posted to the outer
							// list instead of running inside the checkbox callback.
							mMatchingRv.post(new Runnable() {
								@Override
								public void run() {
									ParagraphOptionAdapter.this.notifyDataSetChanged();
								}
							});

						}
					}
				});
			}

			@Override
			public int getItemCount() {
				return paragraphOptions == null ? 0 : paragraphOptions.size();
			}

			class ParagraphOptionViewHolder extends RecyclerView.ViewHolder {

				CheckBox checkBox;

				public ParagraphOptionViewHolder(View itemView) {
					super(itemView);
					checkBox = (CheckBox) itemView.findViewById(R.id.qbank_matching_answer_item_option_item_cb);
				}

			}
		}


	}

}
