/*
 * Lets the user pick one of three question difficulty levels (the jc, db and df rows) and shows
 * which one is chosen. onCreate reads a VersionInfo from UserSession, finds the views, then
 * highlights the row that matches its difficulty code. A tap on a row calls the matching select
 * method, which restyles all three rows for the current theme mode and writes that level's code
 * and name back into the same VersionInfo object. The views must be found before any select method
 * runs, because each one touches every row.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.bean.VersionInfo;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.ImageLoader;
import com.example.duia.olqbank.utils.ThemeModeHelper;
import com.example.duia.olqbank.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * 题目难度选择
 */
public class OlqbankChoosediffActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Points to this activity; it is the Context for ThemeModeHelper, resource lookups and the
   * analytics event, and is set in onCreate before any select method runs.
   */
  private OlqbankChoosediffActivity activity;

  private TextView titleText;
  private ImageView rightIcon;
  private LinearLayout backBar;
  /**
   * Each level has a row layout, a label and a check icon; each select method styles all nine
   * views as one group.
   */
  private RelativeLayout jcLayout,dbLayout,dfLayout;
  private TextView jcText,dbText,dfText;
  private SimpleDraweeView jcCheck,dbCheck,dfCheck;

  /**
   * The difficulty state read from UserSession; every select method overwrites its code and name
   * with the chosen level.
   */
  private VersionInfo  versionInfo;

  public OlqbankChoosediffActivity() {
    // Boolean.FALSE unboxes to false, so the print never runs; the branch only holds a reference
    // to the AntilazyLoad class.
    if (Boolean.FALSE) {
      System.out.println(AntilazyLoad.class);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_olqbank_choosediff);
    activity = this;
    versionInfo = UserSession.getVersionInfo();
    // Must come before initTitle, which calls a select method that uses every row view.
    initViews();
    initTitle();
    bindListeners();
    // The analytics event is sent each time the screen is created, not when a level is chosen.
    MobclickAgent.onEvent(activity, "题目难度入口");
  }

  private void initViews() {
    titleText = (TextView) findViewById(R.id.olqbank_answer_bar_title);
    rightIcon = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
    backBar = (LinearLayout) findViewById(R.id.title_bar_qb);
    jcLayout= (RelativeLayout) findViewById(R.id.rl_choose_jc);
    dbLayout= (RelativeLayout) findViewById(R.id.rl_choose_db);
    dfLayout= (RelativeLayout) findViewById(R.id.rl_choose_df);
    jcText= (TextView) findViewById(R.id.tv_jc);
    dbText= (TextView) findViewById(R.id.tv_db);
    dfText= (TextView) findViewById(R.id.tv_df);
    jcCheck= (SimpleDraweeView) findViewById(R.id.iv_check_jc);
    dbCheck= (SimpleDraweeView) findViewById(R.id.iv_check_db);
    dfCheck= (SimpleDraweeView) findViewById(R.id.iv_check_df);
  }

  private void initTitle() {
    titleText.setText("题目难度");
    rightIcon.setVisibility(View.GONE);
    // Code 2 picks intermediate and 3 picks advanced; any other value, such as 0, 1 or 7, falls to
    // basic. For example, a stored code of 7 highlights the basic row, and selectBasic then
    // rewrites the code as 1.
    int difficultyCode = versionInfo.getDifficultyCode();
    if (difficultyCode == 2) {
      selectIntermediate();
    } else if (difficultyCode == 3) {
      selectAdvanced();
    } else {
      selectBasic();
    }
  }

  private void bindListeners() {
    backBar.setOnClickListener(this);
    jcLayout.setOnClickListener(this);
    dbLayout.setOnClickListener(this);
    dfLayout.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Ids that match none of the four branches do nothing.
    int i = v.getId();
    if (i == R.id.title_bar_qb) {
      finish();
    } else if (i == R.id.rl_choose_jc) {
      selectBasic();
    } else if (i == R.id.rl_choose_db) {
      selectIntermediate();
    } else if (i == R.id.rl_choose_df) {
      selectAdvanced();
    }
  }

  /**
   * Highlights the basic row and records code 1. The theme mode is read anew on each call: mode 0
   * gives the selected row the main colour, white text and the white check, and white backgrounds
   * on the other rows; any other mode uses the night colours.
   */
  private void selectBasic() {
    if(new ThemeModeHelper(activity).getMode()==0){
       jcCheck.setVisibility(View.VISIBLE);
      jcCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_white));
        jcLayout.setBackgroundResource(R.color.qbank_main_color);
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_white));
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        dbLayout.setBackgroundColor(Color.WHITE);
        dfLayout.setBackgroundColor(Color.WHITE);
    }else {
      // In the night branch all three labels get the same colour, so only the background and the
      // check icon show which row is selected.
      jcCheck.setVisibility(View.VISIBLE);
      jcCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_night));
        jcLayout.setBackgroundResource(R.color.item_check_diff);
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        dbLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
        dfLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
    }
    // These run after both branches, so a check left by an earlier choice is hidden whatever the
    // theme mode.
    dbCheck.setVisibility(View.GONE);
    dfCheck.setVisibility(View.GONE);
    versionInfo.setDifficultyCode(1);
    versionInfo.setDifficultyName("基础级");
  }

  /**
   * Mirrors selectBasic for the intermediate row: the same day and night styling, then code 2.
   */
  private void selectIntermediate() {
    if(new ThemeModeHelper(activity).getMode()==0){
      dbCheck.setVisibility(View.VISIBLE);
      dbCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_white));
        dbLayout.setBackgroundResource(R.color.qbank_main_color);
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_white));
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        jcLayout.setBackgroundColor(Color.WHITE);
        dfLayout.setBackgroundColor(Color.WHITE);
    }else {
      dbCheck.setVisibility(View.VISIBLE);
      dbCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_night));
        dbLayout.setBackgroundResource(R.color.item_check_diff);
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        jcLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
        dfLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
    }
    jcCheck.setVisibility(View.GONE);
    dfCheck.setVisibility(View.GONE);
    versionInfo.setDifficultyCode(2);
    versionInfo.setDifficultyName("达标级");
  }

  /**
   * Mirrors selectBasic for the advanced row: the same day and night styling, then code 3.
   */
  private void selectAdvanced() {
    if(new ThemeModeHelper(activity).getMode()==0){
      dfCheck.setVisibility(View.VISIBLE);
      dfCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_white));
        dfLayout.setBackgroundResource(R.color.qbank_main_color);
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_white));
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_menu_item_text));
        jcLayout.setBackgroundColor(Color.WHITE);
        dbLayout.setBackgroundColor(Color.WHITE);
    }else {
      dfCheck.setVisibility(View.VISIBLE);
      dfCheck.setImageURI(ImageLoader.getResUri(R.drawable.qbank_check_night));
        dfLayout.setBackgroundResource(R.color.item_check_diff);
        dbText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        jcText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        dfText.setTextColor(activity.getResources().getColor(R.color.olqbank_text2_color_night));
        jcLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
        dbLayout.setBackgroundColor(getResources().getColor(R.color.home_title_background_night));
    }
    jcCheck.setVisibility(View.GONE);
    dbCheck.setVisibility(View.GONE);
    versionInfo.setDifficultyCode(3);
    versionInfo.setDifficultyName("登峰级");
  }
}
