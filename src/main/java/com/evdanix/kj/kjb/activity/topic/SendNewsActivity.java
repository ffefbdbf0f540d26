/*
 * Runs an Android screen for writing a forum post: a title, a body that can hold emoji, up to
 * three photos and one voice clip, sent through ApiClient. onCreate reads the target board id,
 * binds the views, then wires one shared click listener, one focus listener, the emoji pager and a
 * touch listener on the record button; those helper classes call back into the package-visible
 * methods here. Photos live in pictures, whose last entry is always the "add photo" tile; each new
 * photo is saved in the background through DateUtil.saveBitmap with photoHandler, and imageReady
 * is cleared while that save runs. Recording and playback state is kept in static fields shared
 * with the record runnable and the timer handler.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.DimenRes;
import com.evdanix.kj.kjb.DrawableRes;
import com.evdanix.kj.kjb.IdRes;
import com.evdanix.kj.kjb.LayoutRes;
import com.evdanix.kj.kjb.LoginHelper;
import com.evdanix.kj.kjb.StringRes;
import com.evdanix.kj.kjb.StyleRes;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.SendPicEntity;
import com.evdanix.kj.kjb.util.BitmapHelper;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.VoiceRecorder;
import com.evdanix.kj.kjb.view.FaceEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 发帖
 */
public class SendNewsActivity extends BaseActivity {

    public static final String TAG = SendNewsActivity.class.getSimpleName();

    LinearLayout voiceLayout;// 录音输入容器
    LinearLayout photoLayout;// 添加图片容器
    private GridView photoGrid;// 图片列表
    RelativeLayout photoGridLayout;// 图片显示容器
    LinearLayout voicePlayLayout;// 录音播放容器

    Context context;// 上下文

    int category;// 版块
    public EditText titleEdit;// 标题文本框
    FaceEdiText contentEditText;// 内容文本框
    Button recordButton;// 录音按钮
    TextView playButton;// 录音播放按钮
    TextView voiceTipText;// 录音文字提示
    private TextView addPhotoTipText;// 添加照片提示
    private TextView photoTipText;// 照片数量提示
    LinearLayout footLayout;// 底部工具栏
    RelativeLayout faceLayout;// 表情显示容器
    ViewPager facePager;// 表情分页器
    private IconTextView backButton;// 取消按钮
    private TextView rightButton;// 发布按钮
    private TextView titleText;// 标题控件
    private IconTextView voiceButton;// 语音按钮
    private IconTextView photoButton;// 添加图片按钮
    private IconTextView faceButton;// 表情按钮

    private LinearLayout repeatLayout;// 重新录制容器
    private TextView picsButton;// 相册按钮
    private TextView cameraButton;// 拍照按钮
    private TextView hideButton;// 隐藏按钮

    TextView voiceTimeText;// 录音时间显示文本框

    // 表情分页指示器ID数组
    int[] faceResIds = {IdRes.send_news_face_radio1, IdRes.send_news_face_radio2,
            IdRes.send_news_face_radio3, IdRes.send_news_face_radio4,
            IdRes.send_news_face_radio5};

    /**
     * Holds one of STATE_IDLE, STATE_RECORDING or STATE_STOPPED; being static, its value carries
     * over to later instances of this screen in the same process.
     */
    static int voiceState = 0;
    MediaPlayer mediaPlayer;// 播放器
    VoiceRecorder voiceRecorder;// 录音器
    /**
     * Elapsed recording time in seconds, static so other classes in the package can share it;
     * stopRecord compares it with MIN_RECORD_SECONDS and MAX_RECORD_SECONDS but never writes it.
     */
    static float recordSeconds = 0f;// 录音时间
    /**
     * Latest microphone amplitude; updateVolumeIcon maps it to one of seven volume images, and
     * stopRecord sets it back to 0.
     */
    static double volumeAmplitude = 0.0;// 录音音量
    static boolean isVoicePlaying = false;// 是否正在播放录音

