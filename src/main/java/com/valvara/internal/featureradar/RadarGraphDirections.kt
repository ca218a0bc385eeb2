/*
 * Builds navigation directions for the radar graph, wrapping a ping id into the global ping
 * action's arguments bundle.
 */
package com.valvara.internal.featureradar

import android.os.Bundle

import androidx.navigation.NavDirections

class RadarGraphDirections private constructor() {
    companion object {
        fun actionGlobalPingFragment(pingId: Int): NavDirections =
            ActionGlobalPingFragment(pingId)
    }

    /**
     * Because this is a data class, two actions with the same pingId are equal.
     */
    private data class ActionGlobalPingFragment(
        val pingId: Int
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("pingId", this.pingId)
            return result
        }

        override fun getActionId(): Int = R.id.action_global_pingFragment

    }
}
