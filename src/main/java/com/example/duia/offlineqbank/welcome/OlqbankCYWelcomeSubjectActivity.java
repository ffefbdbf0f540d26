/*
 * Lists the subjects of the first SKU group from SkuSubjectDao. Tapping a row copies that
 * subject's codes and names into the UserSession singleton, seeds the SKU's launch counter with 1,
 * opens the home activity with a custom transition and finishes this page. Back must be pressed
 * twice within two seconds to leave.
 */
package com.example.duia.offlineqbank.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.adapter.BaseSubjectAdapter;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.SkuSubject;
import com.example.duia.olqbank.db.SkuSubjectDao;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;

import java.util.ArrayList;

/**
 * Subject picker that the welcome page opens when the stored version code differs from the
 * installed one.
 */
public class OlqbankCYWelcomeSubjectActivity extends BaseActivity {
    private Context context;
    private ListView subjectListView;
    private ArrayList<SkuSubject> allSubjects;

    /**
     * Backs both the adapter and the click handler, so a list position indexes straight into this
     * list.
     */
    private ArrayList<SkuSubject> skuSubjects;

    /**
     * Time of the last Back press that showed the quit toast. Starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_olqbank_cy_welcome_sku);
        subjectListView = (ListView) findViewById(R.id.lv_olqbankcy_subject);
        allSubjects = (ArrayList<SkuSubject>) new SkuSubjectDao(context).getSubArraylist();
        // get(0) takes only the first group returned by getSubjectBySku; this page needs at least
        // one group to be present.
        skuSubjects = (ArrayList<SkuSubject>) new SkuSubjectDao(context).getSubjectBySku().get(0);
        subjectListView.setAdapter(new SubjectAdapter(this,skuSubjects));
        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The session is filled before the home activity is started below.
                UserSession.getInstance().setSubjectCode(skuSubjects.get(position).getSubject_code());
                UserSession.getInstance().setSubjectName(skuSubjects.get(position).getSubject_name());
                UserSession.getInstance().setSkuCode(skuSubjects.get(position).getSku());
                UserSession.getInstance().setSkuName(skuSubjects.get(position).getSku_name());

                // Written as exactly 1 rather than incremented; the welcome page adds 1 to this
                // same key on later launches that go straight home.
                PrefUtils.putInt(OlqbankCYWelcomeSubjectActivity.this, "sku_luncher_count_" + skuSubjects.get(position).getSku(), 1);
                startActivity(new Intent(OlqbankCYWelcomeSubjectActivity.this, OlqbankHomeActivity_.class));
                OlqbankCYWelcomeSubjectActivity.this.overridePendingTransition(R.anim.olqbank_home_enter, R.anim.olqbank_home_exit);
                // Finishing removes the picker from the back stack, so Back from home does not
                // return here.
                finish();
            }
        });
    }

    public class SubjectAdapter extends BaseSubjectAdapter {
        public SubjectAdapter(Context context, ArrayList<SkuSubject> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View recycling: a row is inflated and its TextView cached in a ViewHolder tag only
            // when no recycled view is passed in.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_olqbankcy_subject, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.olqbank_subject);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SkuSubject skuSubject = (SkuSubject) mList.get(position);
            viewHolder.titleView.setText(skuSubject.getSubject_name());

            // Background depends on position: 0 blue, 1 red, 2 and above yellow. It is set on
            // every call because a recycled row keeps its previous background.
            if (position == 0) {
                viewHolder.titleView.setBackgroundResource(R.drawable.shape_round_blue);
            } else if (position == 1) {
                viewHolder.titleView.setBackgroundResource(R.drawable.shape_round_red);
            } else {
                viewHolder.titleView.setBackgroundResource(R.drawable.shape_round_yellow);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
        }
    }


    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: presses at 10000 and 11500 ms differ by 1500, so the second press finishes. A
        // gap of 2500 shows the toast again and restarts the window.
        if (secondTime - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.app_quit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = secondTime;
        } else {
            finish();
        }
    }
}
