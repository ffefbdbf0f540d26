/*
 * Lets the signed-in user edit nickname, email or phone, and password, and replace the avatar.
 * onCreate fills the form from the first row of the local Users table; the confirm button
 * validates the input, posts it through ApiClient, and on success writes it back to the database,
 * UserSession and UserInfoUtils before finishing. The avatar chooser opens the gallery (request
 * 60) or the camera (request 50). Either result is sent to the crop intent (request 70), which
 * writes a file named from userId; that file is uploaded, and a successful upload stores and
 * displays the new picture URL. The camera file path lives in picPath/picUri, which are saved
 * across recreation.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.db.UserInfo_DB;
import com.example.duia.olqbank.handler.MessageCallback;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.utils.AppInfoUtils;
import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.FileUtils;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.utils.UserInfoUtils;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;
import com.evdanix.tool_core.helper.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.EActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改个人信息
 */
@EActivity
public class OlabankEditInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous Retrofit callbacks and click listeners can use it as
     * the Context.
     */
    private OlabankEditInfoActivity activity;
    private ClearEditText username, passwd;
    private EditText email;
    private Button quit_bt;
    private RelativeLayout rl_all;
    private SimpleDraweeView iv_usercenter_pic;
    private PopupWindow popupWindow = null;
    /**
     * Read from the stored user in loadUserInfo and read again after a successful avatar upload;
     * cropPhoto and the crop result both build the output file name from it.
     */
    private int userId;
    /**
     * Only logged in the camera result; nothing here changes it from 0.
     */
    private int createNum = 0;
    /**
     * Directory for camera shots; takePhoto creates it with mkdirs when it is missing.
     */
    private static final File picDir = new File(Environment.getExternalStorageDirectory() + "/TIKU/picImages/");
    /**
     * Set by takePhoto; the camera writes into this file.
     */
    private File picFile;
    /**
     * Absolute path of picFile, put in the saved state so the camera result survives the activity
     * being recreated.
     */
    private String picPath;
    /**
     * The Uri given to the camera as EXTRA_OUTPUT and later handed to cropPhoto.
     */
    private Uri picUri;
    private TextView olqbank_answer_bar_title, tv_right_bar;
    private ImageView olqbank_answer_right_bar;
    private LinearLayout title_bar_qb;
    private Users currentUser;
    private Handler handler = new MessageCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olabank_edit_info);
        activity = this;
        // initViews must run before loadUserInfo, because loadUserInfo writes into the views it
        // looks up.
        initViews();
        loadUserInfo();
        bindListeners();
    }

    private void initViews() {
        username = (ClearEditText) findViewById(R.id.username);
        email = (EditText) findViewById(R.id.email);
        passwd = (ClearEditText) findViewById(R.id.passwd);
        quit_bt = (Button) findViewById(R.id.quit_bt);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        iv_usercenter_pic = (SimpleDraweeView) findViewById(R.id.iv_usercenter_pic);
        olqbank_answer_bar_title = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        tv_right_bar = (TextView) findViewById(R.id.tv_right_bar);
        olqbank_answer_right_bar = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        title_bar_qb = (LinearLayout) findViewById(R.id.title_bar_qb);
    }

    //加载用户信息
    private void loadUserInfo() {
        // The title bar's image button is hidden and its text button shows "确定"; that text view is
        // the submit trigger in onClick.
        olqbank_answer_bar_title.setText("编辑信息");
        olqbank_answer_right_bar.setVisibility(View.GONE);
        tv_right_bar.setVisibility(View.VISIBLE);
        tv_right_bar.setText("确定");
        try {
            // The first Users row is taken as the logged-in user, and currentUser is kept for the
            // no-change check in submitEdit. A DbException leaves the form fields empty.
            currentUser = UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
            userId = currentUser.getId();
            username.setText(currentUser.getUsername());  //获取用户名
            String picUrl = currentUser.getPicUrl();
            //加载头像
            ImageLoader.loadImage(
                    activity,
                    iv_usercenter_pic,
                    ImageLoader.getImageUri(picUrl),
                    iv_usercenter_pic.getLayoutParams().width,
                    iv_usercenter_pic.getLayoutParams().height,
                    null,
                    activity.getResources().getDrawable(R.drawable.olqbank_tx),
                    true,
                    0,
                    0,
                    0,
                    null, null);

            // A stored phone number takes precedence: it is shown read-only. Otherwise the stored
            // email is shown and editable only if it contains "@"; when neither applies, the field
            // keeps its layout defaults.
            if (!TextUtils.isEmpty(currentUser.getMobile())) {
                email.setText(currentUser.getMobile());
                email.setEnabled(false);
                email.setHint("手机号码不可修改");
            } else {
                if (!TextUtils.isEmpty(currentUser.getEmail()) && currentUser.getEmail().contains("@")) {
                    email.setText(currentUser.getEmail());  //获取邮箱
                    email.setEnabled(true);
                    email.setHint("邮箱");
                }
            }
            // The stored password is put in the field as-is, so an unedited password passes the
            // length check and matches in the no-change test.
            passwd.setText(currentUser.getPassword());   //获取密码
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //设置view的监听
    private void bindListeners() {
        quit_bt.setOnClickListener(this);
        title_bar_qb.setOnClickListener(this);
        tv_right_bar.setOnClickListener(this);
        iv_usercenter_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title bar closes the screen, the text button submits, and tapping the avatar opens
        // the photo chooser.
        if (id == R.id.title_bar_qb) {
            finish();
        } else if (id == R.id.tv_right_bar) {
            submitEdit();
        } else if (id == R.id.iv_usercenter_pic) {
            showPhotoDialog();
        }
    }

    //提交修改信息
    private void submitEdit() {
        // Without a network connection nothing is validated; only a toast is shown.
        if (CommonUtils.isNetworkAvailable(activity)) {
            String user = username.getText().toString();
            String mail = email.getText().toString();
            String pass = passwd.getText().toString();
            //昵称不可用字数检查,检验密码的正确性，,检验新昵称的正确性
            if (user.equals(""))
                showToast("昵称不能为空");
            else if (user.length() > 7)
                showToast("新昵称长度过长");
            else if (pass.length() < 6)
                showToast("请输入6位以上密码");
            else {
                // The length check comes first, so for example six spaces pass it (length 6) but
                // trim to "" here; the field is then cleared.
                if (pass.trim().equals("") || pass.trim() == null) {
                    showToast("密码不能为空格");
                    passwd.setText(null);
                } else {
                    // Nothing changed means finish with no request. If the stored email is
                    // non-empty but lacks "@", loadUserInfo did not put it in the field, so an
                    // empty field counts as unchanged. Otherwise the field must equal the stored
                    // email.
                    if (!TextUtils.isEmpty(currentUser.getEmail()) && !currentUser.getEmail().contains("@")) {
                        if (user.equals(currentUser.getUsername()) && pass.equals(currentUser.getPassword()) && mail.equals("")) {
                            activity.finish();
                            return;
                        }
                    } else {
                        if (user.equals(currentUser.getUsername()) && pass.equals(currentUser.getPassword()) && mail.equals(currentUser.getEmail())) {
                            activity.finish();
                            return;
                        }
                    }

                    // The progress dialog is dismissed in both submitInfo callbacks. The id and
                    // picture URL come from UserSession rather than from currentUser.
                    showProgressDialog();
                    CommonUtils.hideKeyboard(activity);
                    submitInfo(String.valueOf(UserSession.getUser().getId()), pass, user, mail, UserSession.getUser().getPicUrl());
                }

            }
        } else {
            showToast(getResources().getString(R.string.qbank_no_net));
        }

    }

    /**
     * Parameters are final so the callback can write the submitted values into the stored user.
     */
    private void submitInfo(String userId, final String pass, final String user, final String mail, String picUrl) {
        ApiClient.getService().editUserInfo(userId, mail, pass, user, picUrl).enqueue(new Callback<Callback_login>() {
            @Override
            public void onResponse(Call<Callback_login> call, Response<Callback_login> response) {
                // Retrofit gives a null body when the response is unsuccessful or has no body, so
                // this is treated the same as a network failure.
                Callback_login callback_login = response.body();
                dismissProgressDialog();
                if (callback_login == null) {
                    showToast("网络请求失败");
                    return;
                }
                // State 0 is success: the row is read again and the edited fields applied. Email
                // is set only when non-empty, so clearing the field keeps the old address.
                // Session, database, UserInfoUtils and the "is_login" flag are then updated before
                // closing.
                if (callback_login.getState() == 0) {
                    try {
                        Users users = UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
                        users.setUsername(user);
                        users.setPassword(pass);
                        if (!TextUtils.isEmpty(mail))
                            users.setEmail(mail);
                        UserSession.setUser(users);
                        UserInfo_DB.getDB(activity).saveOrUpdate(users);
                        UserInfoUtils.saveUserInfo(activity, users.getId(), users.getUsername(), users.getPicUrl());
                        PrefUtils.putBoolean(activity, "is_login", true);
                        dismissProgressDialog();
                        activity.finish();
                    } catch (DbException e) {

                    }
                } else {
                    // Any other state shows the server's own message and leaves the screen open
                    // for another try.
                    showToast(callback_login.getStateInfo());
                }
            }

            @Override
            public void onFailure(Call<Callback_login> call, Throwable t) {
                showToast("网络请求失败");
                dismissProgressDialog();
            }
        });
    }


    /**
     * 修改头像dialog
     */
    private void showPhotoDialog() {
        // Shows a full-width dialog with gallery, camera and cancel buttons. It is placed at the
        // bottom of the screen by giving it a y offset equal to the display height.
        View view = View.inflate(this, R.layout.photo_choose_dialog, null);
        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        btnCancle.getPaint().setFakeBoldText(true);

        // 设置Dialog控件的属性
        final Dialog dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 相册
        Button btnPics = (Button) view.findViewById(R.id.btn_pics);
        btnPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the gallery or camera activity starts, so it is not
                // still showing when the user returns.
                dialog.dismiss();
                pickFromGallery();
            }
        });

        // 拍照
        Button btnPhoto = (Button) view.findViewById(R.id.btn_paizhao);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });

        // 取消
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    // 从相册中取照片
    private void pickFromGallery() {
        // The picked image comes back as a content Uri in onActivityResult under request 60.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 60);
    }

    // 从照相机拍照
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the directory and an empty, timestamp-named file for the camera to write into.
        // Two shots in the same second get the same name, and the existing file is then reused.
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        picFile = new File(picDir, createPhotoName());
        if (!picFile.exists()) {
            try {
                picFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        picPath = picFile.getAbsolutePath();
        picUri = Uri.fromFile(picFile);
        // With EXTRA_OUTPUT set, the full-size image goes to picUri, and the camera result is read
        // from that Uri rather than from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        startActivityForResult(intent, 50);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera file across recreation while the camera app is in front.
        outState.putString("picpath", picPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // picPath is null when no photo has been started, and picUri is then left unchanged.
        picPath = savedInstanceState.getString("picpath");
        if (picPath != null) {
            picUri = Uri.fromFile(new File(picPath));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Sends the file as the request body, with a MIME type derived from its file name, along with
     * the user id and a fixed "jpg" type. A null body or a transport failure both go to
     * onAvatarUploadFailed.
     */
    public void uploadAvatar(int userId, File file) {
        RequestBody body = RequestBody.create((MediaType.parse(AppInfoUtils.getMimeType(file.getName()))), file);
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("fileType", "jpg");
        ApiClient.getService().uploadUserPic(map, body).enqueue(new Callback<Callback_login>() {
            @Override
            public void onResponse(Call<Callback_login> call, Response<Callback_login> response) {
                if (response.body() == null) {
                    onAvatarUploadFailed();
                    return;
                }
                onAvatarUploaded(response.body());
            }

            @Override
            public void onFailure(Call<Callback_login> call, Throwable t) {
                onAvatarUploadFailed();
            }

        });

    }

    public void onAvatarUploaded(Callback_login callback_login) {
        // The server message is shown whatever the state; only state 0 changes stored data.
        LogUtils.e("success:" + callback_login.toString());
        dismissProgressDialog();
        ToastUtil.show(activity, callback_login.getStateInfo(), Toast.LENGTH_SHORT);
        if (callback_login.getState() == 0) {
            //上传成功后，更新本地头像地址
            try {
                // Stores the returned picture URL in the database row, UserSession and
                // UserInfoUtils, then loads the new image into the avatar view.
                Users users = UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
                users.setPicUrl(callback_login.getResInfo().getPicUrl());
                UserInfo_DB.getDB(activity).saveOrUpdate(users);
                UserSession.setUser(users);
                UserInfoUtils.saveUserInfo(activity, users.getId(), users.getUsername(), users.getPicUrl());
            } catch (DbException e) {
                e.printStackTrace();
            }
            //加载头像
            ImageLoader.loadImage(
                    activity,
                    iv_usercenter_pic,
                    ImageLoader.getImageUri(callback_login.getResInfo().getPicUrl()),
                    iv_usercenter_pic.getLayoutParams().width,
                    iv_usercenter_pic.getLayoutParams().height,
                    null,
                    activity.getResources().getDrawable(R.drawable.olqbank_tx),
                    true,
                    0,
                    0,
                    0,
                    null, null);
            dismissProgressDialog();
            // The row is read again so that userId matches the stored user after the upload.
            Users users=null;
            try {
                users=UserInfo_DB.getDB(activity).findFirst(Selector.from(Users.class));
            } catch (DbException e) {
                e.printStackTrace();
            }
            userId = users.getId();
        }
    }

    /**
     * Runs on a null body or on a request failure; it shows a toast and closes any progress
     * dialog.
     */
    public void onAvatarUploadFailed() {
        ToastUtil.show(activity, "---头像上传失败---", Toast.LENGTH_SHORT);
        dismissProgressDialog();
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri uri, int hight) {
        // Asks the system crop activity for a square crop of hight×hight pixels, for example
        // 200×200 from both callers. Because return-data is false, the JPEG is written to the
        // photo directory as "photo1" + userId + ".jpg", for example photo142.jpg for user 42. A
        // null uri only shows a toast.
        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(uri, "image/*");
            // 设置裁剪  
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例  
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高  
            intent.putExtra("outputX", hight);
            intent.putExtra("outputY", hight);
            intent.putExtra("return-data", false);
            FileUtils.makeDirs(FileUtils.getPhotoDir());

            // This path must match the one rebuilt for request 70 in onActivityResult, since the
            // crop result carries no file path of its own.
            intent.putExtra("output", Uri.fromFile(new File(FileUtils.getPhotoDir() + "photo" + "1" + userId + ".jpg")));

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, 70);
        } else {
            ToastUtil.show(activity, "--头像上传失败--", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases that return skip super.onActivityResult, and cases that break reach it.
        switch (requestCode) {
            case 50:// 当选择拍照时调用
                // Any result except RESULT_CANCELED (0) goes on to cropping, because the image is
                // in picUri and the returned Intent may be null.
                if (resultCode != 0) {
                    Log.i("createnum", "" + createNum);
                    cropPhoto(picUri, 200);
                    break;
                }
                return;
            case 60: //当选择从本地获取图片时
                // The gallery must report RESULT_OK (-1) and return a Uri, which is cropped
                // directly.
                if (resultCode == -1 && data != null && data.getData() != null) {
                    cropPhoto(data.getData(), 200);
                    break;
                }
                return;
            case 70:// 返回的结果
                Log.i("CUT_PHOTO", "" + resultCode);
                // After a successful crop, the file written to the path built in cropPhoto is
                // uploaded; a null Intent skips the upload.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        File file = new File(FileUtils.getPhotoDir() + "photo" + "1" + userId + ".jpg");
                        // 上传头像
                        uploadAvatar(userId, file);

                    }
                } else {
                    return;
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用当前时间给取得的照片命名
     */
    private String createPhotoName() {
        // The pattern quotes IMG so it is literal, and the result is "IMG_" followed by the date
        // and time to the second, then ".jpg".
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

}
