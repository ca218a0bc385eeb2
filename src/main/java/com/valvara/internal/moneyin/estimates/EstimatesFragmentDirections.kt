/*
 * Builds the navigation action from the estimates list to the estimate screen. It puts the url and
 * contact strings in a bundle under "url" and "contact". The private constructor and private
 * action class make the companion factory the only way to create one.
 */
package com.valvara.internal.moneyin.estimates

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.moneyin.R

class EstimatesFragmentDirections private constructor() {
  private data class ActionNavigationEstimatesToEstimateActivity(
    val url: String,
    val contact: String? = "null"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_estimates_to_estimateActivity

    override fun getArguments(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("url", this.url)
        __outBundle.putString("contact", this.contact)
        return __outBundle
      }
  }

  companion object {
    fun actionNavigationEstimatesToEstimateActivity(url: String, contact: String? =
        "null"): NavDirections = ActionNavigationEstimatesToEstimateActivity(url, contact)
  }
}
