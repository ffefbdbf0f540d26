/*
 * Activity that builds the class home in onCreate and tears it down in onDestroy. A
 * CoursePastPresenter receives four Kotlin lambdas that update the tip, extension, dialogue and
 * more views; each returns Unit.INSTANCE because Java code has to supply Kotlin's Unit for
 * function types. When classBean is present, the activity requests the date info and the teacher
 * dialogues and starts a ChapterLoader whose results replace the chapter list. Without classBean,
 * only the title and the tip are set. ChapterAdapter flattens chapters and their courses into one
 * list with two row kinds.
 */
package com.evdanix.ai_class.ui_new.course_home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.MainStudyRecordDialog;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.ai_class.ui_new.course_home.presenter.CoursePastPresenter;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.helper.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.course.chapter.ChapterLoader;
import kotlin.Unit;

/**
 * 班级首页（extras：classId、classBean）：班级名、服务期提示、延期入口、老师对话入口、“更多功能”，
 * 以及按章的课表（先显示本地缓存，再换成接口数据）；点一节课看它的学习记录。
 */
public class CourseHomeActivity extends AppCompatActivity {

    private CoursePastPresenter presenter;
    private TextView tipView;
    private TextView extensionView;
    private TextView dialogueView;
    private View moreView;
    private final ChapterAdapter chapterAdapter = new ChapterAdapter();
    private ChapterLoader chapterLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_course_home);
        ClassListBean classBean = getIntent().getParcelableExtra("classBean");
        TextView title = findViewById(R.id.tv_course_home_title);
        tipView = findViewById(R.id.tv_course_home_tip);
        extensionView = findViewById(R.id.tv_course_home_extension);
        dialogueView = findViewById(R.id.tv_course_home_dialogue);
        moreView = findViewById(R.id.tv_course_home_more);
        findViewById(R.id.iv_course_home_back).setOnClickListener(v -> finish());
        title.setText(classBean == null ? null : classBean.getClassTypeTitle());
        // The presenter receives classBean even when it is null; in that case only the requests
        // further down are skipped.
        presenter = new CoursePastPresenter(classBean,
                () -> {
                    // The callback re-reads the tip from the presenter instead of receiving it as
                    // an argument, so it shows whatever getCourseTip returns at that moment.
                    tipView.setText(presenter.getCourseTip());
                    return Unit.INSTANCE;
                },
                applying -> {
                    // The extension and dialogue views are only ever made visible here and never
                    // hidden again in this class.
                    extensionView.setVisibility(View.VISIBLE);
                    extensionView.setText(applying ? "延期申请审核中" : "申请延期");
                    return Unit.INSTANCE;
                },
                list -> {
                    dialogueView.setVisibility(View.VISIBLE);
                    // The count is the size of the list passed in; for example, a list of 10
                    // entries shows 10 in the parentheses.
                    dialogueView.setText("老师对话（" + list.size() + "）");
                    return Unit.INSTANCE;
                },
                isMore -> {
                    moreView.setVisibility(isMore ? View.VISIBLE : View.GONE);
                    return Unit.INSTANCE;
                });
        // The first tip is set synchronously, before any request returns, and is then overwritten
        // by the first callback.
        tipView.setText(presenter.getCourseTip());
        RecyclerView chapterList = findViewById(R.id.rv_course_home_chapters);
        // The chapter list is replaced wholesale whenever new data arrives, which is the case this
        // layout manager guards against.
        chapterList.setLayoutManager(new SafeLinearLayoutManager(this));
        chapterList.setAdapter(chapterAdapter);
        if (classBean != null) {
            presenter.getClassDateInfo();
            presenter.getTeacherDialogueList(1, 10);
            // The first two lambdas do nothing; only the third, which receives the chapter list,
            // updates the UI, and it may run more than once.
            chapterLoader = new ChapterLoader(() -> Unit.INSTANCE, () -> Unit.INSTANCE, chapters -> {
                chapterAdapter.setChapters(chapters);
                return Unit.INSTANCE;
            });
            // The class and student-class ids come from classBean and the user and student ids
            // from UserSession, with 0 fixed in the second slot.
            chapterLoader.loadChapters(new LearnParamBean(classBean.getClassId(), 0, classBean.getClassStudentId(),
                    UserSession.getUserId(), UserSession.getStudentId()));
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released on every destroy; chapterLoader exists only when classBean was
        // present, hence the null check.
        presenter.destory();
        if (chapterLoader != null) chapterLoader.dispose();
        super.onDestroy();
    }

    /** 课表：章名一行，其下各节课一行 */
    private class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Mixed rows in chapter order: each ChapterBean header is followed by its CourseBean
         * lessons. For example, two chapters with 3 and 2 courses give 7 rows.
         */
        private final List<Object> rows = new ArrayList<>();

        void setChapters(List<ChapterBean> chapters) {
            // The list is rebuilt from scratch on every call, so a null chapters list leaves it
            // empty.
            rows.clear();
            if (chapters != null) {
                for (ChapterBean chapter : chapters) {
                    rows.add(chapter);
                    // A chapter with a null course list still adds its header row.
                    if (chapter.getCourseList() != null) rows.addAll(chapter.getCourseList());
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 marks a chapter header and 1 a course row; any row that is not a ChapterBean is
            // treated as a course.
            return rows.get(position) instanceof ChapterBean ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px, and course
            // rows get a doubled left inset of 48 px so they sit indented under their chapter.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(viewType == 0 ? padding : padding * 2, padding, padding, padding);
            row.setTextColor(viewType == 0 ? 0xFF333333 : 0xFF666666);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            TextView text = (TextView) holder.itemView;
            if (row instanceof ChapterBean) {
                text.setText(((ChapterBean) row).getChapterName());
                // Clears any course click listener left on a holder that is being reused for a
                // header.
                text.setOnClickListener(null);
            } else {
                // The cast relies on every non-chapter row coming from getCourseList in
                // setChapters.
                CourseBean course = (CourseBean) row;
                text.setText(course.getCourseName());
                // A new dialog is created on each click and shown under a fixed tag.
                text.setOnClickListener(v -> MainStudyRecordDialog.StudyRecordDialogFactory.createStudyRecordDialog()
                        .showWithCourse(course, false, getSupportFragmentManager(), "study_record"));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
