/*
 * Keeps one NavHostFragment per navigation graph in a single container and swaps which one is
 * attached as bottom navigation items are selected. The init block finds or creates every host,
 * leaves the one at initialTabIndex attached and detaches the rest, then wires the item listener
 * and the back-stack listener. Item selection goes through moveToSelectedFragment, which either
 * pushes a new back-stack entry (addFragment) or reorders the existing entries
 * (bringFragmentToFront). The back-stack listener then syncs selectedItemTag,
 * selectedNavController and the highlighted item with the top entry, falling back to the first tab
 * when the stack is empty. Every path relies on back-stack entry names being the fragment tags
 * stored in graphIdToTagMap.
 */
package com.valvara.internal.overview

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.valvara.internal.R
import com.valvara.internal.overview.deeplinking.OverviewDeepLinkHandler
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * initialTabIndex indexes navGraphIds; if no index matches it, no host is attached and
 * firstFragmentGraphId stays 0.
 */
internal class BottomNavAdapter(
  private val bottomNavigationView: BottomNavigationView,
  private val fragmentManager: FragmentManager,
  containerId: Int,
  navGraphIds: List<Int>,
  intent: Intent,
  initialTabIndex: Int
) {

    /**
     * Keys are graph ids read from each host's NavController, values are "bottomNavigation#index"
     * tags; graphIdForFragmentTag searches it in reverse.
     */
    private val graphIdToTagMap: MutableMap<Int, String> = mutableMapOf()
    /**
     * Compared in moveToSelectedFragment so that selecting the tab already shown does nothing.
     */
    var selectedItemTag = ""
    val selectedNavController = MutableLiveData<NavController>()
    /**
     * Graph id of the base tab, the one shown when the back stack is empty; it is never pushed as
     * a back-stack entry by addFragment.
     */
    private var firstFragmentGraphId = 0

    private val navigationItemSelectedListener =
        object: BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Once state is saved, committing transactions would throw; returning false leaves
                // the menu selection where it was.
                if (fragmentManager.isStateSaved)
                    return false

                // Menu item ids must equal graph ids, otherwise the !! throws.
                val newlySelectedItemTag = graphIdToTagMap[item.itemId]!!
                moveToSelectedFragment(newlySelectedItemTag)

                return true
            }
        }

    private val backstackChangedListener =
        object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val backStackEntryCount = fragmentManager.backStackEntryCount

                // A non-empty stack means the top entry's name is the tag of the visible tab,
                // because every entry is pushed with addToBackStack(tag).
                if (backStackEntryCount > 0) {
                    val backStackEntry =
                        fragmentManager
                            .getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)

                    backStackEntry.name?.let { backStackEntryName ->
                        selectedItemTag = backStackEntryName
                        (fragmentManager.findFragmentByTag(backStackEntryName) as? NavHostFragment)?.let {
                            selectedNavController.value = it.navController
                        }
                        val graphId = graphIdForFragmentTag(backStackEntryName)

                        // If setting the item re-enters the selection listener,
                        // moveToSelectedFragment returns at once because selectedItemTag already
                        // holds this tag.
                        graphId?.let { bottomNavigationView.selectedItemId = it }
                    }
                } else {
                    // With an empty stack, only the base tab is showing.
                    selectedItemTag = graphIdToTagMap[firstFragmentGraphId]!!
                    (findFragmentByGraphId(fragmentManager, firstFragmentGraphId) as? NavHostFragment)?.let {
                        selectedNavController.value = it.navController
                    }
                    bottomNavigationView.selectedItemId = firstFragmentGraphId
                }

                val selectedNavController = selectedNavController.value

                selectedNavController?.let {
                    // A controller with no current destination is sent to its own graph, which
                    // shows the graph's start destination.
                    if (selectedNavController.currentDestination == null)
                        it.navigate(selectedNavController.graph.id)
                }
            }
        }

    init {
       // Tags are derived only from the index, so the same tag finds an existing host after
       // recreation instead of adding a duplicate.
       navGraphIds.forEachIndexed { index, navGraphId ->
           val fragmentTag = getFragmentTag(index)

           val navHostFragment =
               obtainNavHostFragment(
                   fragmentManager,
                   fragmentTag,
                   navGraphId,
                   containerId
               )

           // Obtain the graph id and map to a tag.
           val graphId = navHostFragment.navController.graph.id
           graphIdToTagMap[graphId] = fragmentTag

           // Attach the initial NavHostFragment to the adapter.
           if (index == initialTabIndex) {
               // Set before the item listener is registered below, so this does not route through
               // moveToSelectedFragment.
               bottomNavigationView.selectedItemId = graphId
               selectedNavController.value = navHostFragment.navController
               firstFragmentGraphId = graphId
               // commitNow applies the attach synchronously; neither this nor the detach adds a
               // back-stack entry.
               attachNavHostFragment(navHostFragment)
           } else {
               detachNavHostFragment(fragmentManager, navHostFragment)
           }
       }

       // Throws if the view's selected item id is not a graph id in the map.
       this.selectedItemTag = graphIdToTagMap[bottomNavigationView.selectedItemId]!!

       // Now connect selecting an item with swapping Fragments
       bottomNavigationView.setOnNavigationItemSelectedListener(navigationItemSelectedListener)

       // Handle deep link
       setupDeepLinks(bottomNavigationView, navGraphIds, fragmentManager, containerId, intent)

       // Finally, ensure that we update our BottomNavigationView when the back stack changes
       fragmentManager.addOnBackStackChangedListener(backstackChangedListener)
    }

    private fun moveToSelectedFragment(newlySelectedItemTag: String) {
        if (selectedItemTag != newlySelectedItemTag) {
            selectedItemTag = newlySelectedItemTag

            val fragmentOnBackstack =
                isOnBackStack(fragmentManager, newlySelectedItemTag)

            // The base tab or a tab already on the stack is reordered; any other tab gets a new
            // entry. Example: base #0, stack [#1]; selecting #2 gives [#1, #2], while selecting #1
            // goes to bringFragmentToFront.
            if (newlySelectedItemTag != graphIdToTagMap[firstFragmentGraphId] && !fragmentOnBackstack) {
                addFragment(newlySelectedItemTag)
            } else {
                bringFragmentToFront(fragmentManager, newlySelectedItemTag)
            }

            val selectedFragment =
                fragmentManager
                    .findFragmentByTag(newlySelectedItemTag) as? NavHostFragment

            // The cast fails quietly, so a non-NavHostFragment tag leaves selectedNavController
            // unchanged.
            selectedFragment?.navController?.let {
                selectedNavController.value = it
            }
        }
    }

    /**
     * Controls the visibility of the tabs in the adapter.
     * In case a tab on the backstack is hidden or not listed, the top entry of the backstack
     * is popped off.
     * In case the first tab is no longer visible, the first visible tab becomes the first tab.
     * @param visibilities a {@link List} of {@link Pair} of a tab's graph id and its visibility.
     */
    fun setVisibilities(visibilities: List<Pair<Int, Boolean>>) {
        // At most one pop is issued: the first tab found on the stack that is not visible triggers
        // popping the top entry, then the loop stops.
        for ((graphId, tag) in graphIdToTagMap) {
            var isOnBackStack = isOnBackStack(fragmentManager, tag)
            // A tab missing from the list yields null and is treated as hidden.
            val isVisible = visibilities.firstOrNull { it.first == graphId }?.second
            if (isOnBackStack && isVisible != true) {
                // pop the entry at the top of the backstack
                val currentTopOfTheBackStack = fragmentManager
                    .getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)

                // popBackStack is asynchronous, so the back-stack listener sees the result only
                // after this method returns.
                fragmentManager.popBackStack(currentTopOfTheBackStack.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                break
            }
        }

        // Graph ids of the visible tabs, in the caller's order.
        var updatedTabVisibilitiesGraphIds = visibilities.filter { it.second }.map { it.first }

        // reorder fragments, so the first one is the newly visible one specified by the caller
        if (!updatedTabVisibilitiesGraphIds.contains(firstFragmentGraphId)) {
            // first() throws if the caller marks no tab visible.
            val newlySelectedItem = updatedTabVisibilitiesGraphIds.first()

            val newlySelectedFragment = findFragmentByGraphId(fragmentManager, newlySelectedItem)!!

            // The old base is detached and the first visible tab takes its place as base and
            // primary navigation fragment.
            fragmentManager.beginTransaction()
                .detach(findFragmentByGraphId(fragmentManager, firstFragmentGraphId)!!)
                .attach(newlySelectedFragment)
                .setPrimaryNavigationFragment(newlySelectedFragment)
                .commit()

            firstFragmentGraphId = newlySelectedItem
            selectedItemTag = graphIdToTagMap[firstFragmentGraphId]!!
            selectedNavController.value = (newlySelectedFragment as? NavHostFragment)?.navController
            bottomNavigationView.selectedItemId = firstFragmentGraphId
        }
    }

    /**
     * Select the specific tab that is to be deeplinked to and navigate to the desired destination.
     *
     * @param fragmentPosition index of the tab to be deeplinked to
     * @param bundle optional bundle to be passed to the deeplinked destination
     */
    fun deeplinkToFragment(fragmentPosition: Int, bundle: Bundle?) {
        // fragmentPosition must be the tab's index in navGraphIds, since the tag is built from it.
        val fragmentTag = getFragmentTag(fragmentPosition)
        moveToSelectedFragment(fragmentTag)

        (fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment).also {
            OverviewDeepLinkHandler.navigateToDestination(it, fragmentPosition, bundle)
        }
    }

    private fun detachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
        fragmentManager.beginTransaction()
            .detach(navHostFragment)
            .commitNow()
    }

    private fun attachNavHostFragment(navHostFragment: NavHostFragment) {
        fragmentManager.beginTransaction()
            .attach(navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commitNow()
    }

    /**
     * Returns the host already registered under the tag; otherwise creates one for the graph and
     * adds it synchronously, still attached, leaving the caller to detach it if needed.
     */
    private fun obtainNavHostFragment(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        navGraphId: Int,
        containerId: Int
    ): NavHostFragment {

        (fragmentManager.findFragmentByTag(fragmentTag) as? NavHostFragment)?.let { navHostFragment ->
            return navHostFragment
        }

        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager
            .beginTransaction()
            .add(containerId, navHostFragment, fragmentTag)
            .commitNow()

        return navHostFragment
    }

    private fun addFragment(fragmentTag: String) {

        // Throws if the tag has no NavHostFragment.
        val selectedFragment =
            fragmentManager
                .findFragmentByTag(fragmentTag) as NavHostFragment

        // Making the host the primary navigation fragment routes FragmentManager back handling to
        // it.
        val transaction =
            fragmentManager
                .beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)

        // Detach all other Fragments
        for (key in graphIdToTagMap.values) {
            // Every other tab's host that is still attached is detached in the same transaction,
            // so one host is visible.
            if (key == fragmentTag)
                continue

            fragmentManager.findFragmentByTag(key)?.let {
                if (!it.isDetached)
                    transaction.detach(it)
            }
        }

        // The entry name is the tag; isOnBackStack and the back-stack listener depend on this.
        transaction
            .addToBackStack(fragmentTag)
            .setCustomAnimations(
                R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim,
                R.anim.nav_default_pop_enter_anim,
                R.anim.nav_default_pop_exit_anim
            )
            .setReorderingAllowed(true)
            .commit()
    }

    /**
     * Linear reverse lookup; null when the tag is not in the map.
     */
    private fun graphIdForFragmentTag(fragmentTag: String): Int? {
        for (key in graphIdToTagMap.keys) {
            if (graphIdToTagMap[key] == fragmentTag) {
                return key
            }
        }

        return null
    }

    private fun setupDeepLinks(
        navView: BottomNavigationView,
        navGraphIds: List<Int>,
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent
    ) {
        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = getFragmentTag(index)

            // Find or create the Navigation host fragment
            val navHostFragment = obtainNavHostFragment(
                fragmentManager,
                fragmentTag,
                navGraphId,
                containerId
            )

            // Handle Intent
            if (navHostFragment.navController.handleDeepLink(intent)) {
                // The tab whose controller accepted the intent becomes the selected item.
                navView.selectedItemId = navHostFragment.navController.graph.id
            }
        }
    }

    /**
     * Scans all entries by name; returns false on an empty stack.
     */
    private fun isOnBackStack(manager: FragmentManager, backStackName: String?): Boolean {
        val backStackCount = manager.backStackEntryCount
        for (index in 0 until backStackCount) {
            val backStackEntry = manager.getBackStackEntryAt(index)
            if (backStackEntry.name == backStackName) {
                return true
            }
        }
        return false
    }

    private fun findFragmentByGraphId(manager: FragmentManager, graphId: Int): Fragment? {
        return manager.findFragmentByTag(graphIdToTagMap[graphId])
    }

    /**
     * Pops the selected tab and everything above it, then re-pushes the popped tabs with the
     * selected one last. Example: base #0, stack [#1, #2, #3], select #2: addedKeys becomes [#3,
     * #2], the pop leaves [#1], and re-pushing gives [#1, #3, #2].
     */
    private fun bringFragmentToFront(manager: FragmentManager, fragmentTag: String) {
        val backStackCount = manager.backStackEntryCount
        val addedKeys = mutableListOf<String>()

        /*
         * STEP 1: Identify fragments and their order above the selected fragment
         */
        for (index in backStackCount - 1 downTo 0) {
            val backStackEntry = manager.getBackStackEntryAt(index)

            if (backStackEntry.name == fragmentTag) {
                break
            }

            // Entries are collected bottom-to-top; a null name is stored as "".
            addedKeys.add(0, backStackEntry.name ?: "")
        }

        addedKeys.add(fragmentTag)

        /*
         * STEP 2: Pop the selected fragment to the top
         */
        val selectedFragmentIndex = backStackCount - (addedKeys.size + 1)

        // The first tab is selected: pop from the lowest added entry and make it the first tab
        if (fragmentTag == graphIdToTagMap[firstFragmentGraphId]) {
            // Selecting the base tab empties the whole stack, and the lowest popped tab becomes
            // the new base. Example: base #0, stack [#1, #2] ends as base #1 with stack [#2, #0].
            val firstAddedKey = addedKeys.first()
            manager.popBackStack(firstAddedKey, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            graphIdForFragmentTag(firstAddedKey)?.let {
                firstFragmentGraphId = it
            }

            // Throws if the lowest popped entry has no fragment under its name.
            val selectedFragment = manager.findFragmentByTag(firstAddedKey)!!
            manager
                .beginTransaction()
                .setPrimaryNavigationFragment(selectedFragment)
                .commit()

            addedKeys.removeAt(0)
        } else {
            manager.popBackStack(
                fragmentTag,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }

        /*
         * STEP 3: Reshuffle the fragments, restoring their internal pop to top state.
         */
        addedKeys.forEachIndexed { index, key ->
            val selectedFragment = manager.findFragmentByTag(key)

            // re-add old fragments
            selectedFragment?.let {
                // Each re-push attaches its tab and detaches the tab beneath it: for the first
                // key, the entry below the selected one, or the base tab when the index is
                // negative; for later keys, the previous key.
                val ft = manager.beginTransaction()
                ft.attach(selectedFragment)
                ft.setPrimaryNavigationFragment(selectedFragment)

                if (index == 0) {
                    if (selectedFragmentIndex >= 0) {
                        // The pop above is asynchronous, so this read still sees the stack as it
                        // was before popping.
                        val selected = manager.getBackStackEntryAt(selectedFragmentIndex)

                        selected.name?.let { selectedKey ->
                            val selectedFragment = manager.findFragmentByTag(selectedKey)
                            ft.detach(selectedFragment!!)
                        }
                    } else {
                        val firstSelectedFragment = findFragmentByGraphId(manager, firstFragmentGraphId)
                        ft.detach(firstSelectedFragment!!)
                    }
                } else {
                    val currentFragment = manager.findFragmentByTag(addedKeys[index - 1])
                    ft.detach(currentFragment!!)
                }

                ft.addToBackStack(key)
                ft.setCustomAnimations(
                    R.anim.nav_default_enter_anim,
                    R.anim.nav_default_exit_anim,
                    R.anim.nav_default_pop_enter_anim,
                    R.anim.nav_default_pop_exit_anim
                )
                ft.setReorderingAllowed(true)
                ft.commit()
            }
        }
    }

    /**
     * The tag depends only on the index, so indexes must stay stable between recreations.
     */
    private fun getFragmentTag(index: Int) =
        "bottomNavigation#$index"
}
