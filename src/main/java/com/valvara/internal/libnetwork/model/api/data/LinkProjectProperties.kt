/*
 * Models whether something is tied to a project and, if so, how it is rebilled, and turns that
 * choice into values for an outgoing request. The companion's create folds loose, possibly null
 * fields into one of the two cases, and the three ...ForRequest methods map each case to a wrapped
 * value per request field. Both cases are Parcelable and each writes and reads its own layout, so
 * a Parcel must be read with the creator of the case that wrote it.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue

import java.math.BigDecimal

/**
 * Project link properties: either not linked to a project, or rebilled against one.
 */
sealed class LinkProjectProperties : Parcelable {
    /**
     * Singleton case with no fields; its parcel form is a single int marker.
     */
    object Unlinked : LinkProjectProperties() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Unlinked?> {
            override fun createFromParcel(parcel: Parcel): Unlinked? {
                // Reads back the marker written by writeToParcel; a 0 yields null instead of the
                // singleton.
                return if (parcel.readInt() == 0) null else Unlinked
            }

            override fun newArray(size: Int): Array<Unlinked?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Linked case; create only builds it with a non-null projectUrl, and with LINKED_ONLY it
     * always carries a zero factor and no project.
     */
    data class Rebilled(
        val projectUrl: String,
        val rebillType: RebillType,
        val rebillFactor: BigDecimal,
        val project: Project? = null
    ) : LinkProjectProperties() {

        // Rebill factors are compared by numeric value, ignoring scale.
        override fun equals(other: Any?): Boolean {
            if (other !is Rebilled) return false
            if (this === other) return true
            return projectUrl == other.projectUrl &&
                rebillType == other.rebillType &&
                rebillFactor.toDouble() == other.rebillFactor.toDouble() &&
                project == other.project
        }

        override fun hashCode(): Int {
            var result = projectUrl.hashCode()
            result = 31 * result + rebillType.hashCode()
            // Hashes the double value so that factors that equals treats as equal, such as 2.5 and
            // 2.50, get the same hash; adding 0.0 turns a -0.0 into 0.0.
            result = 31 * result + (rebillFactor.toDouble() + 0.0).hashCode()
            result = 31 * result + (project?.hashCode() ?: 0)
            return result
        }

        /**
         * Field order here must match the reads in CREATOR: url, enum name, factor, then a 1/0
         * flag followed by the project only when the flag is 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(projectUrl)
            parcel.writeString(rebillType.name)
            parcel.writeSerializable(rebillFactor)
            if (project != null) {
                parcel.writeInt(1)
                project.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Rebilled?> {
                override fun createFromParcel(parcel: Parcel): Rebilled {
                    // The enum is rebuilt by name, so renaming a RebillType constant breaks
                    // parcels already written with the old name.
                    return Rebilled(
                        parcel.readString()!!,
                        RebillType.valueOf(parcel.readString()!!),
                        parcel.readSerializable() as BigDecimal,
                        if (parcel.readInt() == 0) null else Project.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Rebilled?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Unlinked sends a null URL.
     */
    fun projectUrlForRequest(): NullableFieldValue<String?> {
        return when (this) {
            is Unlinked -> NullableFieldValue(null)
            is Rebilled -> NullableFieldValue(projectUrl)
        }
    }

    fun rebillTypeForRequest(): NullableFieldValue<String?> {
        return when (this) {
            is Unlinked -> NullableFieldValue(null)
            is Rebilled -> {
                // LINKED_ONLY is sent as a null type; every other type is sent as its jsonValue.
                val rebillType = if (rebillType == RebillType.LINKED_ONLY) {
                    null
                } else {
                    rebillType.jsonValue
                }
                NullableFieldValue(rebillType)
            }
        }
    }

    fun rebillFactorForRequest(): NullableFieldValue<BigDecimal> {
        return when (this) {
            is Unlinked -> NullableFieldValue(BigDecimal.ZERO)
            is Rebilled -> {
                // Only these three types send their own factor; COST keeps its factor in the
                // object but sends zero, e.g. COST with 1.5 sends 0.
                val rebillFactor = when (rebillType) {
                    RebillType.MARKUP,
                    RebillType.PRICE,
                    RebillType.MILEAGE -> rebillFactor
                    else -> BigDecimal.ZERO
                }

                NullableFieldValue(rebillFactor)
            }
        }
    }

    companion object {
        /**
         * Any argument may be null; project and rebillFactor are only kept for the four rebillable
         * types.
         */
        fun create(
            projectUrl: String? = null,
            rebillType: RebillType? = null,
            rebillFactor: BigDecimal? = null,
            project: Project? = null
        ) = when {
            // Without a URL the result is Unlinked, whatever the other arguments are.
            projectUrl == null -> Unlinked
            // A missing or any other type falls back to LINKED_ONLY with a zero factor, dropping
            // the given project.
            rebillType != null -> when (rebillType) {
                RebillType.MARKUP,
                RebillType.PRICE,
                RebillType.COST,
                RebillType.MILEAGE -> Rebilled(projectUrl, rebillType, rebillFactor ?: BigDecimal.ZERO, project)
                else -> Rebilled(projectUrl, RebillType.LINKED_ONLY, BigDecimal.ZERO)
            }
            else -> Rebilled(projectUrl, RebillType.LINKED_ONLY, BigDecimal.ZERO)
        }
    }
}
