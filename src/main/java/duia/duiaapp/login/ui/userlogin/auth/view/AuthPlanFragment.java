/*
 * Lets a user who came in through a third-party login choose a registration plan, then registers
 * them with a downloaded avatar. Intent extras are read first, and when thirdlogin is 8 and a URL
 * is present the avatar is fetched on a background thread into bitmap. A tap on either choice sets
 * mIsPlan, may collect a WeChat ID through PerfectWeixinDialog, and ends in thirdUserRegister.
 * That method saves the scaled avatar and hands the key, key type and file to AuthPlanPresenter.
 * Phone, nickname, code and password arrive as EventBus events from earlier steps and are served
 * back through the getter methods, and a success stores the user and reports the login.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.help.agent.HelpAgent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import duia.duiaapp.login.R;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import mvp.ViewContract;
import duia.duiaapp.login.core.helper.ClickHelper;
import duia.duiaapp.login.core.helper.LogHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.BitmapUtils2;
import duia.duiaapp.login.core.util.StorageUtils;
import duia.duiaapp.login.core.view.PerfectWeixinDialog;
import duia.duiaapp.login.core.view.ProgressDialog;
import duia.duiaapp.login.core.view.RecommendDialog;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthCodeEvent;
import duia.duiaapp.login.ui.userlogin.auth.event.AuthPasswordEvent;
import duia.duiaapp.login.ui.userlogin.register.event.PasswordEvent;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthPlanPresenter;
import duia.duiaapp.login.core.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.logout.LoginManager;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the plan view contract, whose getter methods below hand back the values collected
 * from events and dialogs.
 */
public class AuthPlanFragment extends MvpFragment<AuthPlanPresenter>implements  AuthContract.PlanView{

    private TextView mTv_not_custom;
    private TextView mTv_need_custom;
    /**
     * Stays -1 until a choice is made; it is set to 1 when the user declines customization and to
     * 2 on the custom path, and getIsPlan returns it.
     */
    private int mIsPlan =-1;
    private ProgressDialog mProgressDialog;
    /**
     * Stays "-1" unless the WeChat dialog returns a value; the no-custom path never changes it.
     */
    private String mWX="-1";
    private int mThirdlogin;
    private String mThirdKey;
    private String mThirdUrl;
    private int mThirdKeytype;
    private String mCode;
    private String mPassword;
    private String mInputNick;
    /**
     * Volatile because the download thread writes it while the main thread reads it in
     * thirdUserRegister; it stays null until decoding succeeds, and also stays null if decoding
     * throws.
     */
    private volatile Bitmap bitmap;
    private String mPhone;

    @Override public int getCreateViewLayoutId() {
        return R.layout.activity_register_plan;
    }

