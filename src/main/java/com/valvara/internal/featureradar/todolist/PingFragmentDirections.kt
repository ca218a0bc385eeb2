/*
 * Offers the global navigation action to the ping screen for a given id by delegating to
 * RadarGraphDirections. The private constructor leaves the companion as the only way to use it.
 */
package com.valvara.internal.featureradar.todolist

import androidx.navigation.NavDirections
import com.valvara.internal.featureradar.RadarGraphDirections

class PingFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPingFragment(pingId: Int): NavDirections =
      RadarGraphDirections.actionGlobalPingFragment(pingId)
  }
}
