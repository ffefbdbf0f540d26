/*
 * Gives the bind-phone pager a new fragment each time a page is requested, for the phone, code and
 * nickname steps. The page count comes from the caller and is passed unchanged to
 * StepPagerAdapter.
 */
package duia.duiaapp.login.ui.userlogin.bind.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import duia.duiaapp.login.ui.userlogin.view.StepPagerAdapter;

import duia.duiaapp.login.ui.userlogin.bind.view.BindPhoneFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindSetNickFragment;
import duia.duiaapp.login.ui.userlogin.bind.view.BindVcodeFragment;

/**
 * 绑定手机号的三步：手机号、验证码、昵称；指示器每步一个点。
 */
public class BindPagerAdapter extends StepPagerAdapter {

    public BindPagerAdapter(FragmentManager fragmentManager, Context context, int count) {
        super(fragmentManager, context, count);
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        switch (position) {
            case 0:
                return new BindPhoneFragment();
            case 1:
                return new BindVcodeFragment();
            // Position 2 gives the nickname page, and so does any other value outside 0 and 1.
            default:
                return new BindSetNickFragment();
        }
    }
}
