/*
 * Companion-only holder that forwards the global ping navigation action, carrying a ping id, to
 * RadarGraphDirections.
 */
package com.valvara.internal.featureradar.todolist

import androidx.navigation.NavDirections

import com.valvara.internal.featureradar.RadarGraphDirections

public class RadarTodoListFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalPingFragment(pingId: Int): NavDirections =
        RadarGraphDirections.actionGlobalPingFragment(pingId)
  }
}
