/*
 * Carries the estimates list's single navigation argument, the request type, to and from a Bundle
 * under the key "requestType". toBundle stores it as a Parcelable or a Serializable, depending on
 * which interface the type implements. fromBundle reads it back and returns ALL when the key is
 * missing. A key that is present but holds null makes fromBundle throw, and so does a type that
 * implements neither interface.
 */
package com.valvara.internal.moneyin.estimates

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl
import java.io.Serializable

data class EstimatesFragmentArgs(
  val requestType: EstimatesRepositoryImpl.EstimatesRequestType = EstimatesRepositoryImpl.EstimatesRequestType.ALL
) : NavArgs {
  fun toBundle(): Bundle {
    val __outBundle = Bundle()
    // If the type implements neither interface, nothing is written, so the bundle comes back empty
    // and fromBundle then produces ALL.
    if (Parcelable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java)) {
      __outBundle.putParcelable("requestType", this.requestType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java)) {
      __outBundle.putSerializable("requestType", this.requestType as Serializable)
    }
    return __outBundle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EstimatesFragmentArgs {
      // The class loader is set so that stored Parcelable or Serializable values of this app's
      // classes can be read back.
      bundle.setClassLoader(EstimatesFragmentArgs::class.java.classLoader)
      val __requestType : EstimatesRepositoryImpl.EstimatesRequestType
      if (bundle.containsKey("requestType")) {
        if (Parcelable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java) ||
            Serializable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java)) {
          // A stored null makes this throw IllegalArgumentException, and a stored value of some
          // other type fails the cast with ClassCastException.
          __requestType = bundle.get("requestType") as EstimatesRepositoryImpl.EstimatesRequestType?
              ?: throw IllegalArgumentException("Argument \"requestType\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(EstimatesRepositoryImpl.EstimatesRequestType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __requestType = EstimatesRepositoryImpl.EstimatesRequestType.ALL
      }
      return EstimatesFragmentArgs(__requestType)
    }
  }
}
