// Stand-in for the exam-time selection module duia.exem_time_select (its ExamTimeSelectHelper opens the module's own
// exam-time screen). The module is not here, so there is no screen to open; it says so in a toast.
package duia.exem_time_select;

import android.app.Activity;
import android.widget.Toast;

public class ExamTimeSelectHelper {
    public static void start(Activity activity) {
        Toast.makeText(activity, "考试时间选择暂不可用", Toast.LENGTH_SHORT).show();
    }
}
