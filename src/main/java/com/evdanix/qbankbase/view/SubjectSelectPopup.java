/*
 * Builds a list popup once, at construction, from the stored subject list, marking the row whose
 * code equals LoginManager's current subject code. A tap writes the subject's code and name into
 * LoginManager's info, posts a subject-change EventMsg on the default EventBus and closes the
 * popup.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.ListUtils;
import util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目选择: the subjects stored by the exam home (ListUtils.saveSubjectList), 210dp wide under its
 * title, the current one marked. A pick becomes the current subject and is told to the home pages
 * (EventMsg SUBJECT_CHANGE_MSG_CODE), which reload for it.
 */
public class SubjectSelectPopup extends PopupWindow {

    public SubjectSelectPopup(Activity activity) {
        super(new ListView(activity), DensityUtils.dip2px(activity, 210.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<Subject> subjects = ListUtils.getSubjectList(activity);
        // With no list stored yet, the popup opens empty instead of failing.
        final List<Subject> list = subjects == null ? new ArrayList<Subject>() : subjects;
        List<String> names = new ArrayList<>();
        for (Subject subject : list) {
            names.add(subject.getSubjectName());
        }
        ListView listView = (ListView) getContentView();
        // The adapter fills each item's text view by id from names, which is in the same order as
        // list, so one position indexes both.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.nqbank_home_pop_subject_item, R.id.qbank_home_pop_subject_item_tv, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent).findViewById(R.id.qbank_home_pop_subject_item_tv);
                // Read on every getView, so the mark always follows the subject that is current
                // when the row is drawn.
                boolean current = list.get(position).getSubjectCode() == LoginManager.getQbankInfo().getSubjectCode();
                item.setBackgroundResource(current ? R.drawable.nqbank_shape_pop_subject_item_selected : R.drawable.nqbank_shape_pop_subject_item_default);
                // Returns the text view's direct parent, so the item layout must hold the text
                // view one level below the row it returns.
                return (View) item.getParent();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Subject subject = list.get(position);
            // Code and name are written before the event is posted, so handlers that read
            // LoginManager see the new subject.
            LoginManager.getQbankInfo().setSubjectCode(subject.getSubjectCode());
            LoginManager.getQbankInfo().setSubjectName(subject.getSubjectName());
            EventMsg message = new EventMsg();
            message.eventCode = EventMsg.SUBJECT_CHANGE_MSG_CODE;
            EventBus.getDefault().post(message);
            dismiss();
        });
    }
}
