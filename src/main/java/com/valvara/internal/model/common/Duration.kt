/*
 * Holds a duration as a unit plus a decimal amount and formats hour-based amounts as hours:minutes
 * text, with or without the unit suffix. It parcels the unit name and then the amount, and the
 * nested Creator reads them back in that order.
 */
package com.valvara.internal.model.common

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.RoundingMode

data class Duration(val unit: DurationUnit, val value: BigDecimal) : Parcelable {

    fun getStringValueWithSuffix(): String = when (unit) {
        DurationUnit.HOURS -> formatToHours(true)
    }

    val stringValue: String get() = when (unit) {
        DurationUnit.HOURS -> formatToHours(false)
    }

    private fun formatToHours(withUnitSuffix: Boolean): String {
        // For 2.75, the fraction 0.75 times 60 rounds half-up to 45, giving 2:45. For 1.999 it
        // gives 59.94, which rounds to 60, and the next step carries that to 2:00.
        val totalMinutes = value.remainder(BigDecimal.ONE)
            .times(BigDecimal(MINUTES_PER_HOUR))
            .setScale(DEFAULT_SCALE, RoundingMode.HALF_UP).toInt()

        // Rounding the fraction up can reach a full hour, which carries over into the hours
        val (wholeHours, minutes) =
            (value.toInt() + totalMinutes / MINUTES_PER_HOUR) to (totalMinutes % MINUTES_PER_HOUR)

        // The suffix comes from the unit's string after a space, so HOURS gives " hrs".
        val unitSuffix = if (withUnitSuffix) " ${unit.value}" else ""

        return "$wholeHours:${"%02d".format(minutes)}$unitSuffix"
    }

    fun getHours(): Int = when (unit) {
        DurationUnit.HOURS -> value.toInt()
    }

    /**
     * Uses the same half-up rounding as formatToHours but does not carry into hours, so 1.999
     * gives 60 while getHours stays 1.
     */
    fun getMinutes(): Int = when (unit) {
        DurationUnit.HOURS -> {
            value
                .remainder(BigDecimal.ONE)
                .times(BigDecimal(MINUTES_PER_HOUR))
                .setScale(DEFAULT_SCALE, RoundingMode.HALF_UP).toInt()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(unit.name)
        writeSerializable(value)
    }

    companion object {
        private const val DEFAULT_SCALE = 0
        private const val MINUTES_PER_HOUR = 60

        @JvmField
        val CREATOR: Parcelable.Creator<Duration> = Creator()
    }

    class Creator : Parcelable.Creator<Duration> {
        /**
         * Reads the unit name and then the amount, the order writeToParcel writes them; a name
         * that matches no unit makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): Duration = with(parcel) {
            Duration(
                unit = DurationUnit.valueOf(readString()!!),
                value = readSerializable() as BigDecimal
            )
        }

        override fun newArray(size: Int): Array<Duration?> {
            return arrayOfNulls(size)
        }
    }
}
