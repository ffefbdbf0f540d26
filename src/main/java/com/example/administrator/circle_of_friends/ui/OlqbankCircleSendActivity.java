/*
 * Drives a screen for composing a post from a text note, up to three photos from the camera or
 * gallery, an optional address picked in another activity, and an emoji pager. picList holds the
 * photo entries and keeps an "add" placeholder last, so each new photo is inserted just before it.
 * After an insert, refreshPicGrid rebinds the grid and updateGridLayout resizes it. Camera results
 * are decoded off the main thread and handed back through uiHandler, while gallery results are
 * decoded and saved at once. Sending checks the session and the text, then either uploads the
 * photo files or publishes the encoded text, and replies go to uiHandler.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.DimenRes;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.adapter.FacePagerAdapter;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.api.UserSession;
import com.evdanix.kj.kjb.entity.SendPicEntity;
import com.evdanix.kj.kjb.util.BitmapHelper;
import com.evdanix.kj.kjb.util.ContentEncoder;
import com.evdanix.kj.kjb.util.DateUtil;
import com.evdanix.kj.kjb.util.DisplayUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.example.administrator.circle_of_friends.DrawableRes;
import com.example.administrator.circle_of_friends.IdRes;
import com.example.administrator.circle_of_friends.LayoutRes;
import com.example.administrator.circle_of_friends.StringRes;
import com.example.administrator.circle_of_friends.view.FacePanel;
import com.example.duiax002.baidu_demo.Map_nearAddarss;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
/**
 * 发送动态
 */
public class OlqbankCircleSendActivity extends OlqbankCircleBaseActivity {
    @ViewById
    GridView picGrid;
    @ViewById
    ImageView checkBox;
    @ViewById
    TextView sendButton,openFaceText,addressText;
    @ViewById
    AutoCursorEdiText noteEdit;
    @ViewById
    ImageView addressIcon,backButton,rightBar;

    @ViewById
    RelativeLayout addressLayout,rootLayout,faceLayout;
    @ViewById
    ViewPager facePager;
    @ViewById
    RadioGroup faceRadioGroup;
    @ViewById
    LinearLayout gridLayout,clickLayout,faceIconLayout;

