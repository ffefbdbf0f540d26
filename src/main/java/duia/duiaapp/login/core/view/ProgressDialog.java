/*
 * A full-width, undimmed progress dialog that neither the back key nor an outside touch can
 * cancel. It shows optional title text, which survives recreation by going into the saved-state
 * bundle under "title" and being read back before the view is set up.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

public class ProgressDialog extends BaseDialogHelper {
    private String data;
    private TextView titleTv;

    public ProgressDialog() {
        // The style is applied in the constructor so it is in place before the dialog window is
        // built.
        setStyle(R.style.lt_DuiaAlertDialogBackground, getTheme());
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_progressbar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            data = savedInstanceState.getString("title");
        }
        titleTv = (TextView) this.getView().findViewById(R.id.tv_show);
        // These settings are reapplied each time the view is created, including after recreation.
        this.setCanceledBack(false);
        this.setCanceledOnTouchOutside(false);
        this.setGravity(Gravity.CENTER);
        this.setWidth(1.0f);
        this.setDimEnabled(false);
        if (!TextUtils.isEmpty(data)) titleTv.setText(data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-empty text is stored; when nothing is stored, data stays null and the layout's
        // default text shows.
        if (!TextUtils.isEmpty(data)) outState.putString("title", data);
    }
}
