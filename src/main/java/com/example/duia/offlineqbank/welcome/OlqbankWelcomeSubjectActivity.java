/*
 * Shows each SKU as an always-expanded group with its subjects as children, and lets the user pick
 * one subject to continue to the home screen. Two lists from SkuSubjectDao feed one adapter.
 * skuSubjects gives one row per group, and subjectsBySku gives that group's subjects at the same
 * index. Tapping a child writes its subject and SKU codes and names into the UserSession
 * singleton, stores a per-SKU launch flag in preferences, then opens the home activity and
 * finishes this one. Back must be pressed twice within two seconds to leave.
 */
package com.example.duia.offlineqbank.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.bean.SkuSubject;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.db.SkuSubjectDao;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;

import java.util.ArrayList;
import java.util.List;

public class OlqbankWelcomeSubjectActivity extends BaseActivity {

    private ExpandableListView groupList;

    private Context context;

    /**
     * Time in milliseconds of the last back press that showed the quit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackTime = 0;

    private ArrayList<SkuSubject> skuSubjects = null;
    /**
     * The outer index matches the group index in skuSubjects; the adapter and the child click both
     * rely on subjectsBySku.get(i) holding the subjects of skuSubjects.get(i).
     */
    private List<List<SkuSubject>> subjectsBySku = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_olqbank_welcome_sku);

        groupList = (ExpandableListView) findViewById(R.id.elv_olqbank_kemu);
        skuSubjects = (ArrayList<SkuSubject>) new SkuSubjectDao(context).getSubArraylist();
        subjectsBySku = new SkuSubjectDao(context).getSubjectBySku();

        groupList.setAdapter(new SkuSubjectAdapter(OlqbankWelcomeSubjectActivity.this, skuSubjects, subjectsBySku));

        // Read right after the adapter is set, while every group is still collapsed, so the count
        // equals the number of groups and the loop expands each group once.
        int groupCount = groupList.getCount();
        for (int i = 0; i < groupCount; i++) {
            groupList.expandGroup(i);
        }
        //禁用默认点击事件
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header click, so a tap on a group neither collapses
                // nor expands it and all groups stay open.
                return true;
            }
        });
        groupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // All four session values are taken from the same tapped child, so the stored
                // subject and SKU always belong together.
                UserSession.getInstance().setSubjectCode(subjectsBySku.get(groupPosition).get(childPosition).getSubject_code());
                UserSession.getInstance().setSubjectName(subjectsBySku.get(groupPosition).get(childPosition).getSubject_name());
                UserSession.getInstance().setSkuCode(subjectsBySku.get(groupPosition).get(childPosition).getSku());
                UserSession.getInstance().setSkuName(subjectsBySku.get(groupPosition).get(childPosition).getSku_name());

                ((TextView) v.findViewById(R.id.tv_olqbank_child_subject)).setBackgroundResource(R.drawable.shape_round_checked);
                // Stores 1 under a key built from the SKU code, e.g. a SKU code of 12 gives the
                // key sku_luncher_count_12; the value written is always 1, not a running count.
                PrefUtils.putInt(OlqbankWelcomeSubjectActivity.this, "sku_luncher_count_" + subjectsBySku.get(groupPosition).get(childPosition).getSku(), 1);
                startActivity(new Intent(OlqbankWelcomeSubjectActivity.this, OlqbankHomeActivity_.class));
                overridePendingTransition(R.anim.olqbank_home_enter, R.anim.olqbank_home_exit);
                // Finishing after startActivity removes this picker from the back stack, so back
                // from the home screen does not return here.
                OlqbankWelcomeSubjectActivity.this.finish();
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast; a press at 11500 ms is 1500 ms later, not
        // over 2000, so the activity finishes; a press at 12500 ms would instead be 2500 ms later
        // and show the toast again.
        if ((currentTime - lastBackTime) > 2000) {
            Toast.makeText(this, R.string.app_quit, Toast.LENGTH_SHORT).show();
            lastBackTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * 使用ExpandableListView进行自定义显示
     */
    public class SkuSubjectAdapter extends BaseExpandableListAdapter {

        private Context context;
        List<SkuSubject> subjects;
        List<List<SkuSubject>> childSubjects;

        /**
         * Groups come from subjects and children from childSubjects at the same index;
         * childSubjects needs an entry for each group index, or getChildrenCount throws
         * IndexOutOfBoundsException.
         */
        public SkuSubjectAdapter(Context context, List<SkuSubject> subjects, List<List<SkuSubject>> childSubjects) {
            this.subjects = subjects;
            this.childSubjects = childSubjects;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childSubjects.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds returns false, so ids carry no identity
            // across data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            List<SkuSubject> list = childSubjects.get(groupPosition);
            ViewHolder holder = null;
            // Group and child rows inflate the same layout, so the holder keeps both TextViews and
            // each view method hides the one it does not use.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_olqbank_welcome, null);
                holder.subjectText = (TextView) convertView.findViewById(R.id.tv_olqbank_child_subject);
                holder.skuText = (TextView) convertView.findViewById(R.id.tv_olqbank_group_sku);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility and text are set on every bind, not only on inflation, so a reused row is
            // reconfigured for the current child.
            holder.skuText.setVisibility(View.GONE);
            holder.subjectText.setText(list.get(childPosition).getSubject_name());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childSubjects.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return subjects.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return subjects.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            SkuSubject sku = subjects.get(groupPosition);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_olqbank_welcome, null);
                holder.subjectText = (TextView) convertView.findViewById(R.id.tv_olqbank_child_subject);
                holder.skuText = (TextView) convertView.findViewById(R.id.tv_olqbank_group_sku);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A group row shows only the SKU name; concatenating with an empty string turns a null
            // name into the text null instead of throwing.
            holder.subjectText.setVisibility(View.GONE);
            holder.skuText.setText("" + sku.getSku_name());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the child click listener set in onCreate is never
            // called.
            return true;
        }

        class ViewHolder {
            TextView skuText;
            TextView subjectText;
        }
    }

}