    /**
     * The three STATE_ values are compared only by identity with voiceState; STATE_IDLE is never
     * assigned in this class.
     */
    private static int STATE_IDLE = 0;// 录音状态，空闲
    static int STATE_RECORDING = 1;// 录音状态，录音中
    private static int STATE_STOPPED = 2;// 录音状态，录音完成
    /**
     * 120 seconds is the two-minute limit named in the toast in stopRecord.
     */
    static int MAX_RECORD_SECONDS = 120;// 录制最大时长
    private static int MIN_RECORD_SECONDS = 1;// 录制最小时长
    private Thread recordThread;// 录音线程

    private ImageButton volumeImage;// 录音音量图片
    TextView volumeTipText;// 录音提示文字
    private Dialog voiceDialog;// 录音提示框

    /**
     * Playback timer; onPause and onDestroy cancel it and set it to null, so a later start has to
     * create a new one.
     */
    Timer voiceTimer;

    /**
     * Whole seconds of the finished recording, truncated from recordSeconds, so 2.7 seconds shows
     * as 2″.
     */
    int voiceSeconds;// 录音时长
    int playSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStatusBarColor("");
        // 初始化数据
        initData();
        // 初始化视图
        initView();
        // 初始化监听器
        initListener();
    }

    // 初始化数据
    private void initData() {
        context = this;// 上下文
        // Board id from the launching Intent; 79 is used when the extra is missing.
        category = getIntent().getIntExtra("category", 79);// 获取传过来的版块，若没有，默认传过来的版块ID为79
    }

    public void initView() {
        // The layout has to be set before any findViewById call, or every lookup below returns
        // null.
        setContentView(LayoutRes.kjb_activity_send_news);
        this.voiceLayout = (LinearLayout) findViewById(IdRes.voice_ll);
        this.photoLayout = (LinearLayout) findViewById(IdRes.photo_ll);
        this.photoGrid = (GridView) findViewById(IdRes.noScrollgridview);
        this.photoGridLayout = (RelativeLayout) findViewById(IdRes.photo_gv_ll);
        this.voicePlayLayout = (LinearLayout) findViewById(IdRes.voice_play_ll);
        this.voiceTipText = (TextView) findViewById(IdRes.voice_bt_tip);
        this.photoTipText = (TextView) findViewById(IdRes.photo_bt_tip);
        this.titleEdit = (EditText) findViewById(IdRes.notename);
        this.footLayout = (LinearLayout) findViewById(IdRes.send_foot);// 表情按钮后面那块区域
        this.addPhotoTipText = (TextView) findViewById(IdRes.send_news_photo_gv_ll_tv);
        this.contentEditText = (FaceEdiText) findViewById(IdRes.noteprescription);// 内容输入区域
        this.recordButton = (Button) findViewById(IdRes.bt_recorder);// 录音按钮
        this.playButton = (TextView) findViewById(IdRes.bt_play);// 录音播放按钮
        this.voiceTimeText = (TextView) findViewById(IdRes.voice_time_tx);// 语音时长文本框
        this.titleText = (TextView) findViewById(IdRes.bar_title);
        this.faceLayout = (RelativeLayout) findViewById(IdRes.face_vp_layput);
        this.facePager = (ViewPager) findViewById(IdRes.face_vp);// 表情区
        this.backButton = (IconTextView) findViewById(IdRes.bar_back);
        this.rightButton = (TextView) findViewById(IdRes.bar_right);
        this.voiceButton = (IconTextView) findViewById(IdRes.voice_bt);// 添加语音
        this.photoButton = (IconTextView) findViewById(IdRes.photo_bt);// 添加图片
        this.faceButton = (IconTextView) findViewById(IdRes.face_bt);// 添加表情

        this.repeatLayout = (LinearLayout) findViewById(IdRes.bt_repeat_layout);
        this.picsButton = (TextView) findViewById(IdRes.bt_pics);// 相册
        this.cameraButton = (TextView) findViewById(IdRes.bt_camera);// 拍照
        this.hideButton = (TextView) findViewById(IdRes.hidle_button);// 隐藏
        this.faceRadioGroup = (RadioGroup) findViewById(IdRes.send_news_face_radioGroup);// 表情指示区

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initListener() {
        this.titleText.setText("发帖");// 标题栏文字
        this.rightButton.setText("发布");// 发布按钮文字
        this.backButton.setText("取消");// 取消按钮文字
        this.contentEditText.setOnClickListener(clickListener);// 内容输入区域
        // Keeps the body editor in place instead of the full-screen extract editor that an input
        // method may open in landscape.
        this.contentEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);// 内容输入区域
        this.contentEditText.setLongClickable(false);// 内容输入区域
        this.backButton.setOnClickListener(clickListener);// 标题栏取消
        this.rightButton.setOnClickListener(clickListener);// 标题栏发布
        this.voiceButton.setOnClickListener(clickListener);// 语音按钮
        this.photoButton.setOnClickListener(clickListener);// 图片按钮
        this.faceButton.setOnClickListener(clickListener);// 表情按钮
        this.repeatLayout.setOnClickListener(clickListener);// 重录
        this.picsButton.setOnClickListener(clickListener);// 相册按钮
        this.cameraButton.setOnClickListener(clickListener);// 拍照按钮
        this.hideButton.setOnClickListener(clickListener);// 显示/隐藏
        this.contentEditText.setOnClickListener(clickListener);// 输入区域
        // 录音播放按钮
        this.playButton.setOnClickListener(clickListener);
        this.contentEditText.setOnFocusChangeListener(focusListener);// 输入区域焦点
        this.titleEdit.setOnFocusChangeListener(focusListener);// 标题焦点
        // 获取dp单位控件的尺寸
        this.dpSize = getResources().getDimension(DimenRes.dp);
        // 处理文本区域粘贴问题
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 a custom selection callback handles text actions in the body; on older
            // versions long-click is simply turned off.
            contentEditText
                    .setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor(this));
        } else {
            contentEditText.setLongClickable(false);
        }
        // 表情分页器
        facePager.setOnPageChangeListener(new FacePageChangeListener(this));

        // 录音按钮的触屏监听器
        recordButton.setOnTouchListener(new RecordTouchListener(this));
    }

    // 播放/停止录音
    final void toggleVoicePlay() {
        // A new player is built on each start, pointed at the fixed voice file and prepared
        // asynchronously; playback itself starts in VoicePreparedListener, and
        // VoiceCompletionListener handles the end.
        if (!SendNewsActivity.isVoicePlaying) {// 未在播放
            SendNewsActivity.this.playButton.setBackgroundResource(DrawableRes.speek_stop);
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Fixed location under external storage from which the recorded clip is played back.
            File voiceFile = new File(Environment.getExternalStorageDirectory(),
                    "olqbank_files/myvoice/voice.aac");
            // 检查容错
            try {
                mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
                // 准备播放
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
                // 播放结束
                mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {// 如果正在播放
            // Stops only when the player is really playing, but the flag below is cleared in
            // either case so the next tap starts playback again.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playButton.setBackgroundResource(DrawableRes.speek_play);
            }
            isVoicePlaying = false;
        }
    }

    /**
     * Receives the replies of uploadPictures and sendNews, and is also given to FacePagerAdapter.
     */
    Handler uploadHandler = new SendNewsHandler(this);// 上传处理器

    Handler timerHandler = new TimerHandler(this);

    /**
     * Cleared just before a network call so that repeated taps on publish are ignored; this class
     * never sets it back to true.
     */
    boolean submitEnabled = true;

    // 发帖提交
    public void submit() {
        // A user id of 0 means nobody is logged in, so the login screen opens and nothing else is
        // checked.
        if (UserSession.getUserId() != 0) {// 已登录
            // 可提交
            if (submitEnabled) {
                // 标题
                title = titleEdit.getText().toString().trim();
                // 内容
                content = contentEditText.getText().toString().trim();
                // Only a title that is non-empty and shorter than 5 characters fails here; for
                // example "abcd" shows this toast, while an empty title passes this check and both
                // of the next ones.
                if (!TextUtils.isEmpty(title) && title.length() < 5) {// 标题不能少于5个字
                    Toast.makeText(context, "标题字数不能小于5", Toast.LENGTH_SHORT).show();
                } else if (title.contains(">") || title.contains("<") || title.contains("&") || title.contains("\"")) {// 标题不能包含特殊字符
                    Toast.makeText(context, "标题不能包含>、<、&、\"", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty title reaches this point and gets the send_message_warn toast; a
                    // valid title with an empty body asks for confirmation first, and one with a
                    // body is sent at once.
                    if (!TextUtils.isEmpty(title)) {// 标题不能为空
                        if (TextUtils.isEmpty(content)) {// 内容为空，显示确认弹框
                            showConfirmPopup();
                            DisplayUtils.hideSoftInput(this);// 隐藏键盘
                        } else {
                            submitNews();
                        }
                    } else {
                        Toast.makeText(context, getString(StringRes.send_message_warn),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            LoginHelper.toLogin(context);
        }

    }

    PopupWindow popupWindow;// 弹框

    /**
     * Full-screen popup asking whether to send without a body; both buttons use the shared
     * clickListener, so what they do is decided there.
     */
    private void showConfirmPopup() {
        // popup的内容

        View popView = LayoutInflater.from(context).inflate(
                LayoutRes.kjb_pop_answer_confirm_submit, null);
        TextView lineText = (TextView) popView.findViewById(IdRes.pop_title_tv);
        TextView contentButton = (TextView) popView.findViewById(IdRes.pop_concel_tv);
        TextView confirmButton = (TextView) popView.findViewById(IdRes.pop_confirm_tv);

        lineText.setText("添加内容描述让问题更清楚!");
        contentButton.setText("写内容");
        confirmButton.setText("可以了");
        // 内容的监听
        contentButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // The popup takes focus so that it catches key and touch input, and is placed just below
        // the title bar.
        popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Gives the popup a background, without which a PopupWindow does not dismiss on the back
        // key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(titleText);

    }

    // 校验完成，提交
    final void submitNews() {
        // updatePhotoTips makes photoTipText visible only when at least one real photo exists, so
        // its visibility decides which branch runs.
        if (photoTipText.getVisibility() == View.VISIBLE) {// 图片数量提示可见，即已添加图片
            // A photo save is still running, and sending now could include a file that is not
            // fully written.
            if (!imageReady) {// 图片未处理完成
                showToast("正在处理图片，请稍后再试..");
            } else {
                showProgressDialog();
                ArrayList<File> uploadFiles = new ArrayList<File>();// 要上传的文件
                // The add tile has an empty path and is skipped, as is any saved file that is
                // missing or empty.
                for (int i = 0; i < pictures.size(); i++) {
                    String path = pictures.get(i).getPicPath();
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file != null) {
                            if (file.exists() && file.length() > 0) {
                                uploadFiles.add(file);
                            }
                        }
                    }
                }
                // Only the files are sent in this branch; title and content stay in their fields
                // and are not passed to this call.
                submitEnabled = false;
                // 调用接口，上传图片
                new ApiClient().uploadPictures(UserSession.getUserId(), uploadFiles, uploadHandler);
            }
        } else {// 无图片
            // Without photos, the body is encoded with ContentEncoder and the post is sent in one
            // call, with empty strings in the two places left for attachments.
            content = ContentEncoder.encode(content);// 转码
            submitEnabled = false;

            // 调用接口，提交信息
            new ApiClient().sendNews(UserSession.getUserId(), UserSession.getUser().getApp_type(), title,
                    content, category, "", "", uploadHandler);
        }
    }

    // 显示语音输入区域
    public void showVoiceLayout() {
        // Other panels are hidden first so that only one panel shows under the editor at a time.
        DisplayUtils.hideSoftInput(this);// 隐藏键盘
        this.photoLayout.setVisibility(View.GONE);// 隐藏图片添加容器
        this.photoGridLayout.setVisibility(View.GONE);// 隐藏图片显示容器
        this.faceLayout.setVisibility(View.GONE);// 隐藏表情容器
        this.facePager.setVisibility(View.GONE);// 隐藏表情分页器
        // voiceTipText becomes visible only after a successful recording, so each tap toggles the
        // playback panel if a clip exists and the recorder panel if not.
        if (voiceTipText.getVisibility() == View.VISIBLE) {// 语音添加提示可见
            if (voicePlayLayout.getVisibility() == View.VISIBLE) {// 播放录音容器可见
                voicePlayLayout.setVisibility(View.GONE);// 隐藏播放录音容器
            } else {
                voicePlayLayout.setVisibility(View.VISIBLE);// 显示播放录音容器
            }
        } else {
            if (voiceLayout.getVisibility() == View.VISIBLE) {
                voiceLayout.setVisibility(View.GONE);// 隐藏录音容器
            } else {
                voiceLayout.setVisibility(View.VISIBLE);// 显示录音容器
            }
        }
    }

    // 显示图片区域
    public void showPhotoLayout() {
        // Runs the first time only: it puts the add tile in an empty list as a 100 by 140
        // thumbnail, builds the grid and sets its item click listener.
        if (pictures.size() == 0) {
            Bitmap initBitmap = BitmapFactory.decodeResource(getResources(),
                    DrawableRes.addphoto);// 添加图片按钮的图标
            Bitmap bitmap = BitmapHelper.createThumbnail(100, 140, initBitmap,
                    (int) (dpSize * 0.5f));
            pictures.add(new SendPicEntity("", bitmap));
            refreshPhotoGrid();
            photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        }

        DisplayUtils.hideSoftInput(this);// 隐藏键盘
        this.voiceLayout.setVisibility(View.GONE);// 隐藏语音容器
        this.voicePlayLayout.setVisibility(View.GONE);// 隐藏语音播放容器
        this.faceLayout.setVisibility(View.GONE);// 隐藏表情容器
        this.facePager.setVisibility(View.GONE);// 隐藏表情分页器
        // Shows the grid if real photos already exist; otherwise it shows the gallery and camera
        // choice.
        if (photoTipText.getVisibility() == View.VISIBLE) {// 图片提示区可见
            this.photoGridLayout.setVisibility(View.VISIBLE);// 显示图片容器
            this.photoLayout.setVisibility(View.GONE);// 影藏图片添加容器
        } else {
            this.photoLayout.setVisibility(View.VISIBLE);// 显示图片添加容器
            this.photoGridLayout.setVisibility(View.GONE);// 隐藏图片容器
        }

    }

    final void showPhotoPicker() {// 添加图片
        // Blocked while a photo save is running, so photos are added one at a time.
        if (!imageReady) {
            showToast("正在处理图片，请稍后再试..");
        } else {
            // With the add tile counted, fewer than 4 entries means fewer than 3 real photos.
            if (pictures.size() < 4) {
                DisplayUtils.hideSoftInput(this);
                this.voiceLayout.setVisibility(View.GONE);
                this.voicePlayLayout.setVisibility(View.GONE);
                this.faceLayout.setVisibility(View.GONE);
                this.facePager.setVisibility(View.GONE);
                this.photoGridLayout.setVisibility(View.GONE);
                this.photoLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(context, getString(StringRes.send_pic_three),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 显示录音上传界面
    public void showVoiceRecordView() {
        // Resets the recorder panel; hiding voiceTipText makes showVoiceLayout toggle the recorder
        // panel again instead of the playback panel.
        recordButton.setBackgroundResource(DrawableRes.speek_v_a);
        voicePlayLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.VISIBLE);
        voiceTipText.setVisibility(View.GONE);// 隐藏录音提示
    }

    // 打开相册
    public void openGallery() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is handled by case 0x0001 in onActivityResult.
        startActivityForResult(imageIntent, 1);// 相册
    }

    // 拍照
    public void openCamera() {
        // Without an output Uri, the camera app may return only a small preview bitmap in the
        // "data" extra, which case 0x0000 handles.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 0);// 拍照
    }

    // 显示表情区域
    final void showFaceLayout() {
        DisplayUtils.hideSoftInput(this);
        this.photoLayout.setVisibility(View.GONE);
        this.photoGridLayout.setVisibility(View.GONE);
        this.voicePlayLayout.setVisibility(View.GONE);
        this.voiceLayout.setVisibility(View.GONE);
        this.faceLayout.setVisibility(View.VISIBLE);
        this.facePager.setVisibility(View.VISIBLE);
        // The adapter is built once, on first show, and receives uploadHandler.
        if (faceAdapter == null) {
            faceAdapter = new FacePagerAdapter(getSupportFragmentManager(), uploadHandler);
            this.facePager.setAdapter(faceAdapter);
        }
    }

    private FacePagerAdapter faceAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // The page name has to match the one passed to onPageEnd in onPause so that the two events
        // are paired.
        MobclickAgent.onPageStart("发帖SendNewsActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发帖SendNewsActivity");
        MobclickAgent.onPause(this);

        // Pausing playback when the screen leaves resets the button, shows the full clip length
        // and cancels the timer.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(DrawableRes.speek_play);
            voiceTimeText.setText(voiceSeconds + "″");
            if (voiceTimer != null) {
                voiceTimer.cancel();
                voiceTimer = null;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x0000:
                // Same limit as showPhotoPicker: with the tile, at most 3 entries may already
                // exist before a photo is added.
                if (pictures.size() < 4) {// 不允许超过4张图
                    if (resultCode == RESULT_OK) {// 结果为OK表示已拍摄图片
                        // The full-size image is written under external storage, so nothing is
                        // added unless storage is mounted.
                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(context, "内存卡错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getData();
                        // Some camera apps return a content Uri and others only a bitmap; the Uri
                        // is read like a gallery pick, and the bitmap is used directly.
                        if (uri != null) {
                            addPhoto(uri);
                        } else {
                            Bundle bundle = data.getExtras();
                            // pictures.size() > 0 requires the add tile to be present, since the
                            // new photo goes just before it.
                            if (bundle != null && pictures.size() > 0) {
                                Bitmap bitmap = (Bitmap) bundle.get("data");
                                if (bitmap != null) {
                                    // 横图旋转90度
                                    if (bitmap.getHeight() < bitmap.getWidth()) {
                                        bitmap = DisplayUtils.rotateBitmap(bitmap, 90);
                                    }
                                    // Numbers the files photo1, photo2 and so on, stored as
                                    // imageDir plus the name plus ".jpg".
                                    photoIndex++;
                                    String fileName = "photo" + photoIndex;
                                    imageReady = false;
                                    // 保存大图片
                                    DateUtil.saveBitmap(bitmap, fileName, photoHandler);
                                    // 生成缩略图并加入列表
                                    Bitmap resized = DisplayUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                                    Bitmap thumbBitmap = BitmapHelper.createThumbnail(100, 140,
                                            resized.getHeight() < resized.getWidth() ? DisplayUtils.rotateBitmap(resized, 90)
                                                    : resized, (int) (dpSize * 0.5f));
                                    // Inserting at size() - 1 keeps the add tile last: [tile]
                                    // becomes [photo1, tile].
                                    pictures.add(pictures.size() - 1, new SendPicEntity(DateUtil.imageDir + fileName + ".jpg", thumbBitmap));
                                    // 更新图片提示
                                    updatePhotoTips();
                                    refreshPhotoGrid();// 页面更新
                                }
                            }
                        }
                    }
                }
                break;
            case 0x0001:
                if (pictures.size() < 4) {// 不允许超过4张图
                    if (resultCode == RESULT_OK) {// 结果为OK表示已选中图片
                        if (data == null) {
                            return;
                        }
                        Uri uri = data.getData();
                        if (uri != null) {
                            this.addPhoto(uri);
                        }

                    }
                }
                break;
        }

    }

    // 根据URI获取图片路径
    public String getImagePath(Uri uri) {
        String path = "";
        String uriString = uri.toString();
        if (uriString.contains("file://")) {// 含有file://，则删除
            path = uriString.substring(7);
        } else {
            // 通过ContentProvider查询路径
            String[] proj = {MediaStore.Images.Media.DATA};// 路径
            Cursor cursor = managedQuery(uri, proj, null, null, null);// 查询
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获取路径
            cursor.moveToFirst();
            path = cursor.getString(column_index);// 获取地址
        }
        return path;
    }

    // 添加图片
    private void addPhoto(Uri uri) {
        // Needs the add tile in the list, because the photo is inserted before it.
        if (pictures.size() > 0 && uri != null) {
            photoIndex++;// 图片文件编号
            String fileName = "photo" + photoIndex;// 文件名
            Bitmap bitmap = BitmapHelper.decodeFile(getImagePath(uri));
            if (bitmap != null) {
                // Cleared until photoHandler reports that the full-size save is done; submitNews
                // and showPhotoPicker check it.
                imageReady = false;
                // 保存大图片
                DateUtil.saveBitmap(bitmap, fileName, photoHandler);
                // 生成缩略图并加入列表
                Bitmap resized = DisplayUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                // The thumbnail is cut from a resized copy, turned 90 degrees if it is still wider
                // than tall, and the saved path is stored with it for upload.
                Bitmap thumbBitmap = BitmapHelper.createThumbnail(100, 140,
                        resized.getHeight() < resized.getWidth() ? DisplayUtils.rotateBitmap(resized, 90) : resized,
                        (int) (dpSize * 0.5f));
                pictures.add(pictures.size() - 1, new SendPicEntity(DateUtil.imageDir + fileName + ".jpg", thumbBitmap));
                // 更新图片提示
                updatePhotoTips();
                refreshPhotoGrid();// 页面更新
            } else {
                showToast("无法读取该图片");
            }
        }
    }

    private int photoIndex = 0;// 图片文件编号
    boolean imageReady = true;// 图片是否就绪

    private Handler photoHandler = new PhotoSaveHandler(this);// 图片保存完成的处理器

    private float dpSize;// dp单位

    /**
     * Also swaps the add panel for the grid, so the grid is visible after every change.
     */
    private void refreshPhotoGrid() {// 刷新图片集合，页面更新
        photoLayout.setVisibility(View.GONE);// 影藏图片添加容器
        photoGridLayout.setVisibility(View.VISIBLE);// 显示图片容器
        if (pictures == null) {
            return;
        }
        // 首次加载图片列表
        if (pictures.size() == 1) {
            photoAdapter = new PhotoGridAdapter(this, context);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    ArrayList<SendPicEntity> pictures = new ArrayList<SendPicEntity>();// 图片缓存数组
    private PhotoGridAdapter photoAdapter;// 图片适配器

    // 更新图片提示
    final void updatePhotoTips() {
        if (pictures.size() - 1 == 0) {// 只剩添加图片的按钮
            photoTipText.setVisibility(View.GONE);// 图片提示区影藏
            photoTipText.setText("");
            addPhotoTipText.setText("可添加" + (3 - pictures.size() + 1) + "张图片");
        } else {// 多张图片
            photoTipText.setVisibility(View.VISIBLE);// 图片提示区可见
            photoTipText.setText(String.valueOf(pictures.size() - 1));
            if (3 - pictures.size() + 1 == 0) {
                addPhotoTipText.setVisibility(View.GONE);// 可添加提示区不可见
            } else {
                addPhotoTipText.setText("可添加" + (3 - pictures.size() + 1) + "张图片");
            }
        }
    }

    // 标题和内容
    String title;
    String content;
    RadioGroup faceRadioGroup;

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new SendNewsClickListener(this);

    /**
     * 焦点监听事件
     */
    View.OnFocusChangeListener focusListener = new SendNewsFocusListener(this);

    /**
     * 录制线程
     */
    private Runnable recordRunnable = new RecordRunnable(this);

    // 切换录音状态
    final void toggleRecord() {
        // Every start makes a new VoiceRecorder and shows the volume dialog before recording
        // begins, so updateVolumeIcon has views to update.
        if (voiceState != STATE_RECORDING) {// 未在录制
            voiceRecorder = new VoiceRecorder("voice", context);
            voiceState = STATE_RECORDING;
            showRecordDialog();// 显示录音提示框
            voiceRecorder.start();// 开始录制
            startRecordThread();// 启动录音线程
        } else {
            stopRecord();
        }
    }

    // 停止录音
    final void stopRecord() {
        // Does nothing unless recording, so a second stop call has no effect.
        if (voiceState == STATE_RECORDING) {// 录音状态
            voiceState = STATE_STOPPED;
            if (voiceDialog != null && voiceDialog.isShowing()) {// 关闭录音框
                voiceDialog.dismiss();
            }
            if (voiceRecorder != null) {
                voiceRecorder.stop();// 停止录制
            }
            volumeAmplitude = 0;// 清空音量
            // Under 1 second the clip is rejected and the recorder panel stays; over 120 seconds
            // it is kept but a warning is shown.
            if (recordSeconds < MIN_RECORD_SECONDS) {// 录音时长小于最小录音限制
                showTipToast("时间太短   录音失败");
                recordButton.setBackgroundResource(DrawableRes.speek_v_a);
            } else {
                if (recordSeconds > MAX_RECORD_SECONDS) {// 录音大于最大时长
                    showTipToast("时间最多为2分钟");
                }
                // On success the playback panel replaces the recorder panel, and voiceTipText is
                // shown so that showVoiceLayout later toggles playback.
                voicePlayLayout.setVisibility(View.VISIBLE);// 录音播放区域可见
                voiceLayout.setVisibility(View.GONE);// 录音添加区域不可见
                voiceTipText.setVisibility(View.VISIBLE);// 添加提示区可见
                voiceSeconds = (int) recordSeconds;
                voiceTimeText.setText(String.valueOf(voiceSeconds) + "″");
            }
        }
    }

    // 显示录音提示框
    private void showRecordDialog() {
        // Full-screen dialog without a title; volumeImage and volumeTipText are bound from it, so
        // they stay null until the first recording starts.
        voiceDialog = new Dialog(context, StyleRes.DialogStyle);
        voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        voiceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        voiceDialog.setContentView(LayoutRes.kjb_talk_layout);
        volumeImage = (ImageButton) voiceDialog.findViewById(IdRes.talk_log);
        volumeTipText = (TextView) voiceDialog.findViewById(IdRes.talk_tv);
        voiceDialog.show();
    }

    // 显示带图标的录音提示
    private void showTipToast(String string) {
        // A Toast with a custom view: an icon above white 14sp text on a rounded background,
        // centered on screen.
        Toast toast = new Toast(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);
        ImageView imageView = new ImageView(context);// 图片
        imageView.setImageResource(DrawableRes.icon_chat_talk_no);
        TextView textView = new TextView(context);// 文本提示
        textView.setText(string);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);

        layout.addView(imageView);
        layout.addView(textView);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(DrawableRes.trans_round_bg);// 背景图
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 根据振幅更新音量图标
    final void updateVolumeIcon() {
        // Below 200 the volume image is hidden and the last image set stays unchanged.
        if (volumeAmplitude < 200.0) {
            volumeImage.setVisibility(View.INVISIBLE);
        } else {
            volumeImage.setVisibility(View.VISIBLE);
        }
        // Each range excludes its edges, so exact values such as 1600, and anything at or above
        // 28000, leave the previous image in place; for example, 5000 falls between 3200 and 7000
        // and shows level 3.
        if (volumeAmplitude > 200.0 && volumeAmplitude < 1600.0) {
            volumeImage.setImageResource(DrawableRes.voipic1_v_1);
        } else if (volumeAmplitude > 1600.0 && volumeAmplitude < 3200.0) {
            volumeImage.setImageResource(DrawableRes.voipic2_v_1);
        } else if (volumeAmplitude > 3200.0 && volumeAmplitude < 7000.0) {
            volumeImage.setImageResource(DrawableRes.voipic3_v_1);
        } else if (volumeAmplitude > 7000.0 && volumeAmplitude < 10000.0) {
            volumeImage.setImageResource(DrawableRes.voipic4_v_1);
        } else if (volumeAmplitude > 10000.0 && volumeAmplitude < 14000.0) {
            volumeImage.setImageResource(DrawableRes.voipic5_v_1);
        } else if (volumeAmplitude > 14000.0 && volumeAmplitude < 20000.0) {
            volumeImage.setImageResource(DrawableRes.voipic6_v_1);
        } else if (volumeAmplitude > 20000.0 && volumeAmplitude < 28000.0) {
            volumeImage.setImageResource(DrawableRes.voipic7_v_1);
        }
    }

    private void startRecordThread() {
        // A new Thread is started for each recording, because a Thread object can run only once.
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, drops the player, clears the playing flag, recycles every thumbnail
        // including the add tile, then deletes the folder of saved full-size photos.
        if (SendNewsActivity.this.mediaPlayer != null
                && SendNewsActivity.this.mediaPlayer.isPlaying()) {// 停止播放
            SendNewsActivity.this.mediaPlayer.stop();
        }
        SendNewsActivity.this.mediaPlayer = null;
        SendNewsActivity.isVoicePlaying = false;
        for (int k = 0; k < pictures.size(); k++) {
            pictures.get(k).getBitmap().recycle();
        }
        pictures.clear();
        // 删除保存的图片文件
        DateUtil.deleteDir(DateUtil.imageDir);

        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
    }
}
