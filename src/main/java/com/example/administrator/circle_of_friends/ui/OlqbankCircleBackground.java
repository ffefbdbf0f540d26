/*
 * Activity that shows selectable circle backgrounds in a grid and sends the chosen one to the
 * server. A tap calls loadBackground with the position plus one. That method blocks on the
 * setBackground call, saves the choice in preferences and closes the screen through
 * onBackgroundLoaded. On a null body or any exception it shows a toast through showNetError
 * instead. On an OlqbankCircleBackground_ instance, loadBackground runs on a worker thread and the
 * two result methods are posted to the main thread. This lets the calls between them cross
 * threads.
 */
package com.example.administrator.circle_of_friends.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.administrator.circle_of_friends.DrawableRes;
import com.example.administrator.circle_of_friends.IdRes;
import com.example.administrator.circle_of_friends.LayoutRes;
import com.example.administrator.circle_of_friends.StringRes;
import com.example.administrator.circle_of_friends.api.ApiClient;
import com.example.administrator.circle_of_friends.bean.Cricle_setBg;
import com.example.administrator.circle_of_friends.imageloader.ImageLoaderConfig;
import com.example.administrator.circle_of_friends.util.PrefUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/*
 * 修改圈子背景界面
 */
@EActivity
public class OlqbankCircleBackground extends OlqbankCircleBaseActivity {

    @ViewById
    GridView listView;
    //背景图片的ResId
    int[] backgroundIds;
    //传递过来的imageview_index
    String imageIndex;
    //用户的userId
    int userId;

    /**
     * Set during construction to the activity itself; used as the preferences context from the
     * worker thread.
     */
    Context context = OlqbankCircleBackground.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so userId is read from the intent before the layout is
        // attached. Attaching the layout is what triggers onViewChanged and setupAdapter in
        // OlqbankCircleBackground_.
        initData();
        setContentView(LayoutRes.activity_olqbank_circle_background);
    }

    @AfterViews
    void setupAdapter() {
        listView.setAdapter(new BackgroundAdapter(this));
    }

    @ItemClick
    void onItemClick(int position) {
        // Grid positions start at 0, but the value sent and saved is one higher, so tapping the
        // first cell sends and stores 1.
        loadBackground(position + 1);
    }

    @Background
    public void loadBackground(int position) {
        try {
            // execute() waits for the response on the current thread, which is why this method is
            // marked @Background.
            Cricle_setBg cricle_setBg = ApiClient.getService().setBackground(userId, position).execute().body();
            if (cricle_setBg == null) {
                showNetError();
                return;
            }
            //保存选中的背景位置
            PrefUtils.putInt(context, "circle_background_index" + userId, position);
            onBackgroundLoaded(cricle_setBg);
        } catch (Exception e) {
            e.printStackTrace();
            showNetError();
        }
    }

    @UiThread
    public void onBackgroundLoaded(Cricle_setBg cricle_setBg) {
        // Closes the screen without reading the reply's contents.
        finish();
    }

    @UiThread
    public void showNetError() {
        Toast.makeText(this, getString(StringRes.olqbank_circle_neterror), Toast
                .LENGTH_LONG).show();
    }

    public void initData() {
        //拿到imageIndex
        imageIndex = getIntent().getStringExtra("imageview_index");
        // Defaults to 0 when the extra is absent, so the preferences key then ends in 0.
        userId = getIntent().getIntExtra("userid", 0);

        backgroundIds = new int[]{ DrawableRes.circle_background1,
                DrawableRes
                .circle_background2, DrawableRes.circle_background3, DrawableRes
                .circle_background4, DrawableRes.circle_background5, DrawableRes
                .circle_background6, DrawableRes.circle_background71, DrawableRes
                .circle_background81, DrawableRes.circle_background9, DrawableRes
                .circle_background10 };

        //初始化图片加载器
        ImageLoader.getInstance().init(ImageLoaderConfig.create(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            // Only children currently attached to the grid are visited, so cells not in the view
            // hierarchy are not touched here.
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = listView.getChildAt(i);
                if (childView != null) {
                    ImageView backgroundImageView = (ImageView) childView.findViewById(IdRes
                            .background_imagev);
                    if (backgroundImageView != null) {
                        Drawable drawable = backgroundImageView.getDrawable();
                        if (drawable != null) {
                            // Only a BitmapDrawable exposes a Bitmap to recycle; other drawable
                            // types are left as they are.
                            if (drawable instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Requests a garbage collection after the bitmaps are freed; the runtime is free to ignore
        // it.
        System.gc();
    }
}