    @Override public void initDataBeforeView() {
        // The extras come from the host activity's intent, so that activity must carry them;
        // missing integer extras become -1.
        Intent intent = getActivity().getIntent();
        mThirdlogin = intent.getIntExtra("thirdlogin", -1);
        mThirdKey = intent.getStringExtra("third_key");
        mThirdUrl = intent.getStringExtra("third_url");
        mThirdKeytype = intent.getIntExtra("third_keytype", -1);
        // The download starts only for thirdlogin 8 with a non-empty URL; for any other value
        // bitmap stays null.
        if (mThirdlogin != -1&&mThirdlogin == 8&&!TextUtils.isEmpty(mThirdUrl)) {
            // The download runs off the main thread and is not awaited. If the user picks a plan
            // before it finishes, bitmap is still null and thirdUserRegister only shows the
            // no-network toast.
            new Thread() {
                @Override public void run() {
                    super.run();
                    try {
                        // Exceptions from opening or decoding the stream are printed and leave
                        // bitmap null.
                        bitmap=NBSBitmapFactoryInstrumentation.decodeStream(BitmapUtils2.openStream(mThirdUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override public void findView(View view,Bundle savedInstanceState) {
        mTv_not_custom = (TextView)FBIF(R.id.tv_not_custom);
        mTv_need_custom = (TextView)FBIF(R.id.tv_need_custom);
        // The dialog is created here, so the null check in showLoading only matters for calls made
        // before findView.
        mProgressDialog=new ProgressDialog();
    }

    @Override public void initDataAfterView() {

    }
    @Override public void initView(View view,Bundle savedInstanceState) {

    }

    @Override public void initListener() {
        ClickHelper.setClickListener(mTv_need_custom,this);
        ClickHelper.setClickListener(mTv_not_custom,this);
    }

    /**
     * Every branch runs between onClickEventEnter and onClickEventExit.
     */
    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        final int id=v.getId();
        // The "not custom" choice asks again through RecommendDialog: onNeedCustom switches to the
        // custom path with plan 2, and onNoCustom registers right away with plan 1.
        if(id==R.id.tv_not_custom){
            RecommendDialog mDialog = RecommendDialog.getInstance();
            mDialog.setOnIsNeedCustom(new RecommendDialog.OnNeedCustomListener() {
                @Override public void onNeedCustom() {
                    mIsPlan=2;
                    nextRegister();
                }

                @Override public void onNoCustom() {
                    mIsPlan=1;
                    thirdUserRegister();
                }
            });
            FragmentManager fragmentManager = getFragmentManager();
            // A DialogFragment is shown through VdsAgent, and anything else through its own show;
            // the other dialogs in these files use the same pattern.
            if (!(mDialog instanceof DialogFragment)) {
                mDialog.show(fragmentManager,null);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) mDialog, fragmentManager, null);
            }

        }else if(id==R.id.tv_need_custom){
            // The custom choice skips the confirmation dialog and goes straight to the WeChat
            // input.
            mIsPlan=2;
            nextRegister();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The entered ID is stored in mWX before thirdUserRegister runs, so getWX already reports it
     * during registration.
     */
    private void nextRegister(){
        PerfectWeixinDialog mPerfectDialog = PerfectWeixinDialog.getInstance();
        mPerfectDialog.setOnInputWxFinishi(new PerfectWeixinDialog.OnWxInputListener() {
            @Override
            public void onWxInput(String wx) {
                mWX=wx;
                thirdUserRegister();
            }
        });
        FragmentManager fragmentManager = getFragmentManager();
        if (!(mPerfectDialog instanceof DialogFragment)) {
            mPerfectDialog.show(fragmentManager, null);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) mPerfectDialog, fragmentManager, null);
        }
    }
   /**
    * Registration is skipped when the URL is empty, the avatar has not loaded, or third_keytype
    * was missing (-1). Only a missing avatar shows the no-network toast; the others show nothing.
    */
   private void thirdUserRegister(){
       if (!TextUtils.isEmpty(mThirdUrl)) {
           try {
               if (bitmap != null&&mThirdKeytype!=-1) {
                   // The avatar is scaled by BitmapUtils2 to 480 by 480 before it is written out.
                   Bitmap scaledBitmap = BitmapUtils2.scale(480, 480, bitmap, 1f);
                   // Every call writes the same photo.png under the storage path, replacing any
                   // earlier avatar file.
                   File file = new File(StorageUtils.getStoragePath() + "photo.png");
                   BitmapUtils2.saveToFile(scaledBitmap, file);
                   // mIsPlan and mWX are already set at this point, because both click paths
                   // assign them before calling thirdUserRegister.
                   getPresenter().registerThirdUser(mThirdKey,mThirdKeytype,file);
               } else if (mThirdKeytype!=-1) {
                   // The avatar has not loaded (yet).
                   ToastUtil.show(AppContextHelper.getAppContext().getString(R.string.toast_d_login_nonetwork));
               }
           } catch (Exception e) {
               // A failure in scaling, saving or the presenter call is only printed; no toast or
               // dialog change follows.
               e.printStackTrace();
           }
       }
   }


    @Override public String getInputCode() {
        return mCode;
    }

    @Override public String getInputPhone() {
        return mPhone;
    }

    @Override public String getInputPW() {
        return mPassword;
    }

    @Override public String getInputNick() {
        return mInputNick;
    }

    /**
     * Any exception from dismiss is printed and swallowed, so an error callback cannot crash the
     * fragment.
     */
    @Override public void onError() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override public String getWX() {
        return mWX;
    }

    @Override public int getIsPlan() {
        return mIsPlan;
    }

    @Override public void showLoading() {
        if (mProgressDialog!=null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (!(mProgressDialog instanceof DialogFragment)) {
                mProgressDialog.show(fragmentManager,null);
            } else {
                VdsAgent.showDialogFragment((DialogFragment) mProgressDialog, fragmentManager, null);
            }
        }
    }

    /**
     * Runs in order: analytics login through HelpAgent, saving the user info, then
     * LoginManager.onLoginSuccess; an exception at any step skips the rest and is only printed.
     */
    @Override public void thirdUserRegisSuccess(UserInfoEntity pUserInfoEntity) {
        try {
            LogHelper.log("手机号注册成功");
            // The five trailing arguments are passed as empty strings.
            HelpAgent.login(pUserInfoEntity.getId(), pUserInfoEntity.getMobile(), pUserInfoEntity.getEmail(), pUserInfoEntity.getStudentName(), pUserInfoEntity.username, "", "", "", "", "");
            //登录
            LoginHelper.getInstance().saveUserInfo(getActivity(),pUserInfoEntity);
            LoginManager.getInstance().onLoginSuccess(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The subscribers run on the main thread with priority 100 and only overwrite the stored
     * values, so the latest event wins.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(AuthCodeEvent pAuthCodeEvent) {
        // AuthVcodeFragment and AuthSetPWFragment subscribe to this same AuthCodeEvent.
        mPhone=pAuthCodeEvent.phone;
        mInputNick = pAuthCodeEvent.nickName;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN) public void getPhone(AuthPasswordEvent pVoiceCodeEvent) {
        // The code comes from the AuthPasswordEvent that AuthVcodeFragment posts after a
        // successful verification.
        mCode=pVoiceCodeEvent.code;
    }


    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPW(PasswordEvent pPasswordEvent) {
        // Filled from the PasswordEvent that AuthSetPWFragment posts after its password check.
        mPassword=pPasswordEvent.password;
    }

    /**
     * The factory argument is not used; the presenter is bound directly to this view.
     */
    @Override protected AuthPlanPresenter createPresenter(ViewContract pFactory) {
        return new AuthPlanPresenter(this);
    }
}
