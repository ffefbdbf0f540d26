/*
 * Builds one input row per key item: one row when the DAO returns null, none when it returns an
 * empty list. Each row has one answer field, or three fields for an accounting entry, prefilled
 * from items already in the host's answerItemMap. Any text change calls write, which rebuilds the
 * whole item list from every row and stores it under this title's answer in multiAnswerMap. Item
 * ids from the previous list carry over by position.
 */
package com.example.duia.olqbank.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.duia.olqbank.bean.Title_item;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.UserPaperAnswerItem;
import com.example.duia.olqbank.common.FeatureFlags;
import com.example.duia.olqbank.db.Titleitem_Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-part title: one row per key item, a blank for a fill-in title, or direction (借/贷),
 * account and amount for an accounting entry. The rows are the answer's items; the screen grades
 * them on submit.
 */
public class ComplexTitleFragment extends BaseTitleFragment {
    /**
     * Each array is one row: length 3 for an entry and 1 otherwise. write tells the two kinds
     * apart only by that length.
     */
    private final List<EditText[]> rows = new ArrayList<EditText[]>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared because onCreateView can run again for the same fragment instance. Without this,
        // rows from an old view would be written too.
        rows.clear();
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout column = createPage(scroll);
        List<Title_item> keys = new Titleitem_Dao(getActivity()).getTitlitemBytId(title.getId());
        int count = keys == null ? 1 : keys.size();
        boolean entry = title.getType_code() == FeatureFlags.TYPE_ACCOUNTING_ENTRY;
        UserPaperAnswer stored = answerActivity().multiAnswerMap.get(title.getId());
        ArrayList<UserPaperAnswerItem> storedItems = stored == null ? null : answerActivity().answerItemMap.get(stored);
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                write();
            }
        };
        for (int i = 0; i < count; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            EditText[] fields = entry ? new EditText[3] : new EditText[1];
            String[] hints = entry ? new String[]{"借/贷", "科目", "金额"} : new String[]{"答案"};
            UserPaperAnswerItem old = storedItems != null && i < storedItems.size() ? storedItems.get(i) : null;
            // A new entry row starts with direction 借. A stored amount of 0 shows as a blank field
            // rather than "0.0".
            String[] values = old == null ? new String[]{entry ? "借" : "", "", ""}
                    : entry ? new String[]{old.getDirection(), old.getSubject_name(), old.getMoney() == 0 ? "" : String.valueOf(old.getMoney())}
                    : new String[]{old.getAnswer()};
            for (int f = 0; f < fields.length; f++) {
                fields[f] = new EditText(getActivity());
                fields[f].setHint(hints[f]);
                fields[f].setText(values[f]);
                if (entry && f == 2) {
                    fields[f].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                row.addView(fields[f], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            rows.add(fields);
            column.addView(row);
        }
        // Listeners are attached only after every field holds its starting text. Attached earlier,
        // setText would call write while the page is being built and store an answer the user
        // never gave.
        for (EditText[] fields : rows) {
            for (EditText field : fields) {
                field.addTextChangedListener(watcher);
            }
        }
        addAnalysis(column);
        return scroll;
    }

    void write() {
        UserPaperAnswer answer = answerIn(answerActivity().multiAnswerMap);
        // Every edit resets is_right to 0, so an answer that changes never keeps an earlier right
        // mark.
        answer.setIs_right(0);
        ArrayList<UserPaperAnswerItem> items = new ArrayList<UserPaperAnswerItem>();
        for (int i = 0; i < rows.size(); i++) {
            EditText[] fields = rows.get(i);
            UserPaperAnswerItem item = new UserPaperAnswerItem(title.getType_code(), answer.getId(), i, "借", "", "", 0, "", 0, -1, "", "", userPaperId);
            if (fields.length == 3) {
                item.setDirection(fields[0].getText().toString().trim());
                item.setSubject_name(fields[1].getText().toString().trim());
                try {
                    // An empty or unparseable amount is stored as 0. For example, "12.5" gives
                    // 12.5, while "" or "12,5" gives 0.
                    item.setMoney(Double.parseDouble(fields[2].getText().toString().trim()));
                } catch (NumberFormatException e) {
                    item.setMoney(0);
                }
            } else {
                item.setAnswer(fields[0].getText().toString().trim());
            }
            items.add(item);
        }
        ArrayList<UserPaperAnswerItem> old = answerActivity().answerItemMap.get(answer);
        // Ids are copied only for the positions both lists share. With 2 old items and 3 new rows,
        // the third item keeps the id the constructor gave it.
        for (int i = 0; old != null && i < old.size() && i < items.size(); i++) {
            items.get(i).setId(old.get(i).getId());
        }
        // The whole list is replaced, keyed by the answer object. Lookups depend on answerIn
        // returning the same instance each time.
        answerActivity().answerItemMap.put(answer, items);
    }
}
