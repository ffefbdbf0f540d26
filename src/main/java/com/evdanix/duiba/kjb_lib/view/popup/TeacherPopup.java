/*
 * Shows teacher names and, on a choice, posts a message to the handler instead of calling back
 * directly, so the choice arrives on the handler's thread.
 */
package com.evdanix.duiba.kjb_lib.view.popup;

import android.content.Context;
import android.os.Handler;

import com.evdanix.duiba.kjb_lib.entity.SelectByTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * The teachers of a homework board to filter by; a choice is sent to the handler as message 273
 * with the teacher's id (0: all) in arg1 and the name in obj.
 */
public class TeacherPopup extends ListChoicePopup {
	/**
	 * Receivers tell this choice apart by comparing msg.what with this constant.
	 */
	public static final int SELECTED = 273;

	private final List<SelectByTeacher> teachers;
	private final Handler handler;

	public TeacherPopup(Context context, final List<SelectByTeacher> teachers, final Handler handler) {
		super(context, names(teachers));
		this.teachers = teachers;
		this.handler = handler;
	}

	private static ArrayList<String> names(List<SelectByTeacher> teachers) {
		ArrayList<String> names = new ArrayList<String>();
		for (SelectByTeacher teacher : teachers) {
			names.add(teacher.getTeacherName());
		}
		return names;
	}

	@Override
	protected void onChosen(int position) {
		SelectByTeacher teacher = teachers.get(position);
		// obtainMessage(what, arg1, arg2, obj) puts the id in arg1, always 0 in arg2 and the name
		// in obj; sendToTarget queues it on the handler.
		handler.obtainMessage(SELECTED, teacher.getId(), 0, teacher.getTeacherName()).sendToTarget();
	}
}
