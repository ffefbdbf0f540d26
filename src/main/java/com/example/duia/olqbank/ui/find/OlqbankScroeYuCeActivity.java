/*
 * Score prediction screen with two swipeable pages, ScoreTestPage and ScoreChallengePage, and two
 * circle images showing which one is on screen. Selecting a page swaps the circle images and
 * refreshes that page, and onResume refreshes both pages. versionInfo is read from UserSession
 * once in onCreate and is changed by showDifficultyDialog. That method clears a preference flag
 * for the level, shows a full-screen popup and, if the left option is chosen, raises the
 * difficulty and shows a message.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.bean.VersionInfo;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.PrefUtils;
import com.example.duia.olqbank.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class OlqbankScroeYuCeActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText;
    private ImageView rightBarIcon;
    private LinearLayout titleBar;
    private ViewPager viewPager;
    PageListAdapter pagerAdapter;

    /**
     * Page at index 0. It is refreshed when selected and on every resume.
     */
    ScoreTestPage firstPage;
    /**
     * Page at index 1. It is reloaded when selected and on every resume.
     */
    ScoreChallengePage secondPage;
    private List<ErrorPage> pages;
    private SimpleDraweeView leftCircle;
    private SimpleDraweeView rightCircle;
    public VersionInfo versionInfo;  //做版本信息的缓存，点击事件中需要更改版本中难度

    private OlqbankScroeYuCeActivity activity;
    private RelativeLayout rootLayout;

    public OlqbankScroeYuCeActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * versionInfo is read once before the pages are built. initPager must come after initViews
     * because it uses viewPager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_scroe_yu_ce);
        activity = this;
        versionInfo = UserSession.getVersionInfo();
        initViews();
        initTitleBar();
        bindClicks();
        initPager();
    }

    private void initPager() {
        pages = new ArrayList<ErrorPage>();
        firstPage = new  ScoreTestPage(activity);
        secondPage = new ScoreChallengePage(activity);
        // Index 0 is the test page and index 1 the challenge page; updateCircles depends on this
        // order.
        pages.add(firstPage);
        pages.add(secondPage);
        pagerAdapter = new PageListAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateCircles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Any position other than 0 is treated as the challenge page. Only the selected page is
     * updated here, while onResume updates both.
     */
    private void updateCircles(int position) {
        if (position == 0) {
            leftCircle.setImageURI(ImageLoader.getDrawableUri(R.drawable.qbank_find_main_circle));
            rightCircle.setImageURI(ImageLoader.getDrawableUri(R.drawable.qbank_find_white_circle));
            firstPage.refresh();
        }else {
            leftCircle.setImageURI(ImageLoader.getDrawableUri(R.drawable.qbank_find_white_circle));
            rightCircle.setImageURI(ImageLoader.getDrawableUri(R.drawable.qbank_find_main_circle));
            secondPage.reload();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        viewPager = (ViewPager) findViewById(R.id.viewpager_score);
        leftCircle = (SimpleDraweeView) findViewById(R.id.iv_left_pager);
        rightCircle = (SimpleDraweeView) findViewById(R.id.iv_right_pager);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);

    }

    private void initTitleBar() {
        titleText.setText("分数预测");
        rightBarIcon.setVisibility(View.GONE);
    }

    private void bindClicks() {
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        }
    }

    /**
     * Both pages are refreshed on each return, because onPageSelected only covers the page the
     * user swipes to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        firstPage.refresh();
        secondPage.reload();
    }

    /**
     * The preference key is a prefix plus the level. For example, type 2 with level 3 writes false
     * under tiaozhan_gaoji3. A type other than 1 or 2 writes nothing, and its left option only
     * closes the popup.
     */
    public void showDifficultyDialog(final int type,final int level){
        //首先把两个记录数值变化，type 1为中级，2为高级
        if (type == 1) {
            PrefUtils.putBoolean(activity,"tiaozhan_zhongji"+level,false);
        }else if (type == 2){
            PrefUtils.putBoolean(activity,"tiaozhan_gaoji"+level,false);
        }

        View dialog = LayoutInflater.from(activity).inflate(
                R.layout.qbank_dialog_yuce02, null);
        TextView leftText = (TextView) dialog.findViewById(R.id.pop_left_tv);
        TextView rightText = (TextView) dialog.findViewById(R.id.pop_right_tv);
        // The popup is full screen and shown at 0,0 over rootLayout, so it covers the activity.
        // The view was inflated without a parent, so its size comes from the MATCH_PARENT values
        // given here.
        final PopupWindow popupWindow = new PopupWindow(dialog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);

        leftText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Closes the popup, then sets the difficulty on the cached versionInfo: type 1
                // gets code 2 and type 2 gets code 3, each with a message.
                popupWindow.dismiss();
                if (type == 1) {
                    versionInfo.setDifficultyCode(2);
                    versionInfo.setDifficultyName("达标级");
                    showToast("挑战成功,难度已切换为达标级！");
                }else if (type == 2){
                    versionInfo.setDifficultyCode(3);
                    versionInfo.setDifficultyName("登峰级");
                    showToast("挑战成功,难度已切换为登峰级！");
                }

            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only closes the popup; the preference flag was already cleared before the popup
                // was shown.
                popupWindow.dismiss();
            }
        });

    }
}
