/*
 * Builds the public-lesson screen. It inflates the layout, binds the tab strip, pager and ad
 * container, fills the pager with three OpenLivePageFragment pages created with 1, 3 and 2, and
 * adds an ad banner. The lateinit views are set in bindViews, so it must run after inflation and
 * before setupChildren.
 */
package com.evdanix.openlive.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evdanix.openlive.R
import com.evdanix.openlive.base.BaseFragment
import com.example.ad_banner.ADBannerFragment
import com.flyco.tablayout.SlidingTabLayout
import app.fragment.pager.PagerTabAdapter
import helper.OpenLiveStateHelper

/**
 * description : 公开课调派界面
 */
class OpenLiveFragment : BaseFragment() {

    private lateinit var inflateView: View
    private lateinit var listViewPager: ViewPager
    private lateinit var tabView: SlidingTabLayout
    private lateinit var adContainer: ViewGroup

    fun bindViews() {
        tabView = inflateView.findViewById(R.id.ol_open_live_tab)!!
        listViewPager = inflateView.findViewById(R.id.ol_open_live_vp)!!
        adContainer = inflateView.findViewById(R.id.ol_open_live_ad_fl)!!
    }

    fun setupChildren() {
        val fragments = arrayListOf<Fragment>(
                OpenLivePageFragment.newInstance(1),
                OpenLivePageFragment.newInstance(3),
                OpenLivePageFragment.newInstance(2)
        )
        val adapter = PagerTabAdapter(childFragmentManager)
        // With three pages the limit is 2, so every page stays alive while the user swipes between
        // tabs.
        listViewPager.offscreenPageLimit = fragments.size - 1
        listViewPager.adapter = adapter
        adapter.setFragments(fragments)
        // The tab strip is linked last so it reads the pages already set on the adapter.
        tabView.setViewPager(listViewPager)

        // The banner gets its sku and position from OpenLiveStateHelper, plus the fixed values 340
        // and 70.
        val adFragment = ADBannerFragment.newInstance(OpenLiveStateHelper.adSku(), OpenLiveStateHelper.adPosition(), 340, 70)
        // It is added through the child manager, which ties the banner to this fragment's
        // lifecycle.
        childFragmentManager.beginTransaction().add(R.id.ol_open_live_ad_fl, adFragment).show(adFragment).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflateView = inflater.inflate(R.layout.ol_fragment_open_live, container, false)
        // Views are bound before children are set up because setupChildren uses the lateinit
        // fields.
        bindViews()
        setupChildren()
        return inflateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
