/*
 * Shows the stored notices for the current sku in a list and lets the user open or clear them.
 * initResources reads the sku from preferences, marks messages for sku 0 and for that sku as read,
 * and loads the list field. initView binds that same field to MessageAdapter and picks a click
 * action from each message's type. The clear action in the bar opens a confirmation popup; its
 * confirm step marks the messages cleaned, reloads the field and refreshes the adapter. The list,
 * sku and popup are fields shared between these callbacks.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.xn.XnChat;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MsgInfo;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.DialogUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoImageLoader;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.db.MsgInfoDao;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class MessageListActivity extends BaseActivity implements TraceFieldInterface {

    private TextView bar_title,tv_bar_right;
    private ImageView iv_bar_right;
    private List<MsgInfo> list;
    private LinearLayout action_bar_back;
    private RelativeLayout rl_right;
    private ListView listview;
    private MessageAdapter adapter;

    /**
     * Sku id read from the ssx_sku preference, 1 when unset; it keys every read, clean and load
     * call made on MsgInfoDao here.
     */
    private int sku;
    /**
     * Holds the popup from the latest openDialog call so that its button listeners can dismiss it.
     */
    private PopupWindow popDialog = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messagelist);
    }

    @Override
    public void initResources() {
        sku = PreferenceUtils.getInt(this, "ssx_sku", 1);
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasRead",true);
        // The hasRead values go to sku 0 and then to the current sku before the list is loaded
        // below; the load takes the sku as a string, e.g. sku 7 becomes "7".
        MsgInfoDao.getInstance().updatebySkuId(0, contentValues, this);
        MsgInfoDao.getInstance().updatebySkuId(sku, contentValues,this);
        list=MsgInfoDao.getInstance().findAllBySkuId(""+sku,this);
        // An empty result only shows a toast; the list stays assigned, so the adapter draws zero
        // rows.
        if(list.size() == 0){
            Toast.makeText(this, "没有重要通知", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initView() {
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_title.setText("重要通知");
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        iv_bar_right.setVisibility(View.VISIBLE);
        iv_bar_right.setImageResource(R.drawable.clean);
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        listview = (ListView) findViewById(R.id.lv_message);
        adapter=new MessageAdapter();

        // A non-empty list shows the right-hand clear action; an empty or null list makes it
        // INVISIBLE, so it takes no touches.
        if(list != null && list.size() != 0){
            rl_right.setVisibility(View.VISIBLE);
        }else{
            rl_right.setVisibility(View.INVISIBLE);
        }
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MobclickAgent.onEvent(MessageListActivity.this,"通知列表", "点击");
                // Position i indexes the same list field the adapter draws from, so the clicked
                // row and msgInfo match.
                MsgInfo msgInfo=list.get(i);
                String content = msgInfo.getContent();
                // The type is matched with contains, and the checks run in the order 2, 3, 1, 4,
                // 5, so a type string holding several digits takes the first match, e.g. "23"
                // opens the web page rather than the dialog; a null type matches nothing and the
                // click does nothing.
                if(msgInfo.getMsgType() != null && msgInfo.getMsgType().contains("2")){
                    Intent intent1 = new Intent(MessageListActivity.this, WebMessageShowActivity.class);
                    intent1.putExtra("htmlID",msgInfo.getMsgId());
                    intent1.putExtra("title", msgInfo.getTitle());
                    intent1.putExtra("sku", msgInfo.getSkuId());
                    intent1.putExtra("publishtime", msgInfo.getPublishTime());
                    intent1.putExtra("imgurl",list.get(i).getMsgImgUrl());
                    // Type 2 differs from the type 1 branch below only by also passing htmlUrl.
                    intent1.putExtra("htmlUrl",msgInfo.getUrl());
                    startActivity(intent1);
                }else if(msgInfo.getMsgType() != null && msgInfo.getMsgType().contains("3")){
                    // Type 3 shows the content text in a dialog instead of opening a page, passing
                    // the sku as a string.
                    DialogUtils.showMessageDialog(MessageListActivity.this, content, false, String.valueOf(sku));
                }else if(msgInfo.getMsgType() != null && msgInfo.getMsgType().contains("1")){
                    Intent intent = new Intent(MessageListActivity.this, WebMessageShowActivity.class);
                    intent.putExtra("htmlID",msgInfo.getMsgId());
                    intent.putExtra("title", msgInfo.getTitle());
                    intent.putExtra("sku", msgInfo.getSkuId());
                    intent.putExtra("publishtime", msgInfo.getPublishTime());
                    intent.putExtra("imgurl",list.get(i).getMsgImgUrl());
                    startActivity(intent);
                }else if(msgInfo.getMsgType() != null && msgInfo.getMsgType().contains("4")){
                    // type 4 messages have no click action
                }else if(msgInfo.getMsgType() != null && msgInfo.getMsgType().contains("5")){
                    // Type 5 reports the consult event with the user key, sets chat source 0 and
                    // stores xnisask as 1 before XnChat.startChat runs, so these values are in
                    // place when the chat starts.
                    String uid= LoginUtils.getUserKey();
                    LoginUtils.reportEvent("other","c_xn_message",uid);
                    MobclickAgent.onEvent(MessageListActivity.this,"Importantnotice_xiaoneng","重要通知（配小能）咨询");
                    XnChat.setSource(0);
                    LoginUtils.reportEventWithId(0, "报班咨询", "other", "c_xn_message", uid);
                    PreferenceUtils.put(AppContextHelper.getContext(),"xnisask",1);
                    XnChat.startChat(MessageListActivity.this);
                }
            }
        });
    }

    @Override
    public void initOpration() {
        // Sets the unreadmsg preference to true each time this step runs.
        PreferenceUtils.put(MessageListActivity.this,"unreadmsg",true);
    }

    @Override
    public void initListener() {
        // Both views route to onClick below, which switches on the view id.
        action_bar_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.rl_right:                                                                                         // 清空消息通知
                openDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("通知列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知列表");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the outer list field on every call rather than keeping its own copy, so reassigning
     * list and calling notifyDataSetChanged, as the clear confirm does, is enough to redraw the
     * rows.
     */
    public class MessageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder ;
            // A row view is inflated only when none is recycled; its child views are cached in a
            // ViewHolder on the tag, so reused rows skip findViewById.
            if(view == null){
                holder = new ViewHolder();
                view = View.inflate(MessageListActivity.this, R.layout.item_msglist, null);
                holder.titleView = (TextView) view.findViewById(R.id.tv_msgtitle);
                holder.timeView = (TextView) view.findViewById(R.id.tv_time);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_msgitem);
                view.setTag(holder);

            }else{
                holder = (ViewHolder) view.getTag();
            }
            Date date = new Date(list.get(i).getPublishTime());

            // The pattern keeps only month and day, with no year, e.g. a message published on 5
            // March shows 03月05日; a new formatter is built for each row.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            String time = "";
            time = sdf.format(date);
            holder.titleView.setText(list.get(i).getTitle());
            holder.timeView.setText(time);
            // With a null image URL the image view is left as it is.
            if (list.get(i).getMsgImgUrl()!=null){

                Uri uri = FrescoImageLoader.getUri(list.get(i).getMsgImgUrl());
                holder.imageView.setImageURI(uri);
            }
            return view;
        }
    }

    private class ViewHolder {
        TextView titleView,timeView;
        SimpleDraweeView imageView;
    }

    /**
     * Builds a new full-screen PopupWindow from dialog_qingkong on each call and shows it at
     * offset 0,0 over rl_all, replacing the popup held in popDialog.
     */
    private void openDialog() {
        View view = LayoutInflater.from(MessageListActivity.this)
                .inflate(R.layout.dialog_qingkong, null);
        TextView confirmTv = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView cencelTv = (TextView) view.findViewById(R.id.pop_concel_tv);
        TextView titleTv = (TextView) view.findViewById(R.id.pop_title_tv);
        TextView tvTopTv = (TextView) view.findViewById(R.id.pop_tvtop);
        titleTv.setText("是否清空所有通知");
        tvTopTv.setText("提示");
        confirmTv.setText("确认");
        cencelTv.setText("取消");
        popDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popDialog.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is dismissed first. Then hasClean goes to the current sku and to sku
                // 0, the list is reloaded for the current sku, and the adapter redraws from the
                // new field.
                popDialog.dismiss();
                ContentValues contentValues = new ContentValues();
                contentValues.put("hasClean", true);
                MsgInfoDao.getInstance().cleanBySkuId(sku,contentValues,MessageListActivity.this);
                MsgInfoDao.getInstance().cleanBySkuId(0, contentValues, MessageListActivity.this);
                list=MsgInfoDao.getInstance().findAllBySkuId(""+sku,MessageListActivity.this);
                adapter.notifyDataSetChanged();
            }
        });
        cencelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popDialog.dismiss();
            }
        });

    }
}
