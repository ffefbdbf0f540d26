/*
 * Lists the cached notices for the current user's SKU, opens one in OlqbankWebMessageShowActivity
 * on tap, and lets the user clear them all. onCreate runs initViews first, which inflates the
 * layout and attaches the adapter and the item click handler. loadMessages then reads the list
 * from MessageCacheDao and switches to the empty-state view when there are no rows, and
 * bindListeners wires the back and clear buttons last. The inner MessageAdapter reads the outer
 * messageList field on every call, so replacing that field and calling notifyDataSetChanged is how
 * the list refreshes. Clearing goes through a full-screen PopupWindow whose confirm button deletes
 * the rows through the same DAO.
 */
package com.example.duia.olqbank.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.MessageCache;
import com.example.duia.olqbank.db.MessageCacheDao;
import com.example.duia.olqbank.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OlqbankMessageListActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout title_bar_back;
	private TextView answer_bar_title;
	private TextView tv_right_bar;
	private ImageView answer_right_bar;
	private Context context;
	private ListView lv_message;
	/**
	 * Starts empty, so the adapter reports zero rows until loadMessages replaces this field.
	 */
	private List<MessageCache> messageList = new ArrayList<MessageCache>();
	private MessageAdapter adapter;
	private MessageCacheDao messageCacheDao;
	/**
	 * Read once when the activity object is built; a later SKU change in UserSession is not seen
	 * by this instance.
	 */
	private int skuCode = UserSession.getInstance().getSkuCode();
	private RelativeLayout iv_no_adnotify;
	/**
	 * Holds the most recent clear dialog so its buttons can dismiss it; each tap on the clear
	 * button builds a new one.
	 */
	private PopupWindow popupWindow = null;

	public OlqbankMessageListActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initViews();
		loadMessages();
		bindListeners();
	}

	public void initViews() {
		setContentView(R.layout.olqbank_activity_messagelist);
		title_bar_back = (LinearLayout) findViewById(R.id.title_bar_qb);
		answer_bar_title = (TextView) findViewById(R.id.olqbank_answer_bar_title);
		tv_right_bar = (TextView) findViewById(R.id.tv_right_bar);
		lv_message = (ListView) findViewById(R.id.olqbank_lv_message);
		answer_right_bar = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
		iv_no_adnotify = (RelativeLayout) findViewById(R.id.iv_no_adnotify);
		answer_bar_title.setText("重要通知");
		tv_right_bar.setText("清空");
		tv_right_bar.setVisibility(View.VISIBLE);
		answer_right_bar.setVisibility(View.GONE);
		adapter = new MessageAdapter();
		lv_message.setAdapter(adapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Extras come from messageList at the tapped position; rows map to the list in
				// order because getView indexes messageList by the same position.
				Intent intent = new Intent(context,
						OlqbankWebMessageShowActivity.class);

				intent.putExtra("htmlID", messageList.get(position)
						.getMessageid());
				intent.putExtra("title", messageList.get(position).getTitle());
				intent.putExtra("sku", messageList.get(position).getSku());
				intent.putExtra("publishtime",
						messageList.get(position).getPublishtime());
				// The source extra is a fixed string, not taken from the message.
				intent.putExtra("source", "咨询");
				intent.putExtra("imgUrl", messageList.get(position)
						.getMsgImgUrl());
				startActivity(intent);
			}

		});
	}

	public void loadMessages() {

		messageCacheDao = new MessageCacheDao(context);

		// The DAO result replaces the list rather than filling it, and its size is read at once,
		// so it must not be null.
		messageList = messageCacheDao.getMessageCache(skuCode);

		// With no rows, a toast is shown, the placeholder layout replaces the list, and the clear
		// button is hidden since there is nothing to clear.
		if (messageList.size() == 0) {
			Toast.makeText(context, "没有重要通知", Toast.LENGTH_SHORT).show();
			// 重要通知为空时显示的界面
			iv_no_adnotify.setVisibility(View.VISIBLE);
			lv_message.setVisibility(View.GONE);
			tv_right_bar.setVisibility(View.GONE);
		}
	}

	public void bindListeners() {
		title_bar_back.setOnClickListener(this);
		tv_right_bar.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Clicks are told apart by view id; any other id is ignored.
		if (view.getId() == R.id.title_bar_qb) {
			onBackPressed();
		} else if (view.getId() == R.id.tv_right_bar) {
			showClearDialog();
		}
	}

	// 显示清空消息的对话
	private void showClearDialog() {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_qingkong, null);
		TextView confirm = (TextView) contentView
				.findViewById(R.id.pop_confirm_tv);
		TextView concel = (TextView) contentView
				.findViewById(R.id.pop_concel_tv);
		TextView pop_title = (TextView) contentView
				.findViewById(R.id.pop_title_tv);
		TextView pop_tvtop = (TextView) contentView
				.findViewById(R.id.pop_tvtop);
		pop_title.setText("是否清空所有通知");
		pop_tvtop.setText("提示");
		confirm.setText("确认");
		concel.setText("取消");

		// MATCH_PARENT in both directions makes the popup cover the window, anchored at the
		// top-left of rl_all with no offset.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		popupWindow.showAtLocation((View) findViewById(R.id.rl_all),
				Gravity.NO_GRAVITY, 0, 0);

		// 点击确认按钮时
		confirm.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The list is replaced and the empty state shown only when the DAO reports
				// success; on false the popup still closes and the rows stay on screen.
				if (messageCacheDao.delMessageCache(messageList)) {
					// A fresh empty list makes getCount return 0 once the adapter is notified.
					messageList = new ArrayList<MessageCache>();
					adapter.notifyDataSetChanged();
					iv_no_adnotify.setVisibility(View.VISIBLE);
					lv_message.setVisibility(View.GONE);
					tv_right_bar.setVisibility(View.GONE);
				}
			}
		});
		// 点击取消按钮时
		concel.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public class MessageAdapter extends BaseAdapter {

		public MessageAdapter() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Always null; the click handler reads messageList directly instead of going through
			// getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so the child views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_messagelist, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_msgtitle);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.imageView = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_msgitem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// publishtime is taken as epoch milliseconds; with the pattern below a notice from 5
			// March shows as "03月05日", with no year, in the device's default time zone.
			Date date = new Date(messageList.get(position).getPublishtime());
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			String time = format.format(date);
			holder.titleView.setText(messageList.get(position).getTitle());
			holder.timeView.setText(time);
			// Rows without an image URL have any image from a recycled row cleared.
			if (messageList.get(position).getMsgImgUrl() != null) {
				Uri uri = ImageLoader.toUri(messageList.get(position)
						.getMsgImgUrl());
				holder.imageView.setImageURI(uri);
			} else {
				holder.imageView.setImageURI((Uri) null);
			}

			return convertView;
		}
	}

	/**
	 * Caches a row's title, time and image views; one is stored as each row view's tag.
	 */
	private class ViewHolder {
		TextView titleView;
		TextView timeView;
		SimpleDraweeView imageView;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
