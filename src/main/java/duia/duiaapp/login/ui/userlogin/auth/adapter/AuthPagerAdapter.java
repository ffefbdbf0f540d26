/*
 * Turns a page position of the third-party phone-verification pager into a new fragment for that
 * step. The page count comes from the caller and is passed unchanged to StepPagerAdapter.
 */
package duia.duiaapp.login.ui.userlogin.auth.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import duia.duiaapp.login.ui.userlogin.view.StepPagerAdapter;

import duia.duiaapp.login.ui.userlogin.auth.view.AuthPhoneFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthPlanFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthSetPWFragment;
import duia.duiaapp.login.ui.userlogin.auth.view.AuthVcodeFragment;

/**
 * 第三方账号验证手机号的四步：昵称与手机号、验证码、密码、学习规划；指示器每步一个点。
 */
public class AuthPagerAdapter extends StepPagerAdapter {

    /**
     * count is not checked here against the four steps that getFragmentForPage maps.
     */
    public AuthPagerAdapter(FragmentManager fragmentManager, Context context, int count) {
        super(fragmentManager, context, count);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case 0:
                return new AuthPhoneFragment();
            case 1:
                return new AuthVcodeFragment();
            case 2:
                return new AuthSetPWFragment();
            // Position 3 gives the plan page, and so does any other value, whether negative or
            // above 3.
            default:
                return new AuthPlanFragment();
        }
    }
}
