package com.evdanix.duiba.kjb_lib.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.duiba.kjb_lib.entity.SelectByTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a homework board to filter by; a choice is sent to the handler as message 273
 * with the teacher's id (0: all) in arg1 and the name in obj.
 */
public class TeacherPopup extends PopupWindow {
	public static final int SELECTED = 273;

	public TeacherPopup(Context context, final List<SelectByTeacher> teachers, final Handler handler) {
		super(context);
		ArrayList<String> names = new ArrayList<String>();
		for (SelectByTeacher teacher : teachers) {
			names.add(teacher.getTeacherName());
		}
		ListView list = new ListView(context);
		list.setBackgroundColor(0xffffffff);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectByTeacher teacher = teachers.get(position);
				handler.obtainMessage(SELECTED, teacher.getId(), 0, teacher.getTeacherName()).sendToTarget();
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
