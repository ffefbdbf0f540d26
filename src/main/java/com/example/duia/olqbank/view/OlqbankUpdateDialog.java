/*
 * Shows a subject's update notes and, on the update button, downloads a script on a worker thread
 * and runs it on the question database, then reports with a toast and closes on the main thread. A
 * forced update hides the "later" button and cannot be cancelled. Only after the script has run
 * does update store the new version under the sku and clear its two flags; any failure leaves the
 * stored values as they were.
 */
package com.example.duia.olqbank.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;
import com.example.duia.olqbank.db.Read_TikuDB;
import com.example.duia.olqbank.utils.PrefUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers a subject's newer question data: "更新" fetches its script and runs it into the question
 * database, then the subject's version is kept ("DBVersion<sku>") and its update flags cleared. A
 * forced update cannot be put off.
 */
public class OlqbankUpdateDialog extends Dialog implements View.OnClickListener {
    private final OnlineGetDBVersionBean.ResInfoEntity info;
    private final TextView updateButton;

    public OlqbankUpdateDialog(Context context, boolean force, OnlineGetDBVersionBean.ResInfoEntity info) {
        super(context, R.style.MyDialog1);
        this.info = info;
        setContentView(R.layout.olqbank_update_dialog);
        // A dialog that cannot be cancelled ignores Back and outside touches, so with "later"
        // hidden a forced update ends only through the update button.
        setCancelable(!force);
        ((TextView) findViewById(R.id.tv_update_content)).setText(info.getContent());
        updateButton = (TextView) findViewById(R.id.tv_update_ok);
        updateButton.setOnClickListener(this);
        View later = findViewById(R.id.tv_update_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog listens only on "later" and the update button, so anything else is the update
        // button.
        if (v.getId() == R.id.tv_update_later) {
            dismiss();
            return;
        }
        // Disabling the button first stops a second tap from starting another download and script
        // run.
        updateButton.setEnabled(false);
        updateButton.setText(R.string.olqbank_updating);
        // The toast and dismiss must run on the main thread; this handler takes them back there
        // from the worker.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = update();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), done ? "更新成功" : "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        }).start();
    }

    private boolean update() {
        String path = info.getData_path();
        // A data_path that holds a scheme is used as it is; a relative path is appended to
        // ApiClient's base URL.
        String url = path.contains("://") ? path : ApiClient.getBaseUrl() + path;
        // execute blocks until the reply arrives, which is why update runs off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // The whole body is read as text and run on the open question database; any exception
            // while fetching or running counts as a failure.
            Read_TikuDB.runScript(Read_TikuDB.getDB(getContext()).getDatabase(), response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // For sku 3 these keys are "DBVersion3", "is_db_update3" and "update_remind3".
        PrefUtils.putString(getContext(), "DBVersion" + info.getSku(), info.getVersion());
        PrefUtils.putBoolean(getContext(), "is_db_update" + info.getSku(), false);
        PrefUtils.putBoolean(getContext(), "update_remind" + info.getSku(), false);
        return true;
    }
}
