/*
 * Builds navigation directions from the timeslips screen to the timeslip activity, putting a url
 * and an optional default date into the arguments bundle under "url" and "default_date". Callers
 * can only get them through the companion factory, because both the outer constructor and the data
 * class are private.
 */
package com.valvara.internal.moneyin.timeslips

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.valvara.internal.moneyin.R

import java.io.Serializable
import java.util.Date

class TimeslipsFragmentDirections private constructor() {
  private data class ActionTimeslipsFragmentToTimeslipActivity(
    val url: String,
    val defaultDate: Date? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_timeslipsFragment_to_timeslipActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      // Parcelable is checked before Serializable, and java.util.Date is Serializable, so the
      // second branch stores the date; a null date is stored as null under the key.
      if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
        result.putParcelable("default_date", this.defaultDate as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
        result.putSerializable("default_date", this.defaultDate as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionTimeslipsFragmentToTimeslipActivity(url: String, defaultDate: Date? = null):
        NavDirections = ActionTimeslipsFragmentToTimeslipActivity(url, defaultDate)
  }
}
