/*
 * Shows three swipeable pages, built from ErrorWrongPage, ErrorFavoritePage and ErrorCollectPage,
 * under three tab labels, with a line beneath the tabs marking the current page. onCreate looks up
 * the views, sets the title, wires the clicks and then builds the pager, and onResume refreshes
 * all three pages. The page-change listener shares currentPage, startOffset, currentOffset and
 * dragging to move the line: onPageScrolled follows the swipe, onPageSelected snaps the line to
 * the chosen tab and recolours the labels by theme mode, and onPageScrollStateChanged turns
 * tracking on and off. Tapping a tab selects its page, and tapping the title bar closes the
 * screen.
 */
package com.example.duia.olqbank.ui.find;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.utils.CommonUtils;
import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.ui.BaseActivity;
import com.example.duia.olqbank.R;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class OlqbankErrorJLActivity extends BaseActivity implements
        View.OnClickListener {

    // - ============================== 标题 ===============================
    public TextView titleText;
    public SimpleDraweeView rightBarIcon;
    public LinearLayout titleBar;
    public ViewPager viewPager;
    public PageListAdapter pagerAdapter;
    public List<ErrorPage> pages;
    public ErrorFavoritePage favoritePage;
    public ErrorWrongPage wrongPage;
    public ErrorCollectPage collectPage;
    public TextView errorLeftTab;
    public TextView errorMiddleTab;
    public TextView errorRightTab;

    /**
     * Line under the tabs. Its width is set to tabWidth, and its horizontal position comes only
     * from TranslateAnimations, not from layout.
     */
    public SimpleDraweeView indicatorLine;
    public int screenWidth;
    public int tabWidth;//单个宽度
    /**
     * X position where the next indicator animation starts. It is kept equal to the end of the
     * last animation so that successive animations chain without jumps.
     */
    public int startOffset;
    /**
     * Latest target x of the indicator in pixels, as computed from the scroll position or the
     * selected page.
     */
    public int currentOffset;
    /**
     * Page index last reported by onPageSelected. onPageScrolled compares position against it to
     * tell which way the user is swiping.
     */
    public int currentPage;
    /**
     * While true, onPageScrolled stops moving the line. It is set and cleared only in
     * onPageScrollStateChanged.
     */
    public boolean dragging;

    /**
     * Self reference used as the Context for the page constructors and inside the anonymous
     * listener.
     */
    public OlqbankErrorJLActivity activity;

    public OlqbankErrorJLActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; only the reference to
        // AntilazyLoad remains in the class.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Order matters here. initViews fills the view fields that initTitleBar, bindClicks and
     * initViewPager dereference, and initViewPager creates the three pages that onResume later
     * refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_error_jl);
        activity = this;
        initViews();
        initTitleBar();
        bindClicks();
        initViewPager();
    }

    /**
     * Refreshes every page each time the activity comes back to the front. It runs after onCreate,
     * so the pages already exist by then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wrongPage.refresh();
        favoritePage.refresh();
        collectPage.refresh();
    }

    private void initViewPager() {
        screenWidth = CommonUtils.getScreenWidth(activity);
        indicatorLine = (SimpleDraweeView)findViewById(R.id.iv_line);
        // Each of the three tabs gets a third of the screen, truncated to an int. For example, a
        // 1080 px wide screen gives 360 px, and the line is sized to match.
        tabWidth = (int) (screenWidth / 3.0);
        ViewGroup.LayoutParams lp = indicatorLine.getLayoutParams();
        lp.width = tabWidth;
        indicatorLine.setLayoutParams(lp);

        //   ----  add the views for viewpager
        pages = new ArrayList<ErrorPage>();
        wrongPage = new ErrorWrongPage(activity);
        favoritePage = new ErrorFavoritePage(activity);
        collectPage = new ErrorCollectPage(activity);
        // The order of adding fixes the page indexes: 0 for the wrong page, 1 for favourite and 2
        // for collect. These must match the left, middle and right tabs in onClick and
        // onPageSelected.
        pages.add(wrongPage);
        pages.add(favoritePage);
        pages.add(collectPage);

        pagerAdapter = new PageListAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Swiping forward from currentPage reports position equal to it while the offset
                // grows from 0. For example, with tabWidth 360, page 0 and offset 0.5, the result
                // is 0 + 180 = 180.
                if (!dragging) {
                    if (currentPage == position) {
                        currentOffset = tabWidth * currentPage +
                                (int)(tabWidth * positionOffset);
                    }
                    // Swiping back reports position one less than currentPage. For example, page 1
                    // with position 0 and offset 0.75 gives 360 - (int)(360 * 0.25) = 270.
                    if (currentPage == (position + 1)) {
                        currentOffset = tabWidth * currentPage
                                - (int)(tabWidth * (1.0f - positionOffset));
                    }
                    // A zero-duration animation with fillAfter acts as an instant move that stays
                    // in place. startOffset then takes the new end so the next move begins there.
                    Animation animation = new TranslateAnimation(startOffset, currentOffset,
                            0, 0);

                    animation.setFillAfter(true);
                    animation.setDuration(0);

                    indicatorLine.startAnimation(animation);
                    startOffset = currentOffset;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps the line from the last tracked offset to the selected tab's x. It also
                // resets startOffset and currentPage, so that later scroll offsets are measured
                // from this page.
                Animation animation = new TranslateAnimation(currentOffset, tabWidth * position,
                        0, 0);
                startOffset = tabWidth * position;
                currentPage = position;
                if (animation != null) {
                    animation.setFillAfter(true);
                    animation.setDuration(0);
                    indicatorLine.startAnimation(animation);
                }

                // Theme mode 0 uses the qbank colours and any other mode uses the night colours.
                // The selected tab gets the highlight colour and the other two the plain one. A
                // position outside 0 to 2 leaves the colours unchanged.
                if (new ThemeModeHelper(activity).getThemeMode() == 0) {
                    if (position == 0) {
                        errorLeftTab.setTextColor(getResources().getColor(R.color.qbank_color25));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.qbank_black));
                        errorRightTab.setTextColor(getResources().getColor(R.color.qbank_black));
                    }else if(1 == position){
                        errorLeftTab.setTextColor(getResources().getColor(R.color.qbank_black));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.qbank_color25));
                        errorRightTab.setTextColor(getResources().getColor(R.color.qbank_black));
                    }else if (2 == position){
                        errorLeftTab.setTextColor(getResources().getColor(R.color.qbank_black));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.qbank_black));
                        errorRightTab.setTextColor(getResources().getColor(R.color.qbank_color25));
                    }
                }else {
                    if (position == 0) {
                        errorLeftTab.setTextColor(getResources().getColor(R.color.olqbank_text1_color_night));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                        errorRightTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                    }else if(1 == position){
                        errorLeftTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.olqbank_text1_color_night));
                        errorRightTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                    }else if (2 == position){
                        errorLeftTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                        errorMiddleTab.setTextColor(getResources().getColor(R.color.olqbank_text2_color_night));
                        errorRightTab.setTextColor(getResources().getColor(R.color.olqbank_text1_color_night));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager reports 1 when a drag starts and 2 when the pager settles. State 1
                // clears the flag so that onPageScrolled moves the line, and state 2 sets it,
                // which stops that tracking.
                if (state == 1) {
                    dragging = false;
                } else if (state == 2) {
                    dragging = true;
                    startOffset = currentPage * tabWidth;
                    // Handles the pager settling on the page it was already on, with no new page
                    // selected. The line is cleared and moved to that tab's x over 1 ms, and
                    // currentOffset is reset to match.
                    if (viewPager.getCurrentItem() == currentPage) {
                        indicatorLine.clearAnimation();
                        Animation animation = new TranslateAnimation(currentOffset,
                                currentPage * tabWidth, 0, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(1);
                        indicatorLine.startAnimation(animation);
                        currentOffset = currentPage * tabWidth;
                    }
                }
            }
        });
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarIcon = (SimpleDraweeView) findViewById(R.id.olqbank_answer_right_bar);
        titleBar = (LinearLayout) findViewById(R.id.title_bar_qb);
        viewPager = (ViewPager) findViewById(R.id.viewpager_error);
        errorLeftTab = (TextView) findViewById(R.id.tv_error_left);
        errorMiddleTab = (TextView) findViewById(R.id.tv_error_middle);
        errorRightTab = (TextView) findViewById(R.id.tv_error_right);

    }

    /**
     * Only the left tab, the one for page 0, is coloured at start; later colour changes come from
     * onPageSelected.
     */
    private void initTitleBar() {
        titleText.setText("错题记录");
        rightBarIcon.setVisibility(View.GONE);

        if (new ThemeModeHelper(activity).getThemeMode() == 0) {
            errorLeftTab.setTextColor(getResources().getColor(R.color.qbank_main_color));
        }else {
            errorLeftTab.setTextColor(getResources().getColor(R.color.olqbank_text1_color_night));
        }
    }

    private void bindClicks() {
        titleBar.setOnClickListener(this);
        errorLeftTab.setOnClickListener(this);
        errorMiddleTab.setOnClickListener(this);
        errorRightTab.setOnClickListener(this);
    }

    /**
     * Tapping the title bar closes the screen. Each tab moves the pager to its page index, which
     * fires onPageSelected for the colours and the line when the page actually changes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_qb) {
            finish();
        }else if (v.getId() == R.id.tv_error_left){
            viewPager.setCurrentItem(0);
        }else if (v.getId() == R.id.tv_error_middle){
            viewPager.setCurrentItem(1);
        }else if (v.getId() == R.id.tv_error_right){
            viewPager.setCurrentItem(2);
        }

    }


}
