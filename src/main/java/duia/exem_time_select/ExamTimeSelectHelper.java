/*
 * start opens the picker on the saved date or on today; a picked date is saved to prefs and copied
 * to a DatePicker on the activity, if there is one.
 */
package duia.exem_time_select;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 考试时间选择：弹出日期选择（今天至两年后），选定的考试日期存在本模块的设置里
 * （"exam_time_select" 的 "exam_time"，yyyy-MM-dd），下次从它开始；
 * 打开它的页面上若有日期选择，选定的日期也填回那里（由页面自己的日期监听接着处理）。
 */
public class ExamTimeSelectHelper {

    static final String PREFS = "exam_time_select";
    static final String KEY_EXAM_TIME = "exam_time";

    public static void start(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Locale.CHINA fixes how the pattern is formatted whatever the device locale, so saved
        // strings parse back the same way.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar shown = Calendar.getInstance();
        String saved = prefs.getString(KEY_EXAM_TIME, null);
        if (saved != null) {
            try {
                // A saved value that fails to parse leaves the dialog on today.
                shown.setTime(format.parse(saved));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Month is zero-based in both the picker and Calendar, so it passes straight
                // through; month index 2 formats as 03. The time of day carried over from now is
                // dropped by the format.
                picked.set(year, monthOfYear, dayOfMonth);
                prefs.edit().putString(KEY_EXAM_TIME, format.format(picked.getTime())).apply();
                // The dialog lives in its own window, so this search of the activity's decor view
                // cannot return the dialog's own picker.
                DatePicker onPage = findDatePicker(activity.getWindow().getDecorView());
                if (onPage != null) {
                    onPage.updateDate(year, monthOfYear, dayOfMonth);
                }
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, 2);
        // Days before today fall below the minimum; the maximum is two years from the moment the
        // dialog opens.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.setTitle("选择考试时间");
        dialog.show();
    }

    /**
     * Searches depth-first, so the first DatePicker in child order wins; returns null when there
     * is none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findDatePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
