/*
 * Lists one lesson's courseware files as rows, each with the file name and a status message from
 * DownloadUtil. A tapped file is handed back through OnCoursewareDownloadListener. bind stores the
 * lesson and listener before showing, and createView finds the list container and builds rows
 * through refresh. A later refresh with an updated CourseBean rebuilds the rows, so new states
 * show. The dialog starts no download itself.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.CoursewareDownloadEntity;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import download.DownloadUtil;

/**
 * 大班课的课件缓存：一节课的各份课件及其缓存状态；点还没缓存（也不在缓存中）的一份即缓存它。
 */
public class CoursePastDownPdfDialog extends BaseDialogHelper {

    public interface OnCoursewareDownloadListener {
        void onDownload(CourseBean courseBean, CoursewareDownloadEntity coursewareDownloadEntity);
    }

    private CourseBean courseBean;
    private OnCoursewareDownloadListener listener;
    private LinearLayout listLayout;

    /**
     * Bottom gravity with width 1f, so it sits along the bottom edge.
     */
    public static CoursePastDownPdfDialog newInstance() {
        CoursePastDownPdfDialog dialog = new CoursePastDownPdfDialog();
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1f);
        return dialog;
    }

    public CoursePastDownPdfDialog bind(CourseBean courseBean, OnCoursewareDownloadListener listener) {
        this.courseBean = courseBean;
        this.listener = listener;
        return this;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    /**
     * Can be called before or after the view exists. It always stores the lesson, and it draws
     * rows only once the container is known.
     */
    public void refresh(CourseBean courseBean) {
        this.courseBean = courseBean;
        // Before createView runs there is no container yet, and createView calls this again with
        // the stored lesson.
        if (listLayout == null) return;
        // Old rows are cleared first, so each call shows exactly the current list with no
        // duplicates.
        listLayout.removeAllViews();
        for (CoursewareDownloadEntity entity : courseBean.getBigClassDataList()) {
            TextView row = (TextView) LayoutInflater.from(listLayout.getContext())
                    .inflate(R.layout.ai_item_course_past_down_pdf, listLayout, false);
            row.setText(entity.getFilename() + "  " + DownloadUtil.getStatusResMsg(entity.getDownState()));
            row.setOnClickListener(v -> {
                // States 1 and 5 ignore taps, so a file already caching or cached is never
                // requested again. The state is read at tap time from the entity this row was
                // built for.
                if (entity.getDownState() != 1 && entity.getDownState() != 5 && listener != null) {
                    listener.onDownload(this.courseBean, entity);
                }
            });
            listLayout.addView(row);
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_course_past_down_pdf, container, false);
        listLayout = view.findViewById(R.id.ll_courseware_list);
        // Builds the rows from whatever bind stored, after listLayout has been set.
        refresh(courseBean);
        return view;
    }
}
