/*
 * Collects five star ratings and a free-text remark for the current live session, then posts them
 * to the server. Each rating bar reports to onRatingChanged, which keeps a map of nonzero
 * whole-star scores. Tapping the remark opens an edit dialog; when the dialog closes, the text is
 * copied to the remark view and saved as a draft in the "COMMENT_CONTENT" preferences. The view
 * restores that draft once, then clears it. Submit needs all five bars rated, and every server
 * outcome resets the bars, the map, the remark and the saved draft before showing a toast.
 */
package com.evdanix.living_sdk.living;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.living_sdk.LivingSdkR;
import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.http.ApiCallBack;

import java.util.HashMap;
import java.util.Map;

public class LivingCommentFragment extends Fragment implements RatingBar.OnRatingBarChangeListener {
    private RatingBar ratingbar1, ratingbar2, ratingbar3, ratingbar4, ratingbar5;
    private TextView tv_comment;
    private EditText et_comment;
    private Button bt_submit;
    private Context ctx;
    // 1代表公开课Fragment 2代表正式课Fragment
    private String type = LivingConstants.PUBLIC_CLASS_TYPE;
    /**
     * Maps each bar to its whole-star score. A bar set back to zero is removed, so holding five
     * keys means every criterion is rated.
     */
    private Map<RatingBar, Integer> score = new HashMap<RatingBar, Integer>();
    private boolean flag;
    private SharedPreferences sp;
    private LivingSDKActivity activity;
    private InputMethodLayout layout_comment;

