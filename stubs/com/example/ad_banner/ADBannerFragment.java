// Stand-in for the ad-banner module (com.example.ad_banner): an ad service is not rebuilt, so the banner
// slot that a screen reserves for an ad stays empty.
package com.example.ad_banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class ADBannerFragment extends Fragment {

    public static ADBannerFragment newInstance(int sku, int position, int width, int height) {
        ADBannerFragment fragment = new ADBannerFragment();
        Bundle args = new Bundle();
        args.putInt("sku", sku);
        args.putInt("position", position);
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setVisibility(View.GONE);
        return view;
    }
}
