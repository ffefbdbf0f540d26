/*
 * Gives the registration pager a new fragment each time a page is requested. Unlike the bind and
 * third-party adapters, this one takes no page count from the caller.
 */
package duia.duiaapp.login.ui.userlogin.register.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import duia.duiaapp.login.ui.userlogin.view.StepPagerAdapter;

import duia.duiaapp.login.ui.userlogin.register.view.RegisterPhoneFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterPlanFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetNickFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterVcodeFragment;

/**
 * 注册的五步：手机号、验证码、密码、昵称、学习规划；指示器每步一个点。
 */
public class RegisterIndicatorAdapter extends StepPagerAdapter {

    public RegisterIndicatorAdapter(FragmentManager fragmentManager, Context context) {
        // The count is fixed at 5 to match the positions 0 to 4 that getFragmentForPage maps.
        super(fragmentManager, context, 5);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case 0:
                return new RegisterPhoneFragment();
            case 1:
                return new RegisterVcodeFragment();
            case 2:
                return new RegisterSetPWFragment();
            case 3:
                return new RegisterSetNickFragment();
            // Position 4 gives the plan page, and so does any value outside 0 to 3, including a
            // negative one.
            default:
                return new RegisterPlanFragment();
        }
    }
}
