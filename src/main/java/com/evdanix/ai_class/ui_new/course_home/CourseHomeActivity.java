package com.evdanix.ai_class.ui_new.course_home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui_new.course_home.presenter.CoursePastPresenter;
import com.evdanix.module_frame.ai_class.ClassListBean;

import kotlin.Unit;

/**
 * 班级首页（extras：classId、classBean）：班级名、服务期提示、延期入口、老师对话入口与“更多功能”。
 */
public class CourseHomeActivity extends AppCompatActivity {

    private CoursePastPresenter presenter;
    private TextView tipView;
    private TextView extensionView;
    private TextView dialogueView;
    private View moreView;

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
        presenter = new CoursePastPresenter(classBean,
                () -> {
                    tipView.setText(presenter.getCourseTip());
                    return Unit.INSTANCE;
                },
                applying -> {
                    extensionView.setVisibility(View.VISIBLE);
                    extensionView.setText(applying ? "延期申请审核中" : "申请延期");
                    return Unit.INSTANCE;
                },
                list -> {
                    dialogueView.setVisibility(View.VISIBLE);
                    dialogueView.setText("老师对话（" + list.size() + "）");
                    return Unit.INSTANCE;
                },
                isMore -> {
                    moreView.setVisibility(isMore ? View.VISIBLE : View.GONE);
                    return Unit.INSTANCE;
                });
        tipView.setText(presenter.getCourseTip());
        if (classBean != null) {
            presenter.getClassDateInfo();
            presenter.getTeacherDialogueList(1, 10);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destory();
        super.onDestroy();
    }
}
