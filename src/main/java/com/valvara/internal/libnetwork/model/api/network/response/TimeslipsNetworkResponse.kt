/*
 * Gson models for a paged timeslip listing, plus mappers into the app's Timeslip data type. A
 * response holds an optional list of items, and toDataResponse wraps each item's conversion in a
 * PagedListResponse using paging values supplied by the caller. Each item converts its nested
 * timer, user and task through private extension functions. It builds the Project from the nested
 * project together with the company passed down the chain.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.NestedProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.UserRole
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.Timeslip
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

data class TimeslipsNetworkResponse(

    @SerializedName("timeslips") val timeslips: List<TimeslipNetworkItem>?

) {

    /**
     * The paging values are not read from the payload; they pass through exactly as the caller
     * provides them.
     */
    fun toDataResponse(nextIndex: Int, hasMoreItems: Boolean, company: SettingsResponse.Company) : PagedListResponse<Timeslip> =
        PagedListResponse(
            hasMoreItems = hasMoreItems,
            nextIndex = nextIndex,
            listData = timeslips?.map {
                it.toDataResponse(company)
            } ?: listOf()
        )

    /**
     * One timeslip as sent by the server; TimeslipNetworkResponse also reuses it as its
     * single-item payload.
     */
    data class TimeslipNetworkItem(
        @SerializedName("billed_on_invoice") val billedOnInvoice : String? = null,
        @SerializedName("hours") val hours: String = "",
        @SerializedName("task") val task: TaskNetworkItem,
        @SerializedName("project") val project: NestedProjectNetworkItem,
        @SerializedName("dated_on") val datedOn: Date = Date(0),
        @SerializedName("user") val user: User,
        @SerializedName("url") val url: String = "",
        @SerializedName("timer") val timer: Timer? = null,
        @SerializedName("comment") val comment: String? = null) {

        fun toDataResponse(company: SettingsResponse.Company) : Timeslip {
            return Timeslip(
                billed = billedOnInvoice.isNullOrBlank().not(),
                hours = hours,
                task = task.mapTaskFrom(),
                project = Project(project, company),
                datedOn = datedOn,
                user = user.mapUserFrom(),
                url = url,
                timer = timer.mapTimerFrom(),
                comment = comment
            )
        }

        // A null timer stays null, so a timeslip without a timer maps to a Timeslip with no timer.
        private fun Timer?.mapTimerFrom() : Timeslip.Timer? {
            return this?.let {
                Timeslip.Timer(
                    running = it.running,
                    startFrom = it.startFrom
                )
            }
        }

        // Copies all eight user fields one-to-one without changing any value.
        private fun User.mapUserFrom() : Timeslip.User {
            return Timeslip.User(
                permissionLevel = this.permissionLevel,
                role = this.role,
                hidden = this.hidden,
                openingMileage = this.openingMileage,
                lastName = this.lastName,
                firstName = this.firstName,
                url = this.url,
                email = this.email
            )
        }

        private fun TaskNetworkItem.mapTaskFrom() : Task {
            return Task(
                billingPeriod = this.billingPeriod,
                billingRate = this.billingRate,
                name = this.name,
                isBillable = this.isBillable,
                url = this.url,
                status = this.status
            )
        }
    }

    /**
     * Wire shape of a timeslip's timer; when no start is set, the default start is Date(0).
     */
    data class Timer(
        @SerializedName("running") val running : Boolean = false,
        @SerializedName("start_from") val startFrom : Date = Date(0)
    )

    data class User(
        @SerializedName("permission_level") val permissionLevel : Int = 0,
        @SerializedName("role") val role : UserRole = UserRole.UNKNOWN,
        @SerializedName("hidden") val hidden : Boolean = false,
        @SerializedName("opening_mileage") val openingMileage : BigDecimal = BigDecimal.ZERO,
        @SerializedName("last_name") val lastName : String = "",
        @SerializedName("first_name") val firstName : String = "",
        @SerializedName("url") val url : String = "",
        @SerializedName("email") val email : String = ""
    )

}
