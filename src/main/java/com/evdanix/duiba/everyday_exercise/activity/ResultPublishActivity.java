/*
 * Shows the signed-in user's result for one daily exercise topic, optionally set against an
 * opponent, and lets the user share it. onCreate reads the topic id from the intent, binds the
 * views, then sends a getUserScore request; its callback saves the returned UserResult locally,
 * keeps it in a field and hands it to showResult, which fills the header, the user's own stats
 * and, when there is an opponent, the opponent panel. Confirm clicks choose a share text from the
 * opponent id, appStatus and rank, then call share. share either hands off to TopicNavigator or
 * opens a share dialog. That dialog's extra listener uploads a share image and publishes an in-app
 * topic whose body is the share text plus the upload response.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.entity.UserResult;
import com.evdanix.duiba.everyday_exercise.entity.UserScore;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.util.ShareHelper;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.db.CategoryAppTypeDao;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.DateUtils;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.util.StringUtil;
import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ResultPublishActivity extends BaseActivity{
	
	// top bar
	private LinearLayout closeLayout;
	/**
	 * Filled by showResult with the month and day from the result's start time, followed by the
	 * paper name.
	 */
	private TextView titleView;
	
	// user result area
	private SimpleDraweeView myImage;
	private TextView myNameView;
	private TextView myAccuracyView;
	private TextView myResultView;
	
	// yourself result area
	private SimpleDraweeView yourselfImage;
	private LinearLayout yourselfLayout;
	private TextView yourselfNameView;
	private TextView yourselfAccuracyView;
	private TextView yourselfResultView;
	
	// pk result
	private SimpleDraweeView pkResultImage;
	private TextView pkResultView;
	private TextView alertView;
	private TextView alertView02;
	
	// bottom area
	private TextView seeTopicView;
	private TextView confirmView;
	/**
	 * Set in the score callback and null until then, or when the server returns no result; confirm
	 * clicks do nothing while it is null.
	 */
	private UserResult userResult ;
	
	// other
	private int topicId;
	private Resources resources;
	private String shareTitle;
	private String shareContent;
	/**
	 * Copied from the loaded result in the score callback; the confirm handler uses values 6, 7
	 * and 8 to pick fixed share texts.
	 */
	private int appStatus;
	/**
	 * Both start empty and are read from AppConfig in showResult, which runs right after
	 * userResult is set, so any share click (which needs userResult) already sees the loaded name.
	 */
	private String userAvatarUrl = "";
	private String userName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_exe_activity_result_publish);
		
		loadIntentData();
		
		bindViews();

		// Both ids go to the API as strings; the topic id comes from loadIntentData, so that must
		// run first.
		Call<BaseModle<UserScore>> call = ExerciseApi.getService(mContext).getUserScore(String.valueOf(AppConfig.getUserId(mContext)),String.valueOf(topicId));
		call.enqueue(new ApiCallback<BaseModle<UserScore>>(this.getApplicationContext()) {
			 public void onSuccess(BaseModle<UserScore> modle) {
				 	UserResult userResult = modle.getResInfo().getUserResult();
					if (userResult!=null){
				 		userResult.getUserKv();
						try {
							// Keeps a local copy of the result; a DbException is only printed, and
							// the screen is still filled.
							DB.getDB(getApplicationContext()).saveOrUpdate(userResult);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}

					// The dialog is dismissed before the null check, so the spinner also closes
					// when no result came back.
					dismissProgressDialog();
				 	ResultPublishActivity.this.userResult = userResult;
				 	// With no result the screen keeps the state bindViews left, with all opponent
				 	// parts hidden and no texts filled.
				 	if (userResult == null) {
				 		return;
				 	}
				 	// Stored before showResult so the confirm handler can choose a share text
				 	// without another request.
				 	appStatus =userResult.getAppStatus();
					showResult(userResult);
			 }
			@Override
			public void onFailure() {
			dismissProgressDialog();
			}
		 });
		// Hands the call to BaseActivity through addCall.
		addCall(call);
		// The dialog is shown after enqueueing; both callback paths dismiss it.
		showProgressDialog();
		// Listeners are attached right away, but the confirm button does nothing until userResult
		// arrives.
		setClickListeners();
}
	// close -> finish
	// 查看本题 -> jumpto exercise topic
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the same string resource in onPause, so start and end events pair up.
		MobclickAgent.onPageStart(getString(R.string.kjb_exe_text_evryday_exercis_anser_publish)); //统计页面
		MobclickAgent.onResume(this.getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getString(R.string.kjb_exe_text_evryday_exercis_anser_publish));
		MobclickAgent.onPause(this.getApplicationContext());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Expects a Bundle under the "bundle" extra; when "intValue" is missing, topicId falls back to
	 * 0.
	 */
	private void loadIntentData() {
		// Cached for the span colours that showResult applies.
		resources = getResources();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		topicId=  bundle.getInt("intValue",0);
	}
	
	/**
	 * Looks up every view once; the opponent layout, PK image and PK text start hidden so nothing
	 * about an opponent shows until showResult decides.
	 */
	private void bindViews() {
		closeLayout = (LinearLayout) this.findViewById(R.id.result_publish_after_close_layout);
		titleView =  (TextView) this.findViewById(R.id.result_publish_title_tv);
		
		// user result area
		myImage = (SimpleDraweeView) this.findViewById(R.id.result_publish_myself_img_riv);
		myNameView = (TextView) this.findViewById(R.id.result_publish_myself_name_tv);
		myAccuracyView = (TextView) this.findViewById(R.id.result_publish_myself_accuracy_tv);
		myResultView =  (TextView) this.findViewById(R.id.result_publish_myself_result_tv);
		// yourself result area
		yourselfImage = (SimpleDraweeView) this.findViewById(R.id.result_publish_yourself_img_riv);
		yourselfLayout =  (LinearLayout) this.findViewById(R.id.result_publish_yourself_layout);
		yourselfLayout.setVisibility(View.GONE);
		yourselfNameView =  (TextView) this.findViewById(R.id.result_publish_yourself_name_tv);
		yourselfAccuracyView =  (TextView) this.findViewById(R.id.result_publish_yourself_accuracy_tv);
		yourselfResultView =  (TextView) this.findViewById(R.id.result_publishr_yourself_result_tv);
		// pk result
		pkResultImage = 
				(SimpleDraweeView) this.findViewById(R.id.result_publish_pk_result_iv);
		pkResultImage.setVisibility(View.GONE);
		pkResultView =  (TextView) this.findViewById(R.id.result_publish_pk_result_tv);
		pkResultView.setVisibility(View.GONE);
		alertView =
				(TextView) this.findViewById(R.id.result_publish_result_alert_tv);
		alertView02 =
				(TextView) this.findViewById(R.id.result_publish_result_alert_tv02);
		// bottom area
		seeTopicView = (TextView) this.findViewById(R.id.result_publish_see_topic_yv);
		confirmView = (TextView) this.findViewById(R.id.result_publish_result_alert_confirm_tv);
	}
	
	/**
	 * Only these three views react to taps; all of them share the single listener below.
	 */
	private void setClickListeners() {
		closeLayout.setOnClickListener(clickListener);
		seeTopicView.setOnClickListener(clickListener);
		confirmView.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
        public void onClick(View v) {
			
			// Dispatches on view id: close finishes the screen, "see topic" opens the topic and
			// finishes, and confirm runs the share flow.
			int id = v.getId();
			if (id == R.id.result_publish_after_close_layout) {
				finish();
				return;
			}
			if (id == R.id.result_publish_see_topic_yv) {
				// Opens the same topic this screen was started for, then closes this result
				// screen.
				ExerciseNavigator.openTopic(ResultPublishActivity.this, topicId,null,0);
				finish();
				return;
			}
			if (id == R.id.result_publish_result_alert_confirm_tv) {
				//点击进入分享流程
				if (userResult == null) {
					return;
				}
				// A zero status is read again from the loaded result before the switch.
				if(appStatus==0)
				{
				appStatus =userResult.getAppStatus();
				}
		
				// A nonzero duId means there was an opponent: statuses 6, 7 and 8 map to fixed
				// texts, and any other status falls back to the rank-based text.
				if (userResult.getDuId() != 0) {
					switch (appStatus) {
					
					case 6:
						share(getString(R.string.kjb_exe_text_poor)+" "+userName+getString(R.string.kjb_exe_text_poor_after_text));
						break;
					case 7:
						share(getString(R.string.kjb_exe_text_share_call_war_wuming));
						break;
					case 8:
						share(getString(R.string.kjb_exe_text_share_chengwang_baikou)
								+userName+" "+getString(R.string.kjb_exe_text_share_chengwang_baikou_after_text));
						break;
					default:
						// sortNum is zero-based and shown plus one; for example sortNum 4 yields
						// rank 5 in the text. Values 0 to 20 (ranks 1 to 21) use the ranking text,
						// values above 20 use the app-name text, and a negative value shares
						// nothing.
						int sortNum = userResult.getSortNum();
						if (sortNum <= 20 && sortNum >= 0) {
							share(getString(R.string.kjb_exe_text_share_call_war_up_ranking)+" "+userName+" "
									+getString(R.string.kjb_exe_text_share_call_war_up_ranking_after_text)+" "+(sortNum+1)+" "
									+getString(R.string.kjb_exe_text_share_call_war_up_ranking_after_text2));
						} else if (sortNum > 20) {
							share(StringUtil.concat(getString(R.string.kjb_exe_text_share_call_war_no_ranking),
									getString(R.string.kjb_self_app_name),
									getString(R.string.kjb_exe_text_share_call_war_no_ranking_sub)
									,getString(R.string.kjb_self_app_name),
									getString(R.string.kjb_exe_text_share_call_war_no_ranking_sub_2)));
						}
						break;
					}
				} else {
					//没有对手
					int sortNum = userResult.getSortNum();
					if(sortNum <= 20 && sortNum>=0) {
						share(getString(R.string.kjb_exe_text_share_call_war_up_ranking)+" "+userName+" "
								+getString(R.string.kjb_exe_text_share_call_war_up_ranking_after_text)+(sortNum+1)+" "
								+getString(R.string.kjb_exe_text_share_call_war_up_ranking_after_text2));
                        } else if (sortNum > 20) {
						share(StringUtil.concat(getString(R.string.kjb_exe_text_share_call_war_no_ranking),getString(R.string.kjb_self_app_name),
								getString(R.string.kjb_exe_text_share_call_war_no_ranking_sub),
								getString(R.string.kjb_self_app_name),
								getString(R.string.kjb_exe_text_share_call_war_no_ranking_sub_2)));
					}
				}
			}
		}
	};
	
	/**
	 * Fills the whole screen from one result; it runs only from the score callback and always with
	 * a non-null result.
	 */
	private void showResult(UserResult userResult) {
		String staTimeStr = userResult.getStaTimeYMD();
		// The start time must split on "-" into at least three parts; parts 1 and 2 become month
		// and day, so "Y-M-D" gives M plus the month label and D plus the day label. Fewer parts
		// throw.
		String[] staTimeStrs = staTimeStr.split("-");
		String dateStr = staTimeStrs[1] + getString(R.string.kjb_exe_text_month) + 
								staTimeStrs[2] + getString(R.string.kjb_exe_text_day);
		String paperStr = userResult.getPaperName();
		titleView.setText(dateStr + " " + paperStr);
		userAvatarUrl = AppConfig.getUserAvatar(mContext);
		userName = AppConfig.getUserName(mContext);
		// A non-empty avatar path is expanded to a full URL and loaded with the default user
		// drawable as placeholder and failure image; an empty one shows the drawable directly.
		if(!TextUtils.isEmpty(userAvatarUrl)){
			ImageLoader.loadImage(this.getApplicationContext(), myImage, ImageLoader.parseUri(ImageUrls.getFullUrl(this.getApplicationContext(), userAvatarUrl, "")), myImage.getLayoutParams().width, myImage.getLayoutParams().height,
								getResources().getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true,180,0,0);
		}else{
			myImage.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
		}
		myNameView.setText(userName);
		myAccuracyView.setText(getString(R.string.kjb_exe_accuracy) + " " + userResult.getUpre() + "%");
		myResultView.setText(getString(R.string.kjb_exe_false_use_time) + " " + DateFormatter.formatUseTime(userResult.getUpUseTime()));
		// Shows the rank one-based, matching the share texts, next to the count from getDoNum.
		alertView.setText(""+(userResult.getSortNum()+1));
		alertView02.setText(""+userResult.getDoNum());     
		// duId 0 means no opponent, so every opponent view stays hidden; otherwise the opponent
		// layout and the PK text are shown, and the PK image always stays hidden.
		if (userResult.getDuId() == 0) {
			pkResultImage.setVisibility(View.GONE);
			yourselfLayout.setVisibility(View.GONE);
			pkResultView.setVisibility(View.GONE);
		} else {
			yourselfLayout.setVisibility(View.VISIBLE);
			pkResultImage.setVisibility(View.GONE);
			pkResultView.setVisibility(View.VISIBLE);
			// Each branch builds one sentence and colours parts of it. The span bounds come from
			// the first occurrence of marker strings inside that sentence, so every marker must
			// appear, in order, in the composed text. A user or opponent name that contains a
			// marker shifts the bounds.
			if (userResult.getWin()==-4) {
				String str = getString(R.string.kjb_exe_bao_this_time_answer_topic)+" "+userName+
						" "+getString(R.string.kjb_exe_text_yu) + " " + userResult.getDuName()
						 + getString(R.string.kjb_exe_text_war_ping);
				SpannableStringBuilder style = new SpannableStringBuilder(str);  
				// Colours the text from one character after the ti marker up to the yu marker,
				// then from after yu up to the zhan2 marker.
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_ti)) + 1, 
						str.indexOf(getString(R.string.kjb_exe_text_yu)), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_yu)) + 1, 
						str.indexOf(getString(R.string.kjb_exe_text_zhan2)), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				pkResultView.setText(style);
			} 
			else if (userResult.getWin()!=0 && userResult.getWin()!=-3 && userResult.getWin()!=1 && userResult.getWin()!=-2) {
				String str = getString(R.string.kjb_exe_bao_this_time_answer_topic)+" "+userName+
						" "+getString(R.string.kjb_exe_false_licuo) + " " + userResult.getDuName();
				SpannableStringBuilder style = new SpannableStringBuilder(str);  
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_exe_green_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_ti)) + 1, 
						str.indexOf(getString(R.string.kjb_exe_text_li)), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 
						str.indexOf(getString(R.string.kjb_exe_false_cuo)) + 1, 
						str.length(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				pkResultView.setText(style);
			}else if (userResult.getWin()==1 || userResult.getWin()==-2) {
				String str = getString(R.string.kjb_exe_bao_this_time_answer_topic)+" "+userName+
						" "+getString(R.string.kjb_exe_false_licuo) + " " + userResult.getDuName();
				SpannableStringBuilder style = new SpannableStringBuilder(str);  
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_exe_green_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_ti)) + 1, 
						str.indexOf(getString(R.string.kjb_exe_text_li)), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 
						str.indexOf(getString(R.string.kjb_exe_false_cuo)) + 1, 
						str.length(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				pkResultView.setText(style);
			} else {
				// The remaining values, 0 and -3: red runs from after the ti marker through the
				// lose marker itself (end plus one), gray covers the rest.
				String str = getString(R.string.kjb_exe_bao_this_time_answer_topic)+
						" "+userName+" "+getString(R.string.kjb_exe_false_xi_fail) + " " + userResult.getDuName();
				SpannableStringBuilder style = new SpannableStringBuilder(str);  
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_ti)) + 1, 
						str.indexOf(getString(R.string.kjb_exe_text_lose)) + 1, 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_gray_l)), 
						str.indexOf(getString(R.string.kjb_exe_text_lose)) + 1, 
						str.length(), 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				pkResultView.setText(style);
				// Only this outcome relabels the confirm button; the click still runs the same
				// share flow.
				confirmView.setText(getString(R.string.kjb_exe_text_qiu_fuwei));
			}
			
			// The opponent avatar uses the same full-URL and placeholder rules as the user's own
			// avatar.
			final String pic_url = userResult.getPic_url();
			if(!TextUtils.isEmpty(pic_url)){
				ImageLoader.loadImage(this.getApplicationContext(), yourselfImage, ImageLoader.parseUri(ImageUrls.getFullUrl(this.getApplicationContext(), pic_url, "")), yourselfImage.getLayoutParams().width, yourselfImage.getLayoutParams().height,
						getResources().getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true,180,0,0);
			}else{
				yourselfImage.setImageURI(ImageLoader.resourceUri(R.drawable.kjb_lib_user));
			}
		}
	}
	private void share(String content) {
		// Title and content go into fields because the upload callback reads them later to build
		// the published topic.
		shareTitle = StringUtil.concat(getString(R.string.kjb_self_app_name), getString(R.string.kjb_exe_text_kjb_everyday_exe));
		shareContent = content;
		// Direct share hands off to TopicNavigator. Otherwise a share dialog opens, and its extra click
		// listener posts the result inside the app.
		if (AppConfig.isDirectShare(mContext)) {
			// The link is a download page keyed by this app's package name; the same URL is passed
			// several times to the share dialog.
			TopicNavigator.share(mContext, getString(R.string.kjb_exe_kjb_share), StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()), 
					getString(R.string.kjb_exe_share_img_url), content);
		} else {
			ShareHelper.showShareDialog(this.getApplicationContext(), getString(R.string.kjb_exe_kjb_share), StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()), 
					content, getString(R.string.kjb_exe_share_img_url), "", 
					StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()), 
					getString(R.string.kjb_exe_text_kjb_des), 
					StringUtil.concat(getString(R.string.kjb_exe_text_kjb_des_sub), getString(R.string.kjb_self_app_name)), 
					StringUtil.concat("http://a.app.qq.com/o/simple.jsp?pkgname=", getPackageName()), 
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The toast shows at once; the publish call only runs after the image
							// upload succeeds.
							showToast(getString(R.string.kjb_exe_text_shareing));
							ArrayList<File> f_list = new ArrayList<File>();
							// If share_img.jpg is already under the root path, it is uploaded as
							// is; otherwise the else branch first copies it out of the app's
							// assets.
							if (DateUtils.isFileExists(getApplicationContext(),"share_img.jpg")) {
								final File file = new File(DateUtils.getRootPath(ResultPublishActivity.this.getApplicationContext())+"share_img.jpg");
								f_list.add(file);
								Map<String, String> map = new HashMap<String, String>();
								// Form fields sent with the upload: the current user id and the
								// file type.
								map.put("userId", String.valueOf(AppConfig.getUserId(mContext)));
								map.put("fileType", "jpg");
								final Map<String,RequestBody> filesTemp = new HashMap<>();
								for (int i = 0; i < f_list.size(); i++) {
									RequestBody requestBody = RequestBody.create(MediaType.parse(AppConfig.getMimeType(f_list.get(i).getName())),
											f_list.get(i));
									filesTemp.put("file" + (i + 1) + "\"; filename=\"" // key also carries the file name for the multipart header
											+ f_list.get(i).getName(),
											requestBody);
								}
											// On success the upload's response text is appended to
											// the stored share content and becomes the body of the
											// published topic.
											ApiClient.getService(ResultPublishActivity.this.getApplicationContext()).uploadFiles(map, filesTemp).enqueue(new ApiCallback<BaseModle<String>>(ResultPublishActivity.this.getApplicationContext()) {
												public void onSuccess(BaseModle<String> modle) {
													dismissProgressDialog();
													String msg =modle.getResInfo();
													final String content = shareContent+msg;
													// Looks up the share category for the current group;
													// 0 means none was found, so a failure toast is
													// shown and nothing is published.
													int moudleId = CategoryAppTypeDao.getCategoryIdByGidAndCate(mContext, AppConfig.getGroupId(mContext), getString(R.string.kjb_lib_text_fenxiang));
													if(moudleId == 0){
														showToast(getString(R.string.kjb_exe_kjb_share_failed));
													}else{
														// Publishes with the user id, the stored title, the
														// combined content, the category id, a constant "1",
														// the group id and the app type.
														Call<BaseModle<Integer>> callshare = ApiClient.getService(ResultPublishActivity.this.getApplicationContext()).publishTopic(String.valueOf(AppConfig.getUserId(mContext)),
																shareTitle, content, String.valueOf(moudleId),String.valueOf(1), String.valueOf(AppConfig.getGroupId(mContext)), String.valueOf(AppConfig.getAppType(mContext)));
														callshare.enqueue(new ApiCallback<BaseModle<Integer>>(ResultPublishActivity.this.getApplicationContext()) {

															@Override
															public void onSuccess(
																	BaseModle<Integer> modle) {
																showToast(getString(R.string.kjb_exe_kjb_share_completed));
															}

															@Override
															public void onFailure() {
																dismissProgressDialog();
																showToast(getString(R.string.kjb_exe_kjb_share_failed));
															}
														});
														// Hands this second call to addCall as well.
														addCall(callshare);
													}
												}

												@Override
												public void onFailure() {
													// An upload failure only closes the dialog; the
													// publish step never runs.
													dismissProgressDialog();
													
												}
											});

							} else {
								// Copies share_img.jpg from assets into the root path. If opening
								// it fails, the stream stays null and nothing is written.
								AssetManager asset = getAssets();
								InputStream is = null;
								try {
								     is = asset.open("share_img.jpg");
								} catch (IOException e) {
								    e.printStackTrace();
								}
								if (is!=null) {
								Bitmap bitmap =BitmapFactory.decodeStream(is);  
								String rootPath = DateUtils.getRootPath(ResultPublishActivity.this.getApplicationContext());
								DateUtils.saveBitmap(bitmap, rootPath, "share_img.jpg");
								}
								// The existence check runs again, so the upload only happens when
								// the copy worked; otherwise the click ends after the toast.
								if (DateUtils.isFileExists(getApplicationContext(),"share_img.jpg")) {
									final File file = new File(DateUtils.getRootPath(ResultPublishActivity.this.getApplicationContext())+"share_img.jpg");
									f_list.add(file);
									Map<String, String> map = new HashMap<String, String>();
									map.put("userId", String.valueOf(AppConfig.getUserId(mContext)));
									map.put("fileType", "jpg");
									final Map<String,RequestBody> filesTemp = new HashMap<>();
									for (int i = 0; i < f_list.size(); i++) {
										RequestBody requestBody = RequestBody.create(MediaType.parse(AppConfig.getMimeType(f_list.get(i).getName())),
												f_list.get(i));
										filesTemp.put("file" + (i + 1) + "\"; filename=\"" // key also carries the file name for the multipart header
												+ f_list.get(i).getName(),
												requestBody);
									}
												// Same upload-then-publish sequence as the branch
												// above, only using the freshly copied file.
												ApiClient.getService(getApplicationContext()).uploadFiles(map, filesTemp).enqueue(new ApiCallback<BaseModle<String>>(getApplicationContext()) {
													public void onSuccess(BaseModle<String> modle) {
														dismissProgressDialog();
														String msg =modle.getResInfo();
														final String content = shareContent+msg;
														// A category id of 0 again stops the flow with a
														// failure toast.
														int moudleId = CategoryAppTypeDao.getCategoryIdByGidAndCate(mContext, AppConfig.getGroupId(mContext), getString(R.string.kjb_lib_text_fenxiang));
														if(moudleId == 0){
															showToast(getString(R.string.kjb_exe_kjb_share_failed));
														}else{
															Call<BaseModle<Integer>> callshare = ApiClient.getService(ResultPublishActivity.this.getApplicationContext()).publishTopic(String.valueOf(AppConfig.getUserId(mContext)),
																	shareTitle, content, String.valueOf(moudleId),String.valueOf(1), String.valueOf(AppConfig.getGroupId(mContext)), String.valueOf(AppConfig.getAppType(mContext)));
															callshare.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext()) {

																@Override
																public void onSuccess(
																		BaseModle<Integer> modle) {
																	showToast(getString(R.string.kjb_exe_kjb_share_completed));
																}

																@Override
																public void onFailure() {
																	dismissProgressDialog();
																	showToast(getString(R.string.kjb_exe_kjb_share_failed));
																}
															});
															addCall(callshare);
														}
													}

													@Override
													public void onFailure() {
														// As above, an upload failure only closes the
														// dialog.
														dismissProgressDialog();
														
													}
												});

								}
							}
						}
					});
		}
	}
}
