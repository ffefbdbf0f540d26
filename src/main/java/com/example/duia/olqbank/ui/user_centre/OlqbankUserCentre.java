/*
 * Drives the "My" screen: on create and on each resume it shows either a login prompt or the
 * stored user's name, registration date, avatar and push-switch state, then syncs feedback. One
 * onClick handles every tap: it opens other screens, toggles push binding behind a two-second
 * throttle, rates or shares the app, or starts the avatar flow. That flow chains through
 * onActivityResult: camera (50) or gallery (60) leads to a 200-pixel square crop (70), whose file
 * is uploaded, and handleLoginCallback or onUploadFailed deal with a successful or failed upload.
 * userId, photoUri and avatarBitmap carry state between these steps.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.PreferenceHelper;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.handler.CentreHandler;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.utils.AppPrefs;
import com.example.duia.olqbank.utils.AppUtils;
import com.example.duia.olqbank.utils.ImageUtils;
import com.example.duia.olqbank.utils.IntentUtils;
import com.example.duia.olqbank.utils.NetUtils;
import com.example.duia.olqbank.utils.UserUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.EActivity;

@EActivity
public class OlqbankUserCentre extends BaseActivity implements View.OnClickListener{
	private RelativeLayout topicDifficultyLayout;//题目设置布局
	private RelativeLayout feedbackLayout;//意见反馈
	private RelativeLayout goodLayout;//给我点赞
	private RelativeLayout aboutLayout;//关于
	private RelativeLayout shareLayout;//分享
	private RelativeLayout settingLayout;// 消息通知
	
	OlqbankUserCentre activity;
	private TextView titleText;
	private ImageView rightBarImage;
	private ImageView pushSwitchImage;
	private LinearLayout titleBarLayout;
	private LinearLayout noLoginLayout;//未登陆情况
	private RelativeLayout editUserInfoLayout;//修改用户信息
	private RelativeLayout boutiqueLayout;//精品推荐
	CircleImageView avatarView;//用户头像
	private TextView nameText;//用户名
	private TextView registDateText;//注册日期
	ImageView umengRedImage;
	private int createNum=0;
	private Uri photoUri;
	private File tempFile;
	/**
	 * Directory for camera captures. updateLoginView and handleLoginCallback build the same
	 * external-storage path by hand for the cached avatar photo<userId>.jpg, so a change here must
	 * be matched there.
	 */
	final static File PIC_DIR = new File(Environment
			.getExternalStorageDirectory() + "/TIKU/picImages/");
	/**
	 * Absolute path of the pending camera file, kept as a string so it can go into the saved-state
	 * bundle and rebuild photoUri after the activity is recreated.
	 */
	private String tempPath;
	File finalFile;
	Bitmap bitmap;
	private Bitmap avatarBitmap;
	/**
	 * Id of the first stored user, set when the logged-in view is filled. It names the avatar
	 * files and is the id bound for push, and it stays 0 until a logged-in view has been shown.
	 */
	int userId;
	/**
	 * Time of the last accepted push-switch tap, in milliseconds; rejected taps leave it
	 * unchanged.
	 */
	long lastClickTime = 0;
	Handler handler = new CentreHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olqbank_user_centre);
		activity = this;
		findViews();
		initTitle();
		// Views must be found before the title, login view and listeners use them. updateLoginView
		// runs again in onResume, so on first start it runs twice.
		updateLoginView();
		setClickListeners();
	}
	/**
	 * 更新登录视图
	 */
	private void updateLoginView() {
		// Login state comes only from the "is_login" preference; the profile itself is the first
		// Users row in the local database.
		if(AppPrefs.getBoolean(activity, "is_login", false)){
			noLoginLayout.setVisibility(View.GONE);
			editUserInfoLayout.setVisibility(View.VISIBLE);
			Users loginUser = null;
			try {
				loginUser = UserInfo_DB.getDB(activity).findFirst(
						Selector.from(Users.class));
				// A DbException skips the rest of the profile filling, but the push-switch part
				// below still runs.
				userId = loginUser.getId();
				String name = loginUser.getUsername();
				String picUrl = loginUser.getPicUrl();
				String registDate = loginUser.getRegistDate();
				// 无网络时使用本地保存的头像，否则下载头像
				if(!NetUtils.isConnected(activity)){
					// Offline, the avatar is read from the file handleLoginCallback saved,
					// photo<userId>.jpg; if that fails to load, the bundled default picture is
					// shown.
					Bitmap imageBitmap = ImageUtils.loadBitmap("file://"+
							Environment.getExternalStorageDirectory() +
							"/TIKU/picImages/photo"+userId+".jpg");
					if (imageBitmap == null) {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.olqbank_tx);
						avatarView.setImageBitmap(bitmap);
					} else {
						avatarView.setImageBitmap(imageBitmap);
					}
				}else{
					// Online, AvatarLoader fetches the avatar from picUrl on a new thread.
					new Thread(new AvatarLoader(this, picUrl)).start();
				}
				nameText.setText(name);
				registDateText.setText(registDate+",我们邂逅");
			} catch (DbException e) {
				e.printStackTrace();
			}
			PreferenceHelper helper = new PreferenceHelper(activity);
			Map<String, Object> map = helper.getMap("shareName");
			// The switch icon changes only when the stored map holds the bind flag; otherwise it
			// keeps whatever image it had.
			if(map != null && map.get("jpushAliasIsBind") != null){
				boolean isBind = (Boolean) map.get("jpushAliasIsBind");
				if(isBind){
					pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_on);
				}else{
					pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_off);
				}
			}
		}else{
			noLoginLayout.setVisibility(View.VISIBLE);
			editUserInfoLayout.setVisibility(View.GONE);
			// Logged out, the switch always shows off regardless of any stored bind flag.
			pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_off);
		}
	}
	/**
	 * 根据id查找视图
	 */
	private void findViews(){
		topicDifficultyLayout = (RelativeLayout) this.findViewById(R.id.rl_centre_topic_difficulty);
		feedbackLayout = (RelativeLayout) this
				.findViewById(R.id.rl_centre_umeng_feedback);
		goodLayout = (RelativeLayout) this.findViewById(R.id.rl_centre_good);
		aboutLayout = (RelativeLayout) this.findViewById(R.id.rl_centre_about);
		settingLayout = (RelativeLayout) this.findViewById(R.id.rl_centre_setting);
		shareLayout = (RelativeLayout) this.findViewById(R.id.rl_centre_fenxiang);
		boutiqueLayout = (RelativeLayout) this.findViewById(R.id.olqbank_boutique);
		pushSwitchImage = (ImageView) this.findViewById(R.id.olqban_tuisong_ioc);
		titleText = (TextView) this.findViewById(R.id.olqbank_answer_bar_title);
		rightBarImage = (ImageView) this.findViewById(R.id.olqbank_answer_right_bar);
		titleBarLayout = (LinearLayout) this.findViewById(R.id.title_bar_qb);
		noLoginLayout = (LinearLayout) this.findViewById(R.id.ll_center_no_login);
		editUserInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_center_editUserInfo);
		avatarView = (CircleImageView) this.findViewById(R.id.iv_usercenter_pic);
		nameText = (TextView) this.findViewById(R.id.tv_usercenter_name);
		registDateText = (TextView) this.findViewById(R.id.tv_regist_date);
		umengRedImage = (ImageView) findViewById(R.id.iv_umeng_res_red);
		if("congye_olqbank".equals("zhengquan_olqbank")){
			topicDifficultyLayout.setVisibility(View.GONE);
		}
	}

	private void initTitle() {
		titleText.setText("我的");
		rightBarImage.setVisibility(View.GONE);
        de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
	}
	/**
	 * Declared for Object, so an event of any type posted to the default bus is delivered here on
	 * the main thread and turns the switch icon on. Registration happens in initTitle and ends in
	 * onDestroy.
	 */
	public void onEventMainThread(Object event) {
		pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_on);
	}
	/**
	 * 为控件设置点击事件监听器
	 */
	private void setClickListeners() {
		topicDifficultyLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		goodLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		editUserInfoLayout.setOnClickListener(this);
		boutiqueLayout.setOnClickListener(this);
		titleBarLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		noLoginLayout.setOnClickListener(this);
	}
	private void syncFeedback() {
		FeedbackAgent agent = new FeedbackAgent(activity);
		// Pulls the feedback conversation on every resume; the result goes to
		// FeedbackSyncCallback.
		agent.getDefaultConversation().sync(new FeedbackSyncCallback(this));
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_centre_topic_difficulty) {// 设置题目难度
			IntentUtils.startActivity(activity, OlqbankChoosediffActivity.class);
		} else if (id == R.id.rl_centre_umeng_feedback) {// 友盟反馈
			MobclickAgent.onEvent(this, "我的", "意见反馈");
			IntentUtils.startActivity(activity, UmengFeedBackActivity.class);
		} else if (id == R.id.rl_centre_good) {// 给我点赞
			try {
				// Opens the app's store page through a market URI built from the package name. Any
				// exception, such as no app handling that URI, is caught and only printed.
				Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName(activity));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.rl_centre_about) {// 关于
			IntentUtils.startActivity(activity, OlqbankAboutActivity.class);
		} else if (id == R.id.rl_centre_setting) {// 消息通知
			long currentTime = System.currentTimeMillis();
			// 两秒内重复点击只提示
			if (currentTime - lastClickTime < 2000) {
				ToastUtils.show(this,"别着急，等会再点", Toast.LENGTH_SHORT);
			}else{
				lastClickTime = currentTime;
				MobclickAgent.onEvent(this, "我的", "推送提醒");
				if(AppPrefs.getBoolean(activity, "is_login", false)){
					// A missing "shareName" map or bind flag counts as not bound.
					Map<String, Object> bindMap = new PreferenceHelper(activity).getMap("shareName");
					boolean isBind = bindMap != null && Boolean.TRUE.equals(bindMap.get("jpushAliasIsBind"));
					// Bound means unbind, otherwise bind to userId. The icon is set right away
					// without waiting for the outcome of the call.
					if(isBind){
						DisplayUtils.unbindPushAlias(this);
						pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_off);
					}else{
						DisplayUtils.bindPushAlias(this, userId);
						pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_on);
					}
				}else{
					// Logged-out users are sent to the login screen instead of toggling anything.
					startActivity(new Intent(activity, OlqbankLoginActivity_.class));
				}
			}
		} else if (id == R.id.rl_centre_fenxiang) {// 分享
			showShareDialog();
		} else if (id == R.id.title_bar_qb) {// 返回
			finish();
		} else if (id == R.id.iv_usercenter_pic) {//用户头像
			showPhotoDialog();
		} else if (id == R.id.ll_center_no_login) {//未登录
			startActivity(new Intent(activity, OlqbankLoginActivity_.class));
		} else if (id == R.id.rl_center_editUserInfo) {//修改用户信息
			IntentUtils.startActivity(activity, OlabankEditInfoActivity_.class);
		} else if (id == R.id.olqbank_boutique) {//精品推荐
			IntentUtils.startActivity(activity, Olqbank_productActivity.class);
		}
	}
	/**
	 * 选择图片对话框
	 */
	private void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Button alumPic = (Button) view.findViewById(R.id.btn_pics);
		Button takePhoto = (Button) view.findViewById(R.id.btn_paizhao);
		Button cancel = (Button) view.findViewById(R.id.btn_cancle);
		cancel.getPaint().setFakeBoldText(true);
		
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height together with full width places the dialog at the bottom
		// edge. onWindowAttributesChanged applies the edited attributes before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		//选择相册
		alumPic.setOnClickListener(new PicsDialogListener(this,dialog));
		//选择相机
		takePhoto.setOnClickListener(new CameraDialogListener(this,dialog));
		//取消
		cancel.setOnClickListener(new CancelDialogListener(this,dialog));
	}

	/**
	 * 从相册选择
	 */
	final void pickFromGallery() { 
	    Intent intent = new Intent(Intent.ACTION_PICK, 
	    		android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
	    // 60 is the gallery request code handled in onActivityResult.
	    startActivityForResult(intent, 60); 
	}
	
	/**
	 * 拍照获取相片
	 */
	final void takePhoto() {
		Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (!PIC_DIR.exists()) {
			PIC_DIR.mkdirs();
		}
		// The file is created before the camera starts so its URI can be passed as EXTRA_OUTPUT. A
		// failed createNewFile is only printed and the intent still goes out. Two captures in the
		// same second share a name, and the existing file is reused.
		tempFile = new File(PIC_DIR,createPhotoFileName());
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		tempPath = tempFile.getAbsolutePath();

		photoUri = Uri.fromFile(tempFile);

		picIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
		// 50 is the camera request code. The picture is then expected at photoUri rather than in
		// the result intent.
		startActivityForResult(picIntent,50);
	}
	
	/**
	 * Sends the file as the request body with a MIME type derived from its name, plus the user id
	 * and a fixed "jpg" type. The call is enqueued, so this returns at once and UploadCallback
	 * receives the response later.
	 */
	public void uploadAvatar(int userId,File file){
		RequestBody requestBody = RequestBody.create(
				MediaType.parse(AppUtils.getMimeType(file.getName())), file);
		Map<String, Object> params = new HashMap<>();
		params.put("id", userId);
		params.put("fileType", "jpg");
		ApiClient.getService().uploadUserPic(params, requestBody).enqueue(new UploadCallback(this));
	}
	
	public void handleLoginCallback(Callback_login callbackLogin){
		LogUtils.e("success:"+callbackLogin.toString());
		// On success the cropped picture (avatarBitmap) is saved and shown.
		dismissProgressDialog();
		showToast(callbackLogin.getStateInfo());
		// State 0 counts as success; any other state only shows the server's message.
		if(callbackLogin.getState() == 0){//成功后刷新本地用户信息
			try {
				Users loginUser = UserInfo_DB.getDB(getApplicationContext()).findFirst(Selector.from(Users.class));
				// The server's new picture URL is written into the stored user before
				// UserUtils.refresh runs.
				loginUser.setPicUrl(callbackLogin.getResInfo().getPicUrl());
				UserInfo_DB.getDB(getApplicationContext()).saveOrUpdate(loginUser);
				UserUtils.refresh(activity);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Saving under photo<userId>.jpg is what lets updateLoginView show this picture later
			// when offline.
			ImageUtils.saveBitmap(avatarBitmap, Environment
					.getExternalStorageDirectory() + "/TIKU/picImages", 
					"photo" + userId + ".jpg");
			avatarView.setImageBitmap(avatarBitmap);
			dismissProgressDialog();
			Users user=null;
			try {
				user=UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			// The user is read again so the fresh picUrl is used to download the server's copy in
			// the background.
			userId=user.getId();
			String picUrl = user.getPicUrl();
			new Thread(new AvatarLoader(this, picUrl)).start();
		}
	}
	
	public void onUploadFailed(){
		showToast("---头像上传失败---");
		dismissProgressDialog();
	}
	@SuppressWarnings("deprecation")
	public void cropImage(Uri uri,int length){
		// A null URI shows the failure toast and starts no crop.
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			// aspectX and aspectY of 1 with outputX and outputY equal to length give a square;
			// both callers pass 200, so the result is 200×200. return-data false asks for the
			// result in the EXTRA_OUTPUT file, not in the intent.
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", length);
			intent.putExtra("outputY", length);
			intent.putExtra("return-data", false);
			DateUtil.ensureDir(DateUtil.getCacheDir());
			// This path must match the one read in the request-70 branch. With userId 42, both
			// build getCacheDir() + "photo142.jpg".
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
					(new File(DateUtil.getCacheDir()+"photo1" + userId + ".jpg")));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 70);
		}else{
			showToast("--头像上传失败--");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 50：拍照，60：相册，70：裁剪，1111：推送设置
		switch (requestCode) {
		case 50:
			// Any result other than cancel goes on to crop photoUri. onRestoreInstanceState
			// rebuilds that URI from tempPath if the activity was recreated while the camera was
			// open.
			if (resultCode == Activity.RESULT_CANCELED) {
				return;
			} else {
				//裁剪图片
				Log.i("createnum", ""+createNum);
				cropImage(photoUri,200);
			}
			break;
		case 60:
			// Gallery picks need RESULT_OK and a URI in data; the picked image is cropped instead
			// of a camera file.
			if (resultCode != Activity.RESULT_OK || data == null ||
			data.getData()==null) {
				return;
			}
			cropImage(data.getData(),200);
			break;
			
		case 70:
			Log.i("CUT_PHOTO", ""+resultCode);
			if(resultCode != Activity.RESULT_OK){
				return;
			}
			// The crop also needs a non-null data intent. avatarBitmap is decoded before uploading
			// so handleLoginCallback has the picture to save and show.
			if(data != null){
				File cropFile = new File(DateUtil.getCacheDir() + "photo1" + userId + ".jpg");
				avatarBitmap = BitmapFactory.decodeFile(cropFile.getPath());
				uploadAvatar(userId,cropFile);
			}
			break;
		case 1111:
			// Request 1111 only turns the icon on, whatever the result code.
			pushSwitchImage.setImageResource(R.drawable.olqbank_234g_btn_on);
			break;
		default:
			break;
		}
		// The early returns above skip this super call.
		super.onActivityResult(requestCode, resultCode, data);
	}
	//创建照片的名字
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal, so names are IMG_, then eight date digits, an underscore,
		// six time digits and .jpg; they are unique only to the second.
		SimpleDateFormat format = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		String fileName = format.format(date) + ".jpg";
		return fileName;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceState");
		// tempPath and finalFile survive recreation through the bundle; on restore, only tempPath
		// is turned back into photoUri.
		outState.putString("temppath", tempPath);
		outState.putSerializable("finalfile", finalFile);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceState");
		tempPath = savedInstanceState.getString("temppath");
		if (tempPath != null) {
			photoUri = Uri.fromFile(new File(tempPath));
		}
		finalFile = (File) savedInstanceState.getSerializable("finalfile");
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the login state here shows changes made in the login or edit screens once the
		// user returns.
		updateLoginView();
		syncFeedback();
	}
	private void showShareDialog() {
		final String imageName = "qbank_offline_ioc.jpg";
		// 本地没有分享图标时先保存一份
		if (!DateUtil.exists(imageName)) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher1);
			DateUtil.saveBitmap(icon, "qbank_offline_ioc", new Handler());
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher1,getResources().getString(R.string.qbank_app_name));
		oks.setTitle(getResources().getString(R.string.sheak_string));
		// The title link, the shared link and the site link all point to the same store page built
		// from this app's package name.
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname="+activity.getPackageName());
		oks.setText(getResources().getString(R.string.qbank_app_name));
		oks.setImagePath(DateUtil.cachePath + imageName);
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname="+activity.getPackageName());
		oks.setComment(getResources().getString(R.string.qbank_app_name));
		oks.setSite(getResources().getString(R.string.qbank_app_name));
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname="+activity.getPackageName());
		oks.setVenueName(getResources().getString(R.string.qbank_app_name));
		oks.setVenueDescription(getResources().getString(R.string.qbank_app_name));
		// Share results go to ShareCallback, and setDialogMode shows the platform list as a
		// dialog.
		oks.setCallback(new ShareCallback(activity));
		oks.setDialogMode();

		// 启动分享GUI
		oks.show(this);
	}
}
