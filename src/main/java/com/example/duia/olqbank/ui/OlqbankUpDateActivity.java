/*
 * Lists the question banks named in array resources, plus one extra last row holding a toggle
 * stored under the "is_234_update" preference. Tapping a bank row whose "is_db_update"+id
 * preference is true starts a version check for that id. The check runs on a background thread and
 * fetches a version bean. A valid answer opens an update dialog on the UI thread; anything else
 * shows a network-error toast. The `updating` flag blocks a second check until the dialog is
 * dismissed or the check fails, and dismissal redraws the list so the update markers re-read their
 * preferences.
 */
package com.example.duia.olqbank.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.DbVersionApi;
import com.example.duia.olqbank.bean.OnlineGetDBVersionBean;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.view.OlqbankUpdateDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class OlqbankUpDateActivity extends BaseActivity {

    /**
     * Holds the activity itself; the adapter and the preference calls use it as their Context.
     */
    public Context context = this;
    @ViewById
    public ListView updateList;
    private ItemAdapter adapter = null;
    /**
     * SkuName and SkuIds are parallel arrays: row i shows SkuName[i] and uses SkuIds[i] as its id.
     * SkuIds must be at least as long as SkuName, or binding or tapping a row goes out of range.
     */
    public String[] SkuName;
    public int[] SkuIds;
    /**
     * True from the moment a check starts until it fails or its dialog is dismissed; while true,
     * taps on bank rows are ignored.
     */
    private boolean updating = false;
    @ViewById
    public LinearLayout titleBar;
    @ViewById
    public TextView titleText;
    @ViewById
    public ImageView rightBarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_up_date);
    }

    /**
     * Runs once the views are bound. The arrays must be loaded before setupList, because the
     * adapter's row count is read from SkuName.length.
     */
    @AfterViews
    public void initData(){
        SkuName = getResources().getStringArray(R.array.olqbank_sku_name);
        SkuIds = getResources().getIntArray(R.array.olqbank_sku);
        setupList();
    }

    private void setupList(){
        adapter = new ItemAdapter();
        updateList.setAdapter(adapter);
        updateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row one past the last name is the toggle row; with 3 names, rows 0 to 2 are
                // banks and row 3 is the toggle.
                if (position==SkuName.length){
                    ToggleButton toggle = (ToggleButton) view.findViewById(R.id.switch_olqbank_234g);
                    boolean check = toggle.isChecked();
                    // Stores the opposite of the current checked state, then makes the button
                    // match it. The whole row acts as the switch.
                    PrefUtils.putBoolean(context,"is_234_update", !check);
                    toggle.setChecked(!check);
                }else {
                    // A true preference means an update is pending for this id; false goes
                    // straight to the "already latest" toast.
                    if (PrefUtils.getBoolean(context,"is_db_update" + SkuIds[position],false)){
                        if (!updating){
                            updating = true;
                            // checkDbVersion returns at once because its body runs on a background
                            // thread, so the progress dialog is shown while the request is in
                            // flight.
                            checkDbVersion(SkuIds[position]);
                            showProgressDialog();
                        }
                        } else {
                        Toast.makeText(context,"已经是最新版",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        rightBarImage.setVisibility(View.GONE);
        titleText.setText("试卷更新");
    }

    /**
     * Runs the request synchronously on the background thread. Success needs a non-null body with
     * state 0 and a non-empty data path. A null resInfo throws, and the catch treats it like any
     * other failure. Every failure clears `updating` so the row can be tapped again.
     */
    @Background
    public void checkDbVersion(int sku) {
        try {
            OnlineGetDBVersionBean bean = (OnlineGetDBVersionBean) DbVersionApi.getClient().getDbVersion(sku).execute().body();

            if (bean != null && bean.getState() == 0 && !TextUtils.isEmpty(bean.getResInfo().getData_path())){
                showUpdateDialog(bean.getResInfo());
            } else {
                updating = false;
                showNetworkError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            updating = false;
            showNetworkError();
        }
    }

    /**
     * Reached from the background check, so the progress dialog is dismissed here on the UI thread
     * before the toast.
     */
    @UiThread
    public void showNetworkError(){
        dismissProgressDialog();
        Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
    }

    /**
     * `updating` stays true while the dialog is open. The dismiss listener clears it and redraws
     * the list, so each row's update marker reflects the preference values current at that point.
     */
    @UiThread
    public void showUpdateDialog(OnlineGetDBVersionBean.ResInfoEntity resultEntity) {
        dismissProgressDialog();
        OlqbankUpdateDialog updateDialog = new OlqbankUpdateDialog(OlqbankUpDateActivity.this,false,resultEntity);
        updateDialog.show();
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updating = false;
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Click
    public void onBackClick(){
        finish();
    }

    /**
     * Row count is SkuName.length + 1: one row per bank plus the trailing toggle row.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SkuName.length+1;
        }

        @Override
        public Object getItem(int position) {
            return SkuName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder caches the child views on the row's tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_olqbank_update, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_olqbank_item_info);
                holder.updateIcon = (TextView) convertView.findViewById(R.id.iv_olqbank_update);
                holder.topLine = (ImageView) convertView.findViewById(R.id.olqbank_line_top);
                holder.switchButton = (ToggleButton) convertView.findViewById(R.id.switch_olqbank_234g);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_olqbank_update_item);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == SkuName.length){
                holder.updateIcon.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.VISIBLE);
                // Layout params are replaced on every bind because a recycled view may have last
                // been the other kind of row. The toggle row gets a 10dp top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, AppInfoUtils.dpToPx(context, 10.0F), 0, 0);
                holder.itemLayout.setLayoutParams(params);
                // The switch shows the stored preference and defaults to off when it was never
                // set.
                boolean update234 = PrefUtils.getBoolean(context, "is_234_update", false);
                holder.switchButton.setChecked(update234);
            }else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Resets the margin to zero so a recycled toggle row does not carry its 10dp gap
                // into a bank row.
                params.setMargins(0, 0, 0, 0);
                holder.itemLayout.setLayoutParams(params);
                holder.switchButton.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.GONE);
                holder.nameText.setText(SkuName[position]);

                // The update marker is shown only while that id's "is_db_update" preference is
                // true.
                if (PrefUtils.getBoolean(context,"is_db_update" + SkuIds[position],false)){
                    holder.updateIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.updateIcon.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            TextView updateIcon;
            ImageView topLine;
            ToggleButton switchButton;
            RelativeLayout itemLayout;
        }
    }
}
