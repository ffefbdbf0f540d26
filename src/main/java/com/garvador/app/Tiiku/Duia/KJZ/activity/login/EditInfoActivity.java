package com.garvador.app.Tiiku.Duia.KJZ.activity.login;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.bean.LogintoPersonBean;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.api.ResultHandler;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.evdanix.tool_core.helper.ToastUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.FileUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.ImageUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.MediaUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StorageUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garvador.app.Tiiku.Duia.KJZ.view.ClearEditText;
import com.garvador.app.Tiiku.Duia.KJZ.view.EmailAutoCompleteTextView;
import com.garvador.app.Tiiku.Duia.KJZ.view.QrCodeWindow;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class EditInfoActivity extends BaseActivity {
	private static final int CAMERA_WITH_DATA = 50;// 拍照
	private static final int PHOTO_PICKED_WITH_DATA = 60;// 从相册中取

	private static final int CUT_PHOTO = 70;//剪切照片

	private UserInfoEntity user;
	private ClearEditText et_username, et_passwd;
	private EmailAutoCompleteTextView et_email;
	private CircleImageView ed_up_headtu;
	private TextView tvUp, bar_title, back_title, tv_bar_right;
	private LinearLayout action_bar_back, going;
	private ImageView iv_bar_right;
	private boolean is_login;
	private int user_Id;

	private static final File PHOTO_DIR = new File(StorageUtils.getStorageDir() + "/");
	private File tempFile;
	private Uri tempuri;
	private String temppath;
	private File finalfile;
	private String drr;
	private Bitmap picBitmap;
	private Button quit_bt;
	private PopupWindow popDialog = null;
	private RelativeLayout rl_all;
	private QrCodeWindow ewm_Window;
	private int createnum = 0;
	private int currentindex;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_edit_info);
	}

	@Override
	public void initResources() {
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("编辑用户信息");
        MobclickAgent.onResume(this);
		showUserInfo();
		Intent intent = getIntent();
		currentindex = intent.getIntExtra("index", -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("编辑用户信息");
        MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		quit_bt = (Button) findViewById(R.id.quit_bt);
		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		ed_up_headtu = (CircleImageView) findViewById(R.id.ed_up_headtu);
		going = (LinearLayout) findViewById(R.id.going);
		ewm_Window = new QrCodeWindow(this);

		et_username = (ClearEditText) findViewById(R.id.username);
		et_email = (EmailAutoCompleteTextView) findViewById(R.id.email);
		et_passwd = (ClearEditText) findViewById(R.id.passwd);
		tvUp = (TextView) findViewById(R.id.edit_queren_up);

		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
	}

	@Override
	public void initOpration() {
		bar_title.setText("个人信息");
		back_title.setText("个人中心");
		tv_bar_right.setText("确定");
		iv_bar_right.setVisibility(View.INVISIBLE);
		tv_bar_right.setVisibility(View.VISIBLE);

		et_username.setText(LoginUtils.getUser().getUsername());
        String newEmail = LoginUtils.getUser().getEmail();
		if (LoginUtils.isMobileLogin()) {
            et_email.setText(LoginUtils.getUser().getMobile());
            et_email.setFocusable(false);
            et_email.setEnabled(false);
        } else if (newEmail.contains("@")) {
            et_email.setText(LoginUtils.getUser().getEmail());
        } else {
            et_email.setText("");
        }
		et_passwd.setText(LoginUtils.getUser().getPassword());
	}

	@Override
	public void initListener() {
		quit_bt.setOnClickListener(this);
		action_bar_back.setOnClickListener(this);
		tv_bar_right.setOnClickListener(this);
		tvUp.setOnClickListener(this);
		ed_up_headtu.setOnClickListener(this);
	}

	private void openDialog() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_quit, null);
		TextView pop_confirm_tv = (TextView) contentView
				.findViewById(R.id.pop_confirm_tv);
		TextView pop_concel_tv = (TextView) contentView
				.findViewById(R.id.pop_concel_tv);
		popDialog = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		popDialog.showAtLocation(rl_all, 0, 0, 0);
		pop_concel_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popDialog.dismiss();
			}
		});
		pop_confirm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popDialog.dismiss();
				LoginUtils.logout();
				finish();

			}
		});
	}

	// 重写onBackPressed方法 如果层叠窗口状态 不销毁activity
	@Override
	public void onBackPressed() {
		if (popDialog != null && popDialog.isShowing()) {
			popDialog.dismiss();
		} else if (ewm_Window.isShowing()) {
			ewm_Window.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.tv_bar_right:
			 if (!NetworkUtils.isNetworkAvailable(this)) {
					ToastUtil
							.show(this,
								getResources().getString(R.string.ssx_no_net));
					return;
				} else {
                    Editable nickName = et_username.getText();
                    Editable email = et_email.getText();
                    Editable passwd1 = et_passwd.getText();
					String username = nickName.toString();
					String email2 = email.toString();
					String passwd2 = passwd1.toString();
					if (username.equals("")) {
						ToastUtil.show(this, "昵称不能为空");
						return;
					}
					if (username.length() > 14) {
						ToastUtil.show(this, "新昵称长度过长");
						return;
					}
					if (passwd2.length() < 6) {
						ToastUtil.show(this, "请输入6位以上密码");
						return;
					}

					if (passwd2.trim().equals("") || passwd2.trim() == null) {
						ToastUtil.show(this, "密码不能为空格");
						et_passwd.setText(passwd2);
						return;
					}
					if (LoginUtils.getUser() != null) {
						String userName = LoginUtils.getUser().getUsername();
						String pwd3 = LoginUtils.getUser().getPassword();
						String newEmail = LoginUtils.getUser().getEmail();

						if (newEmail.contains("@")) {
							if (username.equals(userName)
									&& passwd2.equals(pwd3)
									&& email2.equals(newEmail)) {

								NetworkUtils.dismissLoading(this);
								finish();
								return;
							}
						} else {

							if (username.equals(userName)
									&& passwd2.equals(pwd3) && email2.equals("")) {

								NetworkUtils.dismissLoading(this);
								finish();
								return;
							}

						}

                        showProgressDialog_SSX("修改中");
						NetworkUtils.dismissLoading(this);
						user = LoginUtils.getUser();
						otherUpUser(user.getId(), email2, username, passwd2,user.getPicUrl());
					}
				}
			break;
		case R.id.edit_queren_up:
			Editable editable_name = et_username.getText();
			String cmake = editable_name.toString();
			et_username.setSelection(cmake.length());
			break;
		case R.id.ed_up_headtu:
			showDialog();
			break;
		case R.id.quit_bt:
			openDialog();
			break;
		default:
			break;
		}
	}

	private void otherUpUser(final int id, final String value, final String userName,
							final String password,String picUrl) {
		Observable<BaseModle<UserInfoEntity>> up = ApiClient.getService().updateUserInfo(String.valueOf(id), value,
				password, userName, user.getPicUrl());
		Observer<BaseModle<UserInfoEntity>> observer = new Observer<BaseModle<UserInfoEntity>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BaseModle<UserInfoEntity> value) {
				handleResponse(value);
			}

			@Override
			public void onError(Throwable e) {
				Log.e("LoginActivity", "otherUpUser error msg :" + e.toString());
				dismissProgressDialog();
			}

			@Override
			public void onComplete() {

			}
			public void handleResponse(BaseModle<UserInfoEntity> response) {
				switch (response.getState()) {
					case 0:
						UserInfoEntity user = response.getResInfo();
						user.setPassword(password);
						user.setMobile(value);
						LoginUtils.saveUserInfo(user);
						updateHeaderImg();
						break;
					case -1:
					dismissProgressDialog();
					ToastUtils.showToast(getApplicationContext(), response.getStateInfo(),Toast.LENGTH_LONG);
						break;
					default:
						break;
				}
			}
		};
		up.observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribeOn(Schedulers.newThread()).subscribe(observer);
	}

	private void updateHeaderImg() {
        ToastUtil.show(this, "修改成功");
        dismissProgressDialog();
		going.setVisibility(View.GONE);
		finish();

	}


	private void uploadPic(final int userId, final File file) {
		RequestBody requestFile =RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
		Map<String, String> map = new HashMap<>();
		map.put("id",String.valueOf(userId));
		Observable<BaseModle<UserInfoEntity>> up = ApiClient.getService().uploadHeadImage(map,requestFile);
		Observer<BaseModle<UserInfoEntity>> picObserver = new Observer<BaseModle<UserInfoEntity>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}
			@Override
			public void onNext(BaseModle<UserInfoEntity> value) {
				handleResponse(value);
			}

			@Override
			public void onError(Throwable e) {
				Log.e("EditInfoActivity", "uploadPic error msg :" + e.toString());
				dismissProgressDialog();
			}

			@Override
			public void onComplete() {

			}

			public void handleResponse(BaseModle<UserInfoEntity> response) {
				Log.e("EditInfoActivity", "************上传用户头像***************" + response.getState() + " " + response.getStateInfo());
				switch (response.getState()) {
					case 0:
						UserInfoEntity userInfo = response.getResInfo();
						if (userInfo != null) {
							Log.e("EditInfoActivity", "************上传用户头像***************" + userInfo.toString());
							updateUserHeadImg();
						}
						break;
					case 1:
						dismissProgressDialog();
						ToastUtils.showToast(getApplicationContext(), response.getStateInfo(),Toast.LENGTH_SHORT);
						break;
					default:
						break;
				}
			}
		};
		up.observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribeOn(Schedulers.newThread()).subscribe(picObserver);
	}
	public static String guessMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;

	}

	private void showUserInfo() {
		is_login = LoginUtils.isLogin();
		if (is_login) {
			user = LoginUtils.getUser();
			user_Id = user.getId();
			String path = StorageUtils.getUserPicPath(user_Id);
			if (!NetworkUtils.isNetworkAvailable(EditInfoActivity.this)) {// 判断网络连接
				Bitmap bitmap = ImageUtils.loadBitmap(path);

				if (bitmap == null) {
					ed_up_headtu.setImageResource(R.drawable.touxiang2);
				} else {
					ed_up_headtu.setImageBitmap(bitmap);
				}
			} else {
				String picUrl = user.getPicUrl();
				BitmapUtils bitmapUtils = ImageUtils.getBitmapUtils(this);
				bitmapUtils.closeCache();
				bitmapUtils.display(ed_up_headtu, picUrl,
						new BitmapLoadCallBack<ImageView>() {
							@Override
							public void onLoadCompleted(ImageView imageView,
									String s, Bitmap bitmap,
									BitmapDisplayConfig bitmapDisplayConfig,
									BitmapLoadFrom bitmapLoadFrom) {
								showLoadedImage(imageView, s, bitmap,
										bitmapDisplayConfig, bitmapLoadFrom);
							}

							@Override
							public void onLoadFailed(ImageView imageView,
									String s, Drawable drawable) {
								showFailedImage(imageView, s, drawable);
							}

							public void showLoadedImage(ImageView imageView,
									String s, Bitmap bitmap,
									BitmapDisplayConfig bitmapDisplayConfig,
									BitmapLoadFrom bitmapLoadFrom) {
								imageView.setImageBitmap(bitmap);
								ImageUtils.saveBitmap(bitmap,
										StorageUtils.getStorageDir(), "p"
												+ user_Id + ".jpg");
							}

							public void showFailedImage(ImageView imageView,
									String s, Drawable drawable) {
								imageView.setImageResource(R.drawable.touxiang2);
							}
						});
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.touxiang2);
			ed_up_headtu.setImageBitmap(bitmap);
		}
	}

	private void showDialog() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.photo_choose_dialog, null);
		TextView tv_cancle = (TextView) popView.findViewById(R.id.tv_cancle);
		tv_cancle.getPaint().setFakeBoldText(true);// 字体加粗;
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(popView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btn_pics = (Button) popView.findViewById(R.id.btn_pics);
		btn_pics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getPicFromPhone();
			}
		});

		Button btn_paizhao = (Button) popView.findViewById(R.id.btn_paizhao);
		btn_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clickCamera();
			}
		});

		Button btn_cancle = (Button) popView.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 从手机中选取图片
	 */
	private void getPicFromPhone() {
		Intent intentsearch = new Intent(Intent.ACTION_PICK,
				(Uri) null);
		intentsearch.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentsearch, PHOTO_PICKED_WITH_DATA);
	}

	// 点击Button后使用如下方法
	private void clickCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (!PHOTO_DIR.exists())
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		tempFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
		temppath = tempFile.getAbsolutePath();
		tempuri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);// 将拍得的照片保存到指定文件
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * 接受裁剪后的图片并上传
	 */
	private void setPicToView(Intent picdata) {
		picdata.getExtras();
		Bitmap image = getLoacalBitmap(drr); // 这里从sdcard获取保存的图片数据
		if (image == null) {
			this.picBitmap = null;
			return;
		} else {
			picBitmap = image;
			ImageUtils.saveBitmap(image, StorageUtils.getStorageDir(),
					"photos.jpg");

			File file = new File(StorageUtils.getStorageDir(),"photos.jpg");
			if (user_Id != 0
					&& NetworkUtils.isNetworkAvailable(EditInfoActivity.this)) {
				String path = "file://" + StorageUtils.getStorageDir() + "/"
						+ "photos.jpg";
				if (MediaUtils.getFile(path) == null) {
					ToastUtil.show(this, "--头像上传失败--");
					return;
				}
				going.setVisibility(View.VISIBLE);
				uploadPic(user_Id, file);
			} else {
				ToastUtil.show(this, "--头像上传失败--");
			}
		}
	}

	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 打开安卓自带的切图功能
	private void startPhotoZoom(Uri uri) {
		FileUtils.createDir(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/appSSX/photo/");// 创建基本目录
		/*
		 * Environment.getExternalStorageDirectory():文件夹根目录 /appSSX/photo：路径
		 * photo.png：文件路径
		 */
		drr = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/appSSX/photo/" + "photo.png";

		Uri saveuri = Uri.parse("file:///sdcard/" + "/appSSX/" + "photo/"
				+ "photo" + ".png");
		Intent newintent = new Intent("com.android.camera.action.CROP");
		newintent.setDataAndType(uri, "image/*");
		newintent.putExtra("crop", "true");
		newintent.putExtra("aspectX", 1);
		newintent.putExtra("aspectY", 1);
		newintent.putExtra("outputX", 480);
		newintent.putExtra("outputY", 480);
		newintent.putExtra(MediaStore.EXTRA_OUTPUT, saveuri);
		newintent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		newintent.putExtra("noFaceDetection", false);
		newintent.putExtra("return-data", false);

		startActivityForResult(newintent, CUT_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 照相返回的函数
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			if (resultCode != RESULT_CANCELED) {
				android.util.Log.i("createnum", createnum + "");
				startPhotoZoom(tempuri);
			} else
				return;
			break;
		// 从相册中取
		case PHOTO_PICKED_WITH_DATA:
			if (data != null && data.getData() != null){
				LogUtils.e("从相册获取图像----data.getData():" + data.getData());
				startPhotoZoom(data.getData());
			}
			break;
		// 裁剪后返回的照片
		case CUT_PHOTO:
			android.util.Log.i("CUT_PHOTO", resultCode + "");
			if (data != null) {
				if (resultCode != RESULT_CANCELED) {
					setPicToView(data);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用当前时间给取得的图片命名
	 * 
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceState");
		outState.putString("temppath", temppath);
		outState.putSerializable("finalfile", finalfile);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("onRestoreInstanceState");
		temppath = savedInstanceState.getString("temppath");
		finalfile = (File) savedInstanceState.getSerializable("finalfile");
		// 将保存的数据在合适的时机恢复。
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void updateUserHeadImg() {
		ToastUtil.show(this, "---头像上传成功---");
		if (picBitmap != null) {
			ImageUtils.saveBitmap(picBitmap, StorageUtils.getStorageDir(),
					"p" + user_Id + ".jpg");
			ed_up_headtu.setImageBitmap(picBitmap);
		}
		going.setVisibility(View.GONE);
	}

	private Handler serverHandler = new ResultHandler() {
		@Override
		public void onResult(int what, Bundle data) {
			super.onResult(what, data);
			int state = data.getInt("state");
			switch (what) {
			case 1:
				if (state == 0) {
					updateHeaderImg();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String msg) {
			ToastUtil.show(EditInfoActivity.this, msg);
            dismissProgressDialog();
			super.onError(msg);
		}
	};

	private Handler serverHandler1 = new ResultHandler() {
		@Override
		public void onResult(int what, Bundle data) {
			super.onResult(what, data);
			switch (what) {
			case 1:
				updateUserHeadImg();
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(String msg) {
			going.setVisibility(View.GONE);
			super.onError(msg);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogintoPersonBean msg = new LogintoPersonBean();
		msg.setIslogin(true);
		msg.setCurrentindex(currentindex);
		EventBus.getDefault().post(msg);
	}
}
