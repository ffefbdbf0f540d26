/*
 * Shows a paged grid of challenge opponents, lets the user pick one and sends a challenge for it.
 * onCreate reads the intent into fields through initViews, sends a sign-up request whose result
 * code is kept for later, and then loads page 1 of the list. Swipes over the grid reach onFling
 * through gestureDetector; onFling moves pageIndex, builds a fresh GridView and calls loadWarList
 * in page mode, and that method swaps the new grid into the ViewFlipper. Tapping a cell records
 * selectedIndex. The choose button then opens a confirmation popup whose yes button calls
 * submitWar. Short notices are popups closed by a Timer that posts to the main-thread handler.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.adapter.CallWarAdapter;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.kj.kjb.view.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class CallWarListActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener
{
	{
		if (Boolean.FALSE)
		{
			System.out.println(AntilazyLoad.class);
		}
	}

	private Button				yesButton;
	private RadioGroup			radioGroup;
	/**
	 * The popup-related views are reassigned each time a popup is inflated, so they always refer
	 * to the most recently built popup.
	 */
	private TextView			chooseHimText, titleText, rightText, myNameText, firstItemNameText, yourNameText;
	private LayoutInflater		inflater;
	private View				popupView;
	private PopupWindow			popupWindow;
	private FrameLayout			maskLayout, mask2Layout;
	private LinearLayout		moreLayout;
	private SimpleDraweeView	meHead, yourHead, myHead;
	private IconTextView		backIcon;
	/**
	 * Read in initViews from the intent extras and AppConfig, then sent as strings with every list
	 * and sign-up request.
	 */
	private int					groupId, userId, paperId;
	private String				type, myName, myPicUrl;
	/**
	 * Integer returned by the sign-up request; submitWar sends it as its first argument, so a
	 * challenge sent before sign-up answers carries the field's initial 0.
	 */
	private int					resInfo;
	/**
	 * warList holds the page currently shown in the grid; tempList receives a page-turn response
	 * and is copied into warList only when it is non-empty.
	 */
	private List<EveryPraticeCallWarList>	warList, tempList;																// 请求数据的字段
	/**
	 * The chosen opponent, taken either from warList in onClick or from the result of the more
	 * screen in onActivityResult; submitWar reads its duel number.
	 */
	EveryPraticeCallWarList					selected;
	/**
	 * Each timer is scheduled to repeat every second. dismissTimer and popupTimer are cancelled by
	 * the handler on their first tick, and listTimer is cancelled when a refresh replaces it.
	 */
	Timer									dismissTimer, popupTimer, listTimer;
	TimerTask								dismissTask, popupTask, listTask;
	Serializable							resultData;
	/**
	 * pageIndex starts at 1 and onFling keeps it between 1 and 10; pageSize is 3; filterType is 0
	 * or 1 according to the radio choice; selectedIndex is the tapped position within warList.
	 */
	private int								pageIndex, pageSize, filterType, selectedIndex;									// 翻页相关参数
	private Button							cancelButton;
	private ViewFlipper						flipper										= null;								// 滑屏容器
	private GestureDetector					gestureDetector								= null;								// 手势识别器
	private CallWarAdapter					adapter										= null;
	private GridView						gridView									= null;
	ArrayList								cache										= new ArrayList();
	/**
	 * Child index in the flipper at which a page-turn response adds the new grid; onFling sets it
	 * to 1 right after starting the request, and the response arrives later.
	 */
	int										insertIndex									= 0;
	/**
	 * "left" means the next page and "right" the previous one. The value picks the slide animation
	 * and tells a failed page turn which way to undo pageIndex.
	 */
	String									slideDirection								= "right";
	/**
	 * noMore is set when a page returns fewer than pageSize entries or none, and then left swipes
	 * and MORE show a notice instead. hasSelected is true only after a cell on the current grid is
	 * tapped.
	 */
	boolean									noMore										= false, hasSelected = false;
	/**
	 * Taken from the "ifSign" extra with a default of 1; the sign-up success popup appears only
	 * when it is 2.
	 */
	private int								signMode									= 0;																			// 是否已报名
	// 主线程Handler
	private Handler	handler		= new Handler() {
									{
										if (Boolean.FALSE)
										{
											System.out.println(AntilazyLoad.class);
										}
									}

									@Override
									public void handleMessage(Message msg)
									{
										super.handleMessage(msg);
										// Timer tasks run off the main thread and only post a
										// message code here. Code 5 hides the mask, closes the
										// popup and stops dismissTimer; code 7 closes the popup
										// and stops popupTimer; any other code is ignored.
										switch (msg.what)
										{
											case 5: //1秒后off窗口
												maskLayout.setVisibility(View.GONE);
												popupWindow.dismiss();
												dismissTimer.cancel();
												break;
											case 7: //1秒后off窗口
												popupWindow.dismiss();
												popupTimer.cancel();
												break;
										}
									}
								};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run first, because it sets the layout, finds the views and reads the
		// ids that both requests send. The two requests are asynchronous and may answer in either
		// order.
		super.onCreate(savedInstanceState);
		initViews();
		checkSignState(signMode);
		loadWarList(1);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// The page name passed here matches the one in onPause, so the analytics start and end
		// calls pair up.
		MobclickAgent.onPageStart(getResources().getString(R.string.kjb_exe_every_call));
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.kjb_exe_every_call));
		MobclickAgent.onPause(this);
	}
	/**
	 * 作用：报名，结果以弹窗显示
	 */
	public void checkSignState(int mode)
	{
		// On success the result code is stored in resInfo, and a success popup appears only when
		// signMode is 2. On failure a failure popup always appears.
		showLoading();
		Call<BaseModle<Integer>> call = ExerciseApi.getService(context).signUp(groupId + "", userId + "", paperId + "");
		call.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext()) {
			{
				if (Boolean.FALSE)
				{
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSuccess(BaseModle<Integer> baseModle)
			{
				dismissLoading();
				resInfo = baseModle.getResInfo();
				if (signMode == 2)
				{
					showSignPopup(1);
					dismissTask = new TimerTask() {
						{
							if (Boolean.FALSE)
							{
								System.out.println(AntilazyLoad.class);
							}
						}

						@Override
						public void run()
						{
							// 报名结果弹窗显示1秒后关闭
							Message message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
					};
					dismissTimer = new Timer(true);
					// The first tick comes after one second and posts code 5, which cancels the
					// timer, so the popup stays up for about one second.
					dismissTimer.schedule(dismissTask, 1000L, 1000L);
				}
			}
			@Override
			public void onFailure()
			{
				dismissLoading();
				showSignPopup(2);
				dismissTask = new TimerTask() {
					{
						if (Boolean.FALSE)
						{
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void run()
					{
						// 报名结果弹窗显示1秒后关闭
						Message message = new Message();
						message.what = 5;
						handler.sendMessage(message);

					}
				};
				dismissTimer = new Timer(true);
				dismissTimer.schedule(dismissTask, 1000L, 1000L);
			}
		});
		addCall(call);
	}
	/**
	 * 作用：加载对战列表
	 */
	public void loadWarList(int mode)
	{
		// mode 1 rebuilds the list from page 1, replacing everything in the flipper; mode 2 is a
		// page turn prepared by onFling, which has already changed pageIndex and built a new
		// gridView.
		showLoading();
		// Taps on the flipper stay off until a grid has been filled.
		flipper.setClickable(false);
		Call<BaseModle<List<EveryPraticeCallWarList>>> call = ExerciseApi.getService(context).getCallWarList(groupId + "", userId + "", paperId + "",
				filterType + "", pageIndex + "", pageSize + "");
		call.enqueue(new ApiCallback<BaseModle<List<EveryPraticeCallWarList>>>(getApplicationContext())
		{
			{
				if (Boolean.FALSE)
				{
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSuccess(BaseModle<List<EveryPraticeCallWarList>> baseModle)
			{
				if (mode == 1) // 刷新列表
				{
					warList = baseModle.getResInfo();
					if (warList != null)
					{
						// A short page means nothing follows it; for example, with pageSize 3 a
						// reply holding 2 entries sets noMore.
						if (warList.size() < pageSize)
						{
							noMore = true;
						}
						// The listTimer posts what=6 every second until the next refresh replaces
						// it, and the handler has no case for 6.
						if (warList.size() != 1) //人数不为1的话 开始定时器
						{
							listTask = new TimerTask() {
								{
									if (Boolean.FALSE)
									{
										System.out.println(AntilazyLoad.class);
									}
								}

								@Override
								public void run()
								{
									Message message = new Message();
									message.what = 6;
									handler.sendMessage(message);
								}
							};
							if (listTimer != null)
							{
								listTimer.cancel();
							}
							listTimer = new Timer(true);
							listTimer.schedule(listTask, 1000L, 1000L);
						}
					}
					else
					{
						// A null reply hides the flipper and shows the user's own avatar and name
						// in its place; that avatar opens the "cannot choose yourself" notice when
						// tapped.
						noMore = true;
						flipper.setVisibility(View.GONE); //删去filpper 添加自己头像和名字
						myHead.setVisibility(View.VISIBLE);
						myNameText.setVisibility(View.VISIBLE);
						myNameText.setText(myName);
						if (!DateUtils.isEmpty(myPicUrl))
						{
							ImageLoader.loadImage(getApplicationContext(), myHead, ImageLoader.parseUri(ImageUrls.fullUrl(
									getApplicationContext(), myPicUrl, "")), myHead.getLayoutParams().width, myHead.getLayoutParams().height, getResources()
									.getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user),
									true, 180, 0, 0);
						}
						else
						{
							myHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
						}
					}
					if (warList != null && warList.size() >= 1) //加载成功
					{
						// A refresh clears all older grids, so the flipper holds only the new grid
						// at index 0.
						flipper.removeAllViews();
						// The adapter gets 4 as its last argument here, as in the other rebuilds;
						// only a tap passes the tapped position instead.
						adapter = new CallWarAdapter(getApplicationContext(), warList, 4);
						setupGridView();
						gridView.setAdapter(adapter);
						flipper.addView(gridView, 0);
						if (warList != null && warList.size() >= 1) //填充完成
						{
							flipper.setClickable(true);
						}
					}
					else
					{
						flipper.removeAllViews();
					}
					dismissLoading();
				}
				else if (mode == 2) // 翻页
				{
					// In page mode only the newest reply is kept; earlier pages are not
					// accumulated.
					tempList = baseModle.getResInfo();
					if (tempList != null && tempList.size() < pageSize)
					{
						noMore = true;
					}
					// Worked trace: the shown grid sits at index 0, the new grid is added at index
					// 1, showPrevious from index 0 wraps round to the last child, so the new grid
					// slides in, and removeViewAt(0) drops the old one, leaving the new grid alone
					// at index 0.
					if (tempList != null && tempList.size() >= 1)
					{
						warList = tempList;
						adapter = new CallWarAdapter(getApplicationContext(), warList, 4);
						gridView.setAdapter(adapter);
						flipper.addView(gridView, insertIndex);
						if (slideDirection.equals("right"))
						{
							flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.kjb_exe_push_right_in));
							flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.kjb_exe_push_right_out));
						}
						else if (slideDirection.equals("left"))
						{
							flipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.kjb_exe_push_left_in));
							flipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.kjb_exe_push_left_out));
						}
						flipper.showPrevious();
						flipper.removeViewAt(0);
						flipper.setClickable(true);
					}
					else
					{
						// An empty page steps pageIndex down by one and points gridView back at
						// the grid still on screen, because the one onFling built was never
						// attached.
						noMore = true;
						pageIndex--;
						restoreShownGrid();
					}
					dismissLoading();
				}
			}
			@Override
			public void onFailure()
			{
				dismissLoading();
				if (mode == 2) // 翻页
				{
					// This undoes the change onFling made: a left swipe had added one and a right
					// swipe had taken one away. For example, page 2 swiped left becomes 3, and a
					// failure brings it back to 2.
					if (slideDirection.equals("left"))
					{
						pageIndex--;
					}
					else
					{
						pageIndex++;
					}
					restoreShownGrid();
				}
			}

		});
		addCall(call);
	}
	/**
	 * 作用：对战发起者和接受者相关信息提交
	 */
	public void submitWar()
	{
		// Needs selected to be set first, which onClick and onActivityResult do before showing the
		// confirmation popup. On success the screen closes; on failure the grid gets a fresh
		// adapter built with 4.
		showLoading();
		Call<BaseModle<Integer>> call = ExerciseApi.getService(context).sendCallWar(resInfo + "", selected.getDuelNum() + "");
		call.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext())
		{
			{
				if (Boolean.FALSE)
				{
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSuccess(BaseModle<Integer> baseModle)
			{
				showToast(getString(R.string.kjb_exe_text_about_war_succesess));
				ExerciseNavigator.close(CallWarListActivity.this);
				dismissLoading();
			}
			@Override
			public void onFailure()

			{
				showToast(getString(R.string.kjb_exe_text_about_war_errer));
				adapter = new CallWarAdapter(getApplicationContext(), warList, 4);
				gridView.setAdapter(adapter);
				dismissLoading();
			}
		});
		addCall(call);
	}
	/**
	 * 作用：初始化views
	 */
	public void initViews()
	{
		// setContentView must come before every findViewById below, or those lookups would find
		// nothing.
		type = getIntent().getStringExtra("type");
		setContentView(R.layout.kjb_exe_activity_callwar_list);
		// The activity itself is the gesture listener, so flings detected here arrive at onFling.
		gestureDetector = new GestureDetector(this);
		flipper = (ViewFlipper)findViewById(R.id.flipper); //滑屏区域
		radioGroup = (RadioGroup)findViewById(R.id.cwlist_rg); //RadioGroup
		titleText = (TextView)findViewById(R.id.bar_title); //title头
		rightText = (TextView)findViewById(R.id.bar_right); //头右边
		backIcon = (IconTextView)findViewById(R.id.bar_back); //返回键
		chooseHimText = (TextView)findViewById(R.id.cw_choose_him); //选择按钮
		maskLayout = (FrameLayout)findViewById(R.id.cwlist_tmbg); //最顶层
		mask2Layout = (FrameLayout)findViewById(R.id.cwlist_tmbg2); //第二层
		moreLayout = (LinearLayout)findViewById(R.id.cw_mmore); //MORE
		myNameText = (TextView)findViewById(R.id.cwlist_myname);
		myHead = (SimpleDraweeView)findViewById(R.id.cw_list_myhead);


		//换肤
		if(AppConfig.isSkinEnabled(getApplicationContext())){
			// A colour of 0 from AppConfig falls back to fixed greys: a light grey background and
			// darker grey text.
			int titleBB = AppConfig.getTitleBackgroundColor(getApplicationContext());
			int backTC = AppConfig.getTitleTextColor(getApplicationContext());
			((RelativeLayout) findViewById(R.id.kjb_title_layout)).setBackgroundColor(titleBB==0 ? Color.rgb(245, 245, 245): titleBB);
			backIcon.setTextColor(backTC == 0 ? Color.rgb(102, 102, 102): backTC);
			titleText.setTextColor(backTC == 0 ? Color.rgb(102, 102, 102): backTC);
			rightText.setTextColor(backTC == 0 ? Color.rgb(153, 153, 153): backTC);
			backIcon.setBackgroundColor(titleBB==0 ? Color.rgb(245, 245, 245): titleBB);
		}

		radioGroup.setOnCheckedChangeListener(checkedListener); //列表切换
		titleText.setText(getString(R.string.kjb_exe_every_call)); //头设置
		chooseHimText.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		myHead.setOnClickListener(this);
		backIcon.setOnClickListener(this); //返回键
		// Defaults when an extra is absent: groupId 1, paperId 0, signMode 1.
		groupId = getIntent().getIntExtra("groupId", 1);
		userId = AppConfig.getUserId(context);
		type = getIntent().getStringExtra("type");
		myName = getIntent().getStringExtra("myName");
		myPicUrl = getIntent().getStringExtra("myPicUrl");
		paperId = getIntent().getIntExtra("paperId", 0);
		signMode = getIntent().getIntExtra("ifSign", 1);
		warList = new ArrayList<EveryPraticeCallWarList>();
		tempList = new ArrayList<EveryPraticeCallWarList>();
		// Paging starts at page 1 with 3 entries per page and filter 1, the same value the cw_rg2
		// choice sets.
		pageIndex = 1;
		pageSize = 3;
		filterType = 1;
	}
	// 用于radioGroup 切换的监听器
	RadioGroup.OnCheckedChangeListener	checkedListener	= new RadioGroup.OnCheckedChangeListener() {
											{
												if (Boolean.FALSE)
												{
													System.out.println(AntilazyLoad.class);
												}
											}

											@Override
											public void onCheckedChanged(RadioGroup group, int checkedId)
											{
												// Both choices restore the flipper, hide the
												// own-avatar fallback, clear noMore and the
												// selection, and reload page 1. cw_rg1 sends filter
												// 0 and cw_rg2 sends filter 1.
												if (checkedId == R.id.cw_rg1)
												{
													flipper.setVisibility(View.VISIBLE);
													myHead.setVisibility(View.GONE);
													myNameText.setVisibility(View.GONE);
													noMore = false;
													pageIndex = 1;
													hasSelected = false;
													filterType = 0;
													loadWarList(1);
												}
												else if (checkedId == R.id.cw_rg2)
												{
													flipper.setVisibility(View.VISIBLE);
													myHead.setVisibility(View.GONE);
													myNameText.setVisibility(View.GONE);
													noMore = false;
													hasSelected = false;
													pageIndex = 1;
													filterType = 1;
													loadWarList(1);
												}
											}
										};
	// /////////////////////////////////////////////////////////点击事件
	@Override
	public void onClick(View v)
	{
		// Each branch below tests a different view id, so a click runs at most one of them.
		if (v.getId() == R.id.cw_choose_him) // 发起对战
		{
			if (hasSelected)
			{
				// This guards against a stale index; for example, index 2 kept from a full page is
				// out of range once warList holds 2 entries, so the click is ignored.
				if (warList == null || warList.size() == 0 || selectedIndex >= warList.size())
				{
					return;
				}
				else
				{
					selected = warList.get(selectedIndex); //获取当前选择对象
					// An entry with an empty username cannot be challenged and only shows a toast.
					if (TextUtils.isEmpty(selected.getUsername()))
					{
						showToast(getResources().getString(R.string.kjb_exe_bao_no));
					}
					else if (selected.getUsername().equals(myName)) //不能选择自己
					{
						// The name is compared with myName to block a challenge against oneself;
						// the notice closes after about one second through handler code 7.
						inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupView = inflater.inflate(R.layout.kjb_exe_pop_canot_self, null);
						((TextView)popupView.findViewById(R.id.cwlist_noguy)).setText(getString(R.string.kjb_exe_text_call_war_self_alert));
						popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
						// 弹窗1s后消失，用于显示“不能与自己对战”
						popupTask = new TimerTask() {
							{
								if (Boolean.FALSE)
								{
									System.out.println(AntilazyLoad.class);
								}
							}

							@Override
							public void run()
							{
								// 用来显示不能选择自己的1s之后的操作
								Message message = new Message();
								message.what = 7;
								handler.sendMessage(message);
							}
						};
						// Any earlier popupTimer is cancelled before it is replaced, so only the
						// newest one can post code 7.
						if (popupTimer != null)
						{
							popupTimer.cancel();
						}
						popupTimer = new Timer(true);
						popupTimer.schedule(popupTask, 1000L, 1000L);
					}
					else
					{
						// The confirmation dialog shows the user's and the opponent's names and
						// avatars. Both avatars are sized from myHead's layout parameters, and the
						// default user drawable is used when a URL is empty.
						inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						popupView = inflater.inflate(R.layout.kjb_exe_dialog_choose, null);
						firstItemNameText = (TextView)popupView.findViewById(R.id.cw_first_itemnameCh);
						yourNameText = (TextView)popupView.findViewById(R.id.cw_choose_t_your);
						meHead = (SimpleDraweeView)popupView.findViewById(R.id.cw_choose_me);
						yourHead = (SimpleDraweeView)popupView.findViewById(R.id.cw_choose_your);
						yesButton = (Button)popupView.findViewById(R.id.cwpop_yes);
						cancelButton = (Button)popupView.findViewById(R.id.cwpop_cancel);
						if (selected.getUsername() != null)
						{
							yourNameText.setText(selected.getUsername().toString());
						}
						firstItemNameText.setText(myName);
						if (!DateUtils.isEmpty(myPicUrl))
						{
							ImageLoader.loadImage(getApplicationContext(), meHead, ImageLoader.parseUri(ImageUrls.fullUrl(
									getApplicationContext(), myPicUrl, "")), myHead.getLayoutParams().width, myHead.getLayoutParams().height, getResources()
									.getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user),
									true, 180, 0, 0);
						}
						else
						{
							meHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
						}
						if (!DateUtils.isEmpty(selected.getPic_url()))
						{
							if (myPicUrl.equals(selected.getPic_url()))
							{
							}
							ImageLoader.loadImage(getApplicationContext(), yourHead, ImageLoader.parseUri(ImageUrls.fullUrl(
									getApplicationContext(), selected.getPic_url(), "")), myHead.getLayoutParams().width, myHead.getLayoutParams().height,
									getResources().getDrawable(R.drawable.kjb_lib_user), getResources()
											.getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
						}
						else
						{
							yourHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
						}
						// Yes and cancel come back into this same onClick and are told apart by
						// their view ids.
						yesButton.setOnClickListener(this);
						cancelButton.setOnClickListener(this);
						popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
						// The mask stays visible until cancel or yes hides it.
						maskLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			// 没选择的时候
			{
				// Pressing choose with no cell tapped on the current grid shows the "no opponent
				// chosen" notice for about one second.
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = inflater.inflate(R.layout.kjb_exe_pop_canot_self, null);
				((TextView)popupView.findViewById(R.id.cwlist_noguy)).setText(getString(R.string.kjb_exe_text_no_call_war_alert));
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
				// 弹窗1s后消失
				popupTask = new TimerTask() {
					{
						if (Boolean.FALSE)
						{
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void run()
					{
						Message message = new Message();
						message.what = 7;
						handler.sendMessage(message);
					}
				};
				if (popupTimer != null)
				{
					popupTimer.cancel();
				}
				popupTimer = new Timer(true);
				popupTimer.schedule(popupTask, 1000L, 1000L);
			}
		}
		if (v.getId() == R.id.cwpop_cancel) // 点击弹窗取消按钮
		{
			maskLayout.setVisibility(View.GONE);
			// Cancel only closes the dialog; selected keeps its value.
			popupWindow.dismiss();
		}
		if (v.getId() == R.id.cwpop_yes) // 点击弹窗确认按钮
		{
			// submitWar runs asynchronously, so the dialog closes here right away, before the
			// request answers.
			submitWar();
			maskLayout.setVisibility(View.GONE);
			popupWindow.dismiss();
		}
		if (v.getId() == R.id.cw_mmore) // MORE按钮
		{
			// When noMore is set a notice appears; otherwise the more screen opens with request
			// code 0 and may send an opponent back through onActivityResult.
			if (noMore)
			{
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = inflater.inflate(R.layout.kjb_exe_pop_canot_self, null);
				((TextView)popupView.findViewById(R.id.cwlist_noguy)).setText(getString(R.string.kjb_exe_text_no_more_call_war_person));
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
				// 弹窗1s后消失
				popupTask = new TimerTask() {
					{
						if (Boolean.FALSE)
						{
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void run()
					{
						Message message = new Message();
						message.what = 7;
						handler.sendMessage(message);
					}
				};
				if (popupTimer != null)
				{
					popupTimer.cancel();
				}
				popupTimer = new Timer(true);
				popupTimer.schedule(popupTask, 1000L, 1000L);
			}
			else
				startActivityForResult(ExerciseNavigator.getCallWarMoreIntent(CallWarListActivity.this, filterType, groupId, paperId,
						type, myPicUrl, myName), 0);
		}
		if (v.getId() == R.id.cw_list_myhead)
		// 点击自己头像的时候
		{
			// Tapping the own avatar, which shows only when the list came back null, gives the
			// same self-challenge notice.
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.kjb_exe_pop_canot_self, null);
			((TextView)popupView.findViewById(R.id.cwlist_noguy)).setText(getString(R.string.kjb_exe_text_call_war_self_alert));
			popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
			// 弹窗1s后消失
			popupTask = new TimerTask() {
				{
					if (Boolean.FALSE)
					{
						System.out.println(AntilazyLoad.class);
					}
				}

				@Override
				public void run()
				{
					Message message = new Message();
					message.what = 7; //用来显示不能选择自己的1s之后的操作
					handler.sendMessage(message);
				}
			};
			if (popupTimer != null)
			{
				popupTimer.cancel();
			}
			popupTimer = new Timer(true);
			popupTimer.schedule(popupTask, 1000L, 1000L);
		}
		if (v.getId() == R.id.bar_back) // back
		{
			// Back closes the screen through the navigator.
			ExerciseNavigator.close(CallWarListActivity.this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode 6 is handled. It carries the opponent picked on the more screen as a
		// Serializable under "data", and data must not be null on this path.
		switch (resultCode)
		{
			case 6:
				resultData = data.getExtras().getSerializable("data"); //转发过来的数据
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = inflater.inflate(R.layout.kjb_exe_dialog_choose, null);
				firstItemNameText = (TextView)popupView.findViewById(R.id.cw_first_itemnameCh);
				yourNameText = (TextView)popupView.findViewById(R.id.cw_choose_t_your);
				meHead = (SimpleDraweeView)popupView.findViewById(R.id.cw_choose_me);
				yourHead = (SimpleDraweeView)popupView.findViewById(R.id.cw_choose_your);
				yesButton = (Button)popupView.findViewById(R.id.cwpop_yes);
				cancelButton = (Button)popupView.findViewById(R.id.cwpop_cancel);
				// The cast needs the returned object to be an EveryPraticeCallWarList. It becomes
				// selected, and the yes button then submits it exactly as a grid choice would.
				selected = (EveryPraticeCallWarList)resultData;
				if (selected.getUsername() != null)
				{
					yourNameText.setText(selected.getUsername().toString());
				}
				firstItemNameText.setText(myName);
				if (!DateUtils.isEmpty(myPicUrl))
				{
					ImageLoader.loadImage(getApplicationContext(), meHead, ImageLoader.parseUri(ImageUrls.fullUrl(
							getApplicationContext(), myPicUrl, "")), myHead.getLayoutParams().width, myHead.getLayoutParams().height, getResources().getDrawable(
							R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
				}
				else
				{
					meHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
				}
				if (!DateUtils.isEmpty(selected.getPic_url()))
				{
					if (myPicUrl.equals(selected.getPic_url()))
					{
					}
					ImageLoader.loadImage(getApplicationContext(), yourHead, ImageLoader.parseUri(ImageUrls.fullUrl(getApplicationContext(), selected.getPic_url(), "")),
							myHead.getLayoutParams().width, myHead.getLayoutParams().height, getResources().getDrawable(R.drawable.kjb_lib_user),
							getResources().getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
				}
				else
				{
					yourHead.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
				}
				yesButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
				maskLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	/**
	 * 作用：显示报名结果的pop
	 */
	public void showSignPopup(int mode) {
		// mode 1 shows the sign-up success text and mode 2 the failure text; any other value
		// leaves the layout's own text. The mask shown here is hidden by handler code 5.
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.kjb_exe_pop_sign_yes, null);
		TextView popupText = (TextView)popupView.findViewById(R.id.failbm);
		if (1 == mode)
		{
			popupText.setText(getString(R.string.kjb_exe_text_sign_up_ok));
		}
		else if (2 == mode)
		{
			popupText.setText(getString(R.string.kjb_exe_text_sign_up_fail));
		}
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
		maskLayout.setVisibility(View.VISIBLE);
	}
	// Points gridView back at the grid the flipper is showing.
	private void restoreShownGrid()
	{
		// After a failed or empty page turn, gridView still points at the grid onFling built but
		// never attached. It is reset to the grid on screen so taps reach the visible grid, and
		// nothing happens if the flipper holds no GridView.
		if (flipper.getCurrentView() instanceof GridView)
		{
			gridView = (GridView)flipper.getCurrentView();
			flipper.setClickable(true);
		}
	}
	/**
	 * Apart from onFling, the gesture callbacks do nothing and report the event as not handled.
	 */
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}

	// 初始化gridView
	private void setupGridView()
	{
		// Each page is a new grid of 3 columns, 46 px wide, or 69 px on a screen of exactly 480 by
		// 800. It has a transparent selector and 1 px spacing.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		int phoneScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int phoneScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		gridView = new GridView(getApplicationContext());
		gridView.setNumColumns(3);
		gridView.setColumnWidth(46);
		if (phoneScreenWidth == 480 && phoneScreenHeight == 800)
		{
			// 480*800
			gridView.setColumnWidth(69);
		}
		gridView.setGravity(Gravity.CENTER);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);

		gridView.setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE)
				{
					System.out.println(AntilazyLoad.class);
				}
			}

			// 将gridview中的触摸事件回传给gestureDetector
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Touches on the grid go to the gesture detector so that a swipe over the cells
				// still turns the page; the detector's result decides whether the grid treats the
				// touch as consumed.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE)
				{
					System.out.println(AntilazyLoad.class);
				}
			}

			// gridView中的每一个item的点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A tap rebuilds the adapter with the tapped position and records it. For example,
				// tapping the third cell sets selectedIndex to 2 and hasSelected to true.
				adapter = new CallWarAdapter(getApplicationContext(), warList, position);
				selectedIndex = position;
				hasSelected = true;
				gridView.setAdapter(adapter);
			}
		});
		gridView.setLayoutParams(lp);
	}
	/**
	 * 作用：向左或向右滑时触发的动作
	 */
	@Override
	public boolean onFling(MotionEvent firstEvent, MotionEvent currentEvent, float velocityX, float velocityY)
	{
		// Only horizontal travel counts, with a 120 px threshold, and velocity is ignored. For
		// example, a finger moving from x 400 to x 250 travels 150, which is a left swipe to the
		// next page, and pages stop at 10. A right swipe goes back one page unless already on page
		// 1.
		boolean result = false;
		// 向左滑动
		if (firstEvent.getX() - currentEvent.getX() > 120.0F)
		{
			if (!noMore)
			{
				hasSelected = false;
				if (10 != pageIndex)
				{
					// The new grid must exist before loadWarList runs, because the page-mode reply
					// adds gridView to the flipper.
					setupGridView();
					pageIndex++;
					slideDirection = "left";
					loadWarList(2);
					insertIndex = 1;
				}
			}
			else
			{
				inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				popupView = inflater.inflate(R.layout.kjb_exe_pop_canot_self, null);
				((TextView)popupView.findViewById(R.id.cwlist_noguy)).setText(getString(R.string.kjb_exe_text_no_more_call_war_person));
				popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.showAtLocation(chooseHimText, Gravity.CENTER, -1, -1);
				// 弹窗1s后消失
				popupTask = new TimerTask() {
					{
						if (Boolean.FALSE)
						{
							System.out.println(AntilazyLoad.class);
						}
					}

					@Override
					public void run()
					{
						Message message = new Message();
						message.what = 7;
						handler.sendMessage(message);
					}
				};
				if (popupTimer != null)
				{
					popupTimer.cancel();
				}
				popupTimer = new Timer(true);
				popupTimer.schedule(popupTask, 1000L, 1000L);
			}
			result = true;
		}
		else if (firstEvent.getX() - currentEvent.getX() < -120.0F)
		{
			// Moving back always clears noMore, since later pages exist again once the user has
			// left the last one.
			noMore = false;
			if (1 != pageIndex)
			{
				hasSelected = false;
				slideDirection = "right";
				setupGridView();
				pageIndex--;
				loadWarList(2);
				insertIndex = 1;
			}
			// Any swipe past the threshold reports true, even when the page limit means no request
			// was sent.
			result = true;
		}
		return result;
	}
	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		// Touches elsewhere on the activity are fed to the same detector, so a swipe outside the
		// grid also turns the page.
		return gestureDetector.onTouchEvent(me);
	}
	@Override
	public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY)
	{
		return false;
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e)
	{
	}
	@Override
	public void onShowPress(MotionEvent e)
	{
	}

}
