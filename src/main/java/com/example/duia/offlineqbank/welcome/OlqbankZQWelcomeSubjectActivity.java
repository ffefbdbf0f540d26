/*
 * Lists the subjects of the first SKU returned by SkuSubjectDao as a single list and lets the user
 * pick one to continue to the home screen. A tap copies the chosen subject's code and name, and
 * its SKU code and name, into the UserSession singleton. It then marks that SKU as launched in
 * preferences, opens the home activity and finishes this one. Each row splits the subject name
 * over two lines, and the first row gets its own background. Back must be pressed twice within two
 * seconds to leave.
 */
package com.example.duia.offlineqbank.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.adapter.BaseSubjectAdapter;
import com.example.duia.olqbank.bean.SkuSubject;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.db.SkuSubjectDao;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;

import java.util.ArrayList;

public class OlqbankZQWelcomeSubjectActivity extends BaseActivity {

    private ListView subjectList;

    private Context context;

    private long lastBackTime = 0;

    private ArrayList<SkuSubject> allSubjects = null;
    private ArrayList<SkuSubject> subjects = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_olqbank_zq_welcome_sku);

        subjectList = (ListView) findViewById(R.id.lv_olqbankzq_subject);
        allSubjects = (ArrayList<SkuSubject>) new SkuSubjectDao(context).getSubArraylist();
        // Only index 0 of the per-SKU lists is used, so subjects of any other SKU never appear; an
        // empty result from getSubjectBySku throws IndexOutOfBoundsException here.
        subjects = (ArrayList<SkuSubject>) new SkuSubjectDao(context).getSubjectBySku().get(0);
        subjectList.setAdapter(new ZqSubjectAdapter(OlqbankZQWelcomeSubjectActivity.this, subjects));

        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same subjects list handed to the adapter, so the tapped
                // row and the stored session values always agree.
                UserSession.getInstance().setSubjectCode(subjects.get(position).getSubject_code());
                UserSession.getInstance().setSubjectName(subjects.get(position).getSubject_name());
                UserSession.getInstance().setSkuCode(subjects.get(position).getSku());
                UserSession.getInstance().setSkuName(subjects.get(position).getSku_name());
                // Writes 1 under sku_luncher_count_ plus the SKU code, the same key format that
                // OlqbankWelcomeSubjectActivity writes.
                PrefUtils.putInt(OlqbankZQWelcomeSubjectActivity.this, "sku_luncher_count_" + subjects.get(position).getSku(), 1);
                startActivity(new Intent(OlqbankZQWelcomeSubjectActivity.this, OlqbankHomeActivity_.class));
                overridePendingTransition(R.anim.olqbank_home_enter, R.anim.olqbank_home_exit);
                // Finishing removes this screen from the back stack, so back from the home screen
                // does not return here.
                OlqbankZQWelcomeSubjectActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press 2000 ms or less after the toast finishes the activity, e.g. presses at
        // 5000 and 6800 ms are 1800 ms apart and exit.
        if ((currentTime - lastBackTime) > 2000) {
            Toast.makeText(this, R.string.app_quit, Toast.LENGTH_SHORT).show();
            lastBackTime = currentTime;
        } else {
            finish();
        }
    }

    public class ZqSubjectAdapter extends BaseSubjectAdapter {

        /**
         * The raw ArrayList is passed straight to BaseSubjectAdapter; getView later casts each
         * element back to SkuSubject.
         */
        public ZqSubjectAdapter(Context context, ArrayList subjects) {
            super(context, subjects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_olqbankzq_subject, null);
                holder.firstLine = (TextView) convertView.findViewById(R.id.olqbank_subject_01);
                holder.secondLine = (TextView) convertView.findViewById(R.id.olqbank_subject_02);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.olqbankzq_subject_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SkuSubject subject = (SkuSubject) mList.get(position);
            // The first four characters go on the first line and the rest on the second; a name
            // shorter than four characters goes wholly on the first line.
            int split = Math.min(4, subject.getSubject_name().length());
            // For a six-character name, split is 4, so substring(0, 4) gives the first four
            // characters and substring(4) the last two; a three-character name gives split 3 and
            // an empty second line.
            String first = subject.getSubject_name().substring(0, split);
            String last = subject.getSubject_name().substring(split);
            holder.firstLine.setText(first);
            holder.secondLine.setText(last);

            // Both branches set the background on every bind, so a recycled row that was first
            // shown at position 0 is reset for other positions.
            if (position == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.olqbank_zqwelcome_item);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.olqbank_zqwelcome_item1);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView firstLine;
            public TextView secondLine;
            public RelativeLayout itemLayout;
        }

    }


}