    public static LivingCommentFragment newInstance() {
        return new LivingCommentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LivingSdkR.Layout.living_fragment_comment, container, false);
        // ctx must be set before initView, which uses it to open the preferences.
        ctx = inflater.getContext();
        // Runs before initView so that activity and type are set before the submit handler can
        // read them. The type from the host replaces the public-class default.
        initData();
        initView(view);
        initBusiness();
        return view;
    }

    private void initData() {
        // The cast requires the host to be a LivingSDKActivity, otherwise a ClassCastException is
        // thrown here.
        activity = (LivingSDKActivity) getActivity();
        type = activity.getType();
    }

    private void initBusiness() {
    }

    private void initView(View view) {
        ratingbar1 = (RatingBar) view.findViewById(LivingSdkR.Id.comment_ratingbar1);
        ratingbar2 = (RatingBar) view.findViewById(LivingSdkR.Id.comment_ratingbar2);
        ratingbar3 = (RatingBar) view.findViewById(LivingSdkR.Id.comment_ratingbar3);
        ratingbar4 = (RatingBar) view.findViewById(LivingSdkR.Id.comment_ratingbar4);
        ratingbar5 = (RatingBar) view.findViewById(LivingSdkR.Id.comment_ratingbar5);
        tv_comment = (TextView) view.findViewById(LivingSdkR.Id.tv_comment);
        bt_submit = (Button) view.findViewById(LivingSdkR.Id.bt_submit);
        // 添加事件监听
        ratingbar1.setOnRatingBarChangeListener(this);
        ratingbar2.setOnRatingBarChangeListener(this);
        ratingbar3.setOnRatingBarChangeListener(this);
        ratingbar4.setOnRatingBarChangeListener(this);
        ratingbar5.setOnRatingBarChangeListener(this);

        sp = ctx.getSharedPreferences("COMMENT_CONTENT", Context.MODE_PRIVATE);
        // A draft left by the dialog or by onActivityResult is shown once, then blanked, so a
        // later creation starts empty.
        String str = sp.getString("pagerContent", "");
        if (str != "") {
            tv_comment.setText(str);
            sp.edit().putString("pagerContent", "").commit();
        }

        // 评语的监听事件
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editChatDialog();
            }
        });
        // 提交
        bt_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Submission needs every bar in the map. For example, if bars 1 to 4 are rated and
                // bar 5 is at zero, the map holds 4 entries, so this fails and the "rate all"
                // message is shown.
                if (!score.isEmpty() && score.size() >= 5
                        && score.get(ratingbar1) != null && score.get(ratingbar2) != null
                        && score.get(ratingbar3) != null && score.get(ratingbar4) != null
                        && score.get(ratingbar5) != null) {
                    // With no cached user nothing is sent and no message appears.
                    final UserCache userCache = LivingCache.getInstance().getUserCache();
                    if (userCache != null) {
                        // Sends the class type, user id, live id, the five scores in bar order and
                        // the remark. Appending "" turns the CharSequence into a String.
                        new ServerApi().pushLiveComment(type, userCache.getUserId(), activity.getLiveId(),
                                score.get(ratingbar1), score.get(ratingbar2), score.get(ratingbar3),
                                score.get(ratingbar4), score.get(ratingbar5),
                                tv_comment.getText() + "", new ApiCallBack<BaseModle<String>>(ctx) {

                                    @Override
                                    public void onSuccess(BaseModle<String> model) {
                                        // Success resets the form and draft the same way as the
                                        // two error paths below, so a retry always starts from
                                        // blank.
                                        ratingbar1.setRating(0);
                                        ratingbar2.setRating(0);
                                        ratingbar3.setRating(0);
                                        ratingbar4.setRating(0);
                                        ratingbar5.setRating(0);
                                        score.clear();
                                        tv_comment.setText("");
                                        sp.edit().putString("pagerContent", "").commit();
                                        LivingToast.showToast(ctx, ctx.getString(LivingSdkR.Str.living_res_success),
                                                Toast.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onException(BaseModle model) {
                                        ratingbar1.setRating(0);
                                        ratingbar2.setRating(0);
                                        ratingbar3.setRating(0);
                                        ratingbar4.setRating(0);
                                        ratingbar5.setRating(0);
                                        score.clear();
                                        tv_comment.setText("");
                                        sp.edit().putString("pagerContent", "").commit();
                                        // Shows the server-supplied state text rather than a fixed
                                        // string.
                                        LivingToast.showToast(ctx, model.getStateInfo(), Toast.LENGTH_SHORT);

                                    }

                                    @Override
                                    public void onFailure() {
                                        ratingbar1.setRating(0);
                                        ratingbar2.setRating(0);
                                        ratingbar3.setRating(0);
                                        ratingbar4.setRating(0);
                                        ratingbar5.setRating(0);
                                        score.clear();
                                        tv_comment.setText("");
                                        sp.edit().putString("pagerContent", "").commit();
                                        // A transport failure still discards the entered scores
                                        // and remark.
                                        LivingToast.showToast(ctx, ctx.getString(LivingSdkR.Str.living_res_yet),
                                                Toast.LENGTH_SHORT);
                                    }
                                });
                    } else {
                        if (activity.getPacageMsg() != null) {
                        }
                    }
                } else {
                    // An empty map means nothing was rated at all. Otherwise some bars are still
                    // zero.
                    if (score.isEmpty()) {
                        LivingToast.showToast(ctx, getString(LivingSdkR.Str.living_res_none), Toast.LENGTH_SHORT);
                    } else {
                        LivingToast.showToast(ctx, getString(LivingSdkR.Str.living_res_all), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Blanks the view and the stored draft so a new instance does not restore stale text.
        tv_comment.setText("");
        sp.edit().putString("pagerContent", "").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 258 is handled. The text arrives under the extra key "COMTENT" and is
        // stored exactly as the dialog's dismiss handler stores it.
        if (resultCode == 258) {
            String str = data.getStringExtra("COMTENT");
            if (str != null) {
                tv_comment.setText(str);
                ViewPager viewPager = ((LivingSDKActivity) getActivity()).getViewPager();
                sp = ctx.getSharedPreferences("COMMENT_CONTENT", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                // Stores the last page index. For example, an adapter with 4 pages gives 3.
                editor.putInt("pagerCount", viewPager.getAdapter().getCount() - 1);
                editor.putString("pagerContent", str);
                editor.commit();
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates, so 3.5 stars counts as 3 and 0.5 counts as 0, which removes the bar
        // from the map.
        int score = (int) rating;
        if (score != 0) {
            this.score.put(ratingBar, score);
        } else {
            this.score.remove(ratingBar);
        }

    }

    // 编辑评语
    public void editChatDialog() {
        // Each call builds a new dialog and inflates a new view, replacing et_comment and
        // layout_comment.
        Dialog dialog = new Dialog(ctx, LivingSdkR.Style.DialogDefault);
        dialog.setTitle(null);
        View editChatView = LayoutInflater.from(ctx).inflate(LivingSdkR.Layout.living_comment_dialog, null);
        et_comment = (EditText) editChatView.findViewById(LivingSdkR.Id.et_comment);
        layout_comment = (InputMethodLayout) editChatView.findViewById(LivingSdkR.Id.hello_every_layout);
        // Tapping the layout hides the keyboard first, while et_comment still has a window token,
        // then dismisses, which fires the dismiss listener below.
        layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(editChatView);
        // 弹出消失之后将评语填到tv_comment
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Whatever the field holds, including empty text, replaces the remark, so closing
                // an empty dialog clears it.
                String str = et_comment.getText().toString();
                tv_comment.setText(str);
                ViewPager viewPager = ((LivingSDKActivity) getActivity()).getViewPager();
                sp = ctx.getSharedPreferences("COMMENT_CONTENT", Context.MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("pagerCount", viewPager.getAdapter().getCount() - 1);
                editor.putString("pagerContent", str);
                editor.commit();
            }
        });
        dialog.show();
        // 强制弹出输入键盘
        WeakKeyDialogShow();
    }

    public void WeakKeyDialogShow() {
        // Asks for the keyboard on et_comment with SHOW_FORCED, then also toggles the soft input
        // with the same flag.
        InputMethodManager manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
