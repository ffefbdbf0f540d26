/*
 * Builds the retrieve-password pages for the shared step pager, which supplies the page count and
 * the indicator dots.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import duia.duiaapp.login.ui.userlogin.view.StepPagerAdapter;

import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveSetPWFragment;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrieveVcodeFragment;

/**
 * 找回密码的三步：输入手机号、验证码、设置新密码；指示器每步一个点。
 */
public class RetrievePagerAdapter extends StepPagerAdapter {

    public RetrievePagerAdapter(FragmentManager fragmentManager, Context context, int count) {
        super(fragmentManager, context, count);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A new fragment is made on each call. Positions 0 and 1 map directly, and every other
        // position, including any past 2 when the count is larger, yields the set-password page.
        switch (position) {
            case 0:
                return new RetrievePhoneFragment();
            case 1:
                return new RetrieveVcodeFragment();
            default:
                return new RetrieveSetPWFragment();
        }
    }
}
