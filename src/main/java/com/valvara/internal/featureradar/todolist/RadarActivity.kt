/*
 * Hosts the radar screens in one fragment container. The to-do list fragment is added on first
 * creation, ping details are added over it on the back stack, and admin and bank flows open other
 * activities. getPing finds the list fragment by its class-name tag, so the tag set in onCreate
 * must match the lookup. Both the Up and Back actions pop a detail off the back stack before
 * leaving.
 */
package com.valvara.internal.featureradar.todolist

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featureradar.R
import com.valvara.internal.featureradar.adminlist.RadarAdminListActivity
import com.valvara.internal.model.Ping
import com.valvara.internal.navigation.CrossFeatureNavigation
import org.koin.core.KoinComponent
import org.koin.core.inject

class RadarActivity : AppCompatActivity(), KoinComponent, RadarFragmentHost {

    private val crossFeatureNavigation: CrossFeatureNavigation by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar)
        setupToolbar()

        // After recreation, the fragment manager restores the list itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, RadarTodoListFragment.newInstance(), RadarTodoListFragment::class.simpleName)
                .commit()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.let {
            it.title = getString(R.string.radar)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Applies the radar title and the Up arrow again once the detail is gone.
            setupToolbar()
            return true
        }

        // Reached when the back stack is empty, so only the default Up handling leaves this
        // screen.
        return super.onSupportNavigateUp()
    }

    override fun startDetailFragment(id: Int) {
        val newFragment: Fragment = PingFragment.newInstance(id)
        val backStackName: String? = PingFragment::class.simpleName

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_right, R.anim.slide_out_left)
            .add(R.id.fragment_container, newFragment, backStackName)
            .addToBackStack(backStackName)
            .commit()
    }

    override fun openAdminTodoList() {
        startActivity(Intent(this, RadarAdminListActivity::class.java))
    }

    override fun getPing(id: Int?): Ping? {
        // Gives null when the tagged fragment is missing or is not a RadarTodoListFragment.
        val fragment = supportFragmentManager.findFragmentByTag(RadarTodoListFragment::class.simpleName) as? RadarTodoListFragment
        return fragment?.getPing(id)
    }

    override fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType) {
        crossFeatureNavigation.navigateToBankTransactions(this, bankAccountUrl, type)
    }

    override fun openBankIntegration() {
        crossFeatureNavigation.navigateToBankFeedIntegration(this)
    }

    /**
     * Back never calls super.onBackPressed. It reuses the Up logic, which pops a detail or falls
     * through to the default Up handling.
     */
    override fun onBackPressed() {
        onSupportNavigateUp()
    }
}
