/*
 * Hosts a two-tab timeslips screen. Once the view exists, it builds a pager adapter over an
 * all-timeslips fragment and a weekly fragment, attaches the adapter to a ViewPager and links the
 * tab layout to that pager. It then replaces each tab with a custom view that shows the adapter's
 * page title. Tabs exist only after the link is made, so tab setup must follow it, and
 * prepareTabView reads fragmentPagerAdapter, so the adapter must be assigned first. On resume, a
 * hosting context that is a FABHost configures its floating action button for the timeslips
 * screen.
 */
package com.valvara.internal.moneyin.timeslips

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.valvara.internal.fab.FABHost
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.fragments.all.FragmentAll
import com.valvara.internal.moneyin.timeslips.fragments.weekly.FragmentWeek
import com.valvara.internal.view.FATabLayout

class TimeslipsFragment : BaseFragment(), FreeAgentLogger {
    override val menuResId: Int? = R.menu.empty_menu

    /**
     * This is assigned only in setupViewPager, and only when activity is non-null, so reading it
     * earlier throws.
     */
    lateinit var fragmentPagerAdapter: FragmentPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(
            R.layout.fragment_timeslips, container, false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setFragmentTitles(ViewString.create(R.string.timeslips))
    }

    @Suppress("CheckResult")
    private fun setupViewPager() {
        // With a null activity nothing is set up, which leaves the adapter unassigned and the tab
        // layout empty.
        activity?.let { activity ->
            fragmentPagerAdapter =
                TimeslipsFragmentPagerAdapter(activity, childFragmentManager, listOf(FragmentAll(), FragmentWeek()))

            val viewPager = requireView().findViewById<ViewPager>(R.id.ts_view_pager)
            viewPager.adapter = fragmentPagerAdapter
            // Linking makes the tab layout create one tab per adapter page, titled from
            // getPageTitle.
            requireView().findViewById<FATabLayout>(R.id.ts_tab_layout)
                .setupWithViewPager(requireView().findViewById(R.id.ts_view_pager))

            // This has to run after linking, because tabCount is zero until the tabs are created.
            setupTabBar()
        }

    }

    override fun onResume() {
        super.onResume()
        (context as? FABHost)?.configureFabFor(ScreenType.TIMESLIPS)
    }

    private fun setupTabBar() {
        with(requireView().findViewById<FATabLayout>(R.id.ts_tab_layout)) {
            (0 until tabCount).forEach {
                requireView().findViewById<FATabLayout>(R.id.ts_tab_layout).getTabAt(it)?.customView =
                    prepareTabView(it)
            }
        }
    }


    private fun prepareTabView(position: Int): View {
        return layoutInflater.inflate(
            R.layout.tab_view,
            requireView().findViewById<FATabLayout>(R.id.ts_tab_layout), false
        ).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            findViewById<TextView>(R.id.tab_title)?.let {
                it.text = fragmentPagerAdapter.getPageTitle(position)
                // Bold is fixed by position, not by selection: position 0 (all) is bold and
                // position 1 (week) stays regular.
                if (position == 0) {
                    it.setTypeface(null, Typeface.BOLD)
                }
            }
        }
    }

    /**
     * Pages follow the given list order, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
     * visible page reaches the resumed state.
     */
    class TimeslipsFragmentPagerAdapter(
        private val context: Context,
        fragmentManager: FragmentManager,
        private val fragments: List<Fragment>
    ) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount() = fragments.size

        /**
         * The title is chosen by fragment type, not by position, and any other fragment type gets
         * an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence = when (val fragment = fragments[position]) {
            is FragmentAll -> context.getString(
                R.string.timeslips_tab_title_all
            )
            is FragmentWeek -> context.getString(
                R.string.timeslips_tab_title_week
            )
            else -> ""
        }
    }
}