    int[] faceRadioIds;
    FacePanel facePanel;
    /**
     * Set by toggleAgreement; it can only become true after checkWeixinInstalled passes.
     */
    @DimenRes
    boolean agreeChecked = false;
    /**
     * Grid entries. After initData the last entry is the add-photo placeholder with an empty path,
     * so photos sit at indices 0 to size-2.
     */
    ArrayList<SendPicEntity> picList= new ArrayList<>();
    PicGridAdapter picAdapter;
    private FacePagerAdapter faceAdapter;
    String contentText;
    String encodedContent;
    Context context;
    float density;
    private IWXAPI api;
    /**
     * The gallery path and the photo from the intent increment this. The camera path names its
     * file "photo" plus the current value without incrementing it.
     */
    int photoCount=0;
    boolean noPhotoTaken=true,busy=false;
    /**
     * Time of the last accepted send tap, read by onSendClicked.
     */
    long lastClickTime=0;
    /**
     * Receives the posts from processCapturedPhoto and onActivityResult, is given to the face
     * pager adapter, and is the reply handler for both ApiClient calls.
     */
    Handler uiHandler = new UiHandler(this);
    // 通知消息Handler
    private Handler saveHandler = new SaveHandler(this);
    String addressName,addressCity;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the subclass this call binds the views and runs afterViewsInit, so picGrid and api
        // already exist when initData runs next.
        setContentView(LayoutRes.activity_olqbank_circle_sendactivity);
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    private void initData(){
        context=this;
        faceRadioIds = new int[] { IdRes.send_news_face_radio1,
                IdRes.send_news_face_radio2, IdRes.send_news_face_radio3,
                IdRes.send_news_face_radio4, IdRes.send_news_face_radio5 };
        facePanel =new FacePanel(this);
        Bitmap bitmap = null;
        String addresStr = "";
        if(getIntent()!=null){
            // The "address_string" extra is used as a file name under DateUtil.photoDir; if that
            // file decodes, it becomes the first photo.
            addresStr = getIntent().getStringExtra("address_string");
            bitmap = BitmapFactory.decodeFile(DateUtil.photoDir + addresStr + ".jpg");
        }
        // picList starts empty for each instance, so the placeholder is added exactly once here.
        if(picList.size()==0){
            String photoLocation = "";
            Bitmap addThumbnail = BitmapHelper.createThumbnail(100,100,
                    BitmapFactory.decodeResource(getResources(),DrawableRes.cricle_addphoto),
                    (int)(density * 0.5f));
            SendPicEntity addEntity =new SendPicEntity(photoLocation, addThumbnail);
            picList.add(addEntity);
            if(bitmap!=null){
                photoCount++;
                noPhotoTaken = false;
                // Scales the bitmap to its own width and height.
                bitmap = DisplayUtils.scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                // Landscape images are turned 90 degrees so every thumbnail is portrait; a
                // 4000x3000 image becomes 3000x4000.
                if( bitmap.getHeight() < bitmap.getWidth()){
                    bitmap = DisplayUtils.rotateBitmap(bitmap, 90);
                }
                Bitmap thumbnail =   BitmapHelper.createThumbnail(100,140,
                        bitmap, (int)(density * 0.5f));
                SendPicEntity entity =new SendPicEntity(DateUtil.photoDir + addresStr + ".jpg",
                        thumbnail);
                // With only the placeholder present, size()-1 is 0, so the photo goes in front of
                // it.
                picList.add(picList.size()-1,entity);
            }
            refreshPicGrid();
            picGrid.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * description： 图片计算
     */
    public void updateGridLayout() {
        int gridWidth = 0;
        int picCount =picList.size();
        if(picCount==4) {
            picCount=3;
        }
        gridWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth/3*picCount, gridWidth/3);
        picGrid.setLayoutParams(params);
        picGrid.setNumColumns(picCount);
    }
    @AfterViews
    void afterViewsInit() {
        facePager.setOnPageChangeListener(new PageChangeListener(this));
        noteEdit.setLongClickable(false);
        sendButton.setVisibility(View.VISIBLE);
        rightBar.setVisibility(View.GONE);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        registerWxApi();
    }

    @Click
    void onAddressClicked() {
        Intent intent = new Intent(this, Map_nearAddarss.class);
        startActivityForResult(intent, 1001);
    }

    @Click
    void hideFacePanel() {
        faceLayout.setVisibility(View.GONE);
    }

    @Click
    void toggleAgreement() {
        if (agreeChecked) {
            agreeChecked = false;
            checkBox.setImageResource(DrawableRes.olqbank_circe_radio_nocheack);
        } else if (checkWeixinInstalled(this, api)) {
            agreeChecked = true;
            checkBox.setImageResource(DrawableRes.olqbank_circe_radio_cheack);
        }
    }

    @Click
    void onBackClicked() {
        finish();
    }

    @Click
    void onSendClicked() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 2000) {
            lastClickTime = now;
            submitContent();
        }
    }

    @Click
    void onFaceOpenClicked() {
        showFacePanel();
    }
    /**
     * description： 返回拍照照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    // Queues a grid refresh whether or not a photo is added.
                    uiHandler.post(new RefreshPicGridTask(this));
                    // Fewer than four entries means fewer than three photos besides the
                    // placeholder, so one more fits.
                    if (picList.size()< 4) {
                        if (resultCode == RESULT_OK) {
                            String status = Environment.getExternalStorageState();

                            // The photo is only processed when external storage is mounted.
                            if (status.equals(Environment.MEDIA_MOUNTED)) {
                                // This runs on a background thread through the subclass. The
                                // progress dialog is dismissed from onPhotoReady or
                                // showCaptureFailed.
                                processCapturedPhoto();
                            }else{
                                Toast.makeText(this, "内存卡错误", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // No photo will be processed, so the progress dialog is closed here.
                            dismissProgressDialog();
                        }
                    } else {
                        dismissProgressDialog();
                    }

                    break;
                case 1:
                    // The dialog is shown whenever data is present. A saved photo closes it through
                    // saveHandler; when no photo is added, it is closed here.
                    if (data != null) {
                        showProgressDialog();
                    }
                    // Snapshot of the size. If it is unchanged afterwards, no photo was added and
                    // the dialog is closed below; if it grew from 2 to 3, the dialog is left for
                    // saveHandler.
                    int picCount = picList.size();
                    if (picList .size() < 4) {
                        if (resultCode == RESULT_OK) {
                            if (data != null) {
                                Uri uri = data.getData();
                                if (uri != null) {
                                    try {
                                        savePhotoFromUri(uri);
                                    } catch (OutOfMemoryError e) {
                                        ToastUtils.showToast(context, "图片过大，请重新选择", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        }
                    }
                    if (picList.size() == picCount) {
                        dismissProgressDialog();
                    }

                    break;
                case 1001:  //选择地址回调
                    if (data != null) {
                        addressName = data.getStringExtra("assress_name");
                        addressCity = data.getStringExtra("assress_crty");
                        // Shows "city·name" when a city came back, otherwise the name alone. The
                        // extra keys are read exactly as spelled.
                        if (addressCity != null&& !addressCity.equals("")) {
                            addressText.setText(addressCity
                                    + "·"
                                    + addressName);
                        }else {
                            addressText.setText(addressName);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Increments photoCount, resolves the file path, decodes it with divisor 2, and turns
     * landscape images upright. It then saves the bitmap as "photo"+count through saveHandler and
     * inserts a 100x140 thumbnail entry before the placeholder. If decoding returns null,
     * photoCount is still incremented but nothing is added.
     */
    private void savePhotoFromUri(Uri uri)throws OutOfMemoryError {
        // A non-empty list means the placeholder exists, so size()-1 is a valid insert index.
        if (picList .size() > 0 && uri != null) {
            photoCount++;
            String photoLocation = "photo" + photoCount;
            SendPicEntity photoEntity;
            Bitmap scaled , thumbnail;
            String  filePath = getRealPath(uri);
            Bitmap bitmap = decodeSampledBitmap(filePath,2);

            if (bitmap != null) {
                noPhotoTaken = false;
                if (bitmap.getHeight() < bitmap.getWidth()) {
                    bitmap = DisplayUtils.rotateBitmap(bitmap, 90);
                }

                DateUtil.saveBitmap(bitmap, photoLocation, saveHandler);
                scaled = DisplayUtils.scaleBitmap(bitmap, bitmap.getWidth(),
                        bitmap.getHeight());

                thumbnail = BitmapHelper.createThumbnail(100,140, scaled,
                        (int) (density * 0.5f));

                photoEntity = new SendPicEntity(DateUtil.photoDir + photoLocation+ ".jpg", thumbnail);
                picList.add(picList.size() - 1, photoEntity);
                refreshPicGrid();
            }
        }
    }
    /**
     * description： 获取图片路径
     * @param      uri
     * @return     String
     */
    public String getRealPath(Uri uri) {
        String realPath = uri.toString();
        if (realPath.contains("file://")) {
            realPath = realPath.substring(7);
        }else {
            Cursor cursor = this.managedQuery(uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA }, null,
                    null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            realPath = cursor.getString(columnIndex);
        }
        return realPath;
    }
    /**
     * With only the placeholder, a new adapter is always set. Otherwise the adapter is created
     * once if missing and later just notified. In both cases the grid size is recomputed.
     */
    final void refreshPicGrid() {
       if (picList != null) {
            if (picList.size() == 1) {
                picAdapter = new  PicGridAdapter(this, this);
                picGrid.setAdapter(picAdapter);
            } else {
                if (picAdapter == null) {
                    picAdapter = new PicGridAdapter(this, this);
                    picGrid.setAdapter(picAdapter);
                } else {
                    picAdapter.notifyDataSetChanged();
                }
            }
            // 重新计算布局
            updateGridLayout();
        }
    }

    /**
     * Hides the keyboard before showing the panel. The pager adapter is created only on first use
     * and shares uiHandler.
     */
    private void showFacePanel() {
        DisplayUtils.hideKeyboard(this);
        faceLayout.setVisibility(View.VISIBLE);
        if (faceAdapter == null) {
            faceAdapter = new FacePagerAdapter(getSupportFragmentManager(), uiHandler);
            facePager.setAdapter(faceAdapter);
        }
    }

    /**
     * Returns silently when the user ID is 0. Empty text after trimming and text longer than 200
     * characters are rejected with a toast, so 200 characters pass and 201 do not. Otherwise it
     * shows the dialog and uploads.
     */
    public void submitContent() {
        long id= UserSession.getUserId();
        if (id == 0) {
            return;
        }
        contentText = noteEdit .getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            DisplayUtils.hideKeyboard(this);
            ToastUtils.showToast(context,getResources().getString(StringRes.olqbank_circle_sendtishi1) , Toast.LENGTH_SHORT);
        } else if (contentText.length() > 200) {
            ToastUtils.showToast(context, getResources().getString(StringRes.olqbank_circle_sendtishi2), Toast.LENGTH_SHORT);
        } else {
            showProgressDialog();
            uploadPosts();
        }
    }

    /**
     * description：上传图片
     */
    private void uploadPosts() {
        boolean isCommunity = agreeChecked;
        // More than one entry means at least one photo besides the placeholder.
        if (picList.size() > 1) {
            ArrayList<File> posters = new ArrayList<File>();
            File file;
            String posterUrl;
            for (int i = 0; i < picList.size(); i++) {
                posterUrl = picList.get(i) .getPicPath();
                // The placeholder's empty path is skipped here, as are files that are missing or
                // empty.
                if (!TextUtils.isEmpty(posterUrl)) {
                    file = new File(posterUrl);
                    if (file != null && file.exists() && file.length() > 0) {
                        posters.add(file);
                    }
                }
            }
            new ApiClient().uploadPictures(UserSession.getUserId(), posters, uiHandler);
        } else {
            // Text-only path: the encoded text and the chosen address go to publishPost.
            encodedContent = ContentEncoder.encode(contentText);
            contentText = ContentEncoder.encode(contentText);
            new ApiClient().publishPost(UserSession.getUserId(),
                    11, "", contentText, 194,addressName,addressCity, uiHandler);
        }
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < picList.size(); i++) {
            picList.get(i).getBitmap().recycle();
        }
        picList.clear();
        super.onDestroy();
    }
    // ==================================================================
    // 分享微信代码
    // ==================================================================

    /**
     * 注册微信
     */
    private void registerWxApi(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    final void sendImageToWeixin() {
        // size()-2 is the newest photo, just before the placeholder, so this needs at least one
        // photo. Divisor 5 decodes it at about a fifth of its size.
        Bitmap bmp = decodeSampledBitmap(picList.get(picList.size()-2).getPicPath(),5);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail is 80x80 and is made before the full bitmap is recycled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("img");
        req.message = msg;
        req.scene = 1;
        api.sendReq(req);
    }

    /**
     * Sends the text both as the message content and as its description, tagged with a "text"
     * transaction.
     */
    void sendTextToWeixin(String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("text");
        req.message = msg;
        req.scene = 1;
        api.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the type so that each request gets its own tag; a null
     * type gives the milliseconds alone.
     */
    private String makeTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System .currentTimeMillis();
    }

    private boolean checkWeixinInstalled(Context context,IWXAPI api) {
        // Passes only if the client is installed and supports the API; otherwise a toast is shown.
        boolean installed = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
        if (!installed) {
            ToastUtils.showToast(context,"微信客户端未安装，请确认", Toast.LENGTH_SHORT);
        }
        return installed;
    }
    @Background
    public void processCapturedPhoto() {
        String photoLocation = "photo" + photoCount;
        Bitmap bitmap;
        noPhotoTaken = false;

        String filePath = DateUtil.photoDir + photoLocation + ".jpg";
        bitmap = decodeSampledBitmap(filePath, 4);
        if (bitmap == null) {
            // 照片可能尚未写完，最多重试3次
            for (int i = 0; i < 3; i++) {
                try {
                    Thread.sleep(2000);
                    bitmap = decodeSampledBitmap(filePath, 4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    break;
                }
            }

        }
        if (bitmap == null) {
            showCaptureFailed();
        } else {
            SendPicEntity photoEntity;
            Bitmap scaled;
            Bitmap thumbnail;
            scaled = DisplayUtils.scaleBitmap(bitmap, bitmap.getWidth(),
                    bitmap.getHeight());
            thumbnail = BitmapHelper.createThumbnail(100,140,
                    scaled.getHeight() < scaled.getWidth() ? DisplayUtils.rotateBitmap(scaled, 90) : scaled,
                    (int) (density * 0.5f));
            photoEntity = new SendPicEntity(DateUtil.photoDir
                    + photoLocation + ".jpg", thumbnail);
            // The list is shared with the grid adapter, so the photo joins it on the UI thread.
            uiHandler.post(() -> {
                picList.add(picList.size() - 1, photoEntity);
                onPhotoReady();
            });
        }
    }
    @UiThread
    public void onPhotoReady() {
        refreshPicGrid();
        dismissProgressDialog();
    }
    @UiThread
    public void showCaptureFailed() {
        ToastUtils.showToast(this, "拍照失败", Toast.LENGTH_SHORT);
        dismissProgressDialog();
    }
    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size. The
     * divisor sets the target to the original size divided by it. For a 4000x3000 file with
     * divisor 4, the target is 1000x750, both rounded ratios are 4, and inSampleSize is 4.
     */
    private Bitmap decodeSampledBitmap(String pathName, int inSampleSize) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        BitmapFactory.decodeFile(pathName, options);
        // 计算缩放比
        options.inSampleSize = calculateInSampleSize(options,
                options.outWidth / inSampleSize, options.outHeight
                        / inSampleSize);
        // 当inJustDecodeBounds设为false时,BitmapFactory.decodeFile会将图片载入内存,
        // 之后调用getWidth和getHeight将返回缩放后的图片尺寸
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);

    }

    /**
     * Returns 1 when the image already fits the target. Otherwise it returns the smaller rounded
     * ratio: 4000x3000 against 1000x1000 gives a height ratio of 3 and a width ratio of 4, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值,这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
