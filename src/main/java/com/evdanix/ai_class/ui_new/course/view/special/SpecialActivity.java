/*
 * Host activity that shows a title bar and adds one SpecialCourseFragment, forwarding classBean to
 * it through the fragment's arguments. It also implements SpecialInteraction: class info and
 * course type are only stored, and a home-dialog listener is called back at once. The classId
 * extra is not read here.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.module_frame.ai_class.ClassListBean;

/**
 * 专题课页面：标题栏为班级名，内容为专题课首页（extras：classId、classBean）。
 */
public class SpecialActivity extends AppCompatActivity implements SpecialInteraction {

    private ClassListBean classBean;
    private ClassShortInfo classInfo;
    private int courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_activity_special);
        // May be null; the title is then cleared and the fragment receives a null classBean.
        classBean = getIntent().getParcelableExtra("classBean");
        TextView title = findViewById(R.id.tv_special_title);
        title.setText(classBean == null ? null : classBean.getClassTypeTitle());
        findViewById(R.id.iv_special_back).setOnClickListener(v -> finish());
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SpecialCourseFragment fragment = new SpecialCourseFragment();
            Bundle args = new Bundle();
            args.putParcelable("classBean", classBean);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_special_content, fragment).commit();
        }
    }

    @Override
    public void setClassInfo(ClassShortInfo info) {
        this.classInfo = info;
    }

    /** 没有要弹出的首页弹窗：直接当作已关闭 */
    @Override
    public void setHomeDialogListener(HomeDialogListener listener) {
        // A null listener is ignored; otherwise onDismiss runs synchronously inside this call.
        if (listener != null) listener.onDismiss();
    }

    @Override
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
