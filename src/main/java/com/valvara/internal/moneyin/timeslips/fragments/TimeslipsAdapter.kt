/*
 * Renders a list of timeslip entries, date headers, empty-day prompts and a load-more marker in a
 * RecyclerView. getItemViewType maps each item kind to a layout resource id, and
 * onCreateViewHolder inflates that id directly. A single view holder class binds every kind and
 * forwards taps and paging requests to the optional listener. Running timeslips get a TimerUpdater
 * that rewrites the elapsed time each second, and onViewRecycled cancels it so a reused view stops
 * ticking.
 */
package com.valvara.internal.moneyin.timeslips.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valvara.internal.extension.toDayOfWeek
import com.valvara.internal.libcommonui.BindableViewHolder
import com.valvara.internal.libcommonui.DiffListAdapter
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.timeslips.model.TimeslipListItem
import java.util.Date
import java.util.concurrent.TimeUnit

class TimeslipsAdapter : DiffListAdapter<TimeslipListItem, BindableViewHolder<TimeslipListItem>>() {

    interface Listener {
        fun onTimeslipItemPressed(url: String)
        fun onAddTimeslipPressed(date: Date)
        fun getMoreItems(nextIndex: Int)
    }

    var listener: Listener? = null

    /**
     * Every kind except Continuation counts as a data item, so the load-more marker is told apart
     * from real rows.
     */
    override fun isDataItem(item: TimeslipListItem): Boolean {
        if (item !is TimeslipListItem.Continuation)
            return true
        else
            return false
    }

    /**
     * The layout resource id serves as the view type, so both timeslip kinds share one layout and
     * one pool of recycled views.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItemAt(position)) {
            is TimeslipListItem.TimeslipViewItem,
            is TimeslipListItem.TimeslipRunningViewItem -> R.layout.item_timeslip

            is TimeslipListItem.DateHeaderItem -> R.layout.item_header_date

            is TimeslipListItem.EmptyViewItem -> R.layout.item_empty_day

            is TimeslipListItem.Continuation -> R.layout.more_items
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<TimeslipListItem> {
        val context = parent.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // viewType is always one of the layout ids returned by getItemViewType, so it can be
        // inflated as is.
        return TimeslipViewHolder(inflater.inflate(viewType, parent, false))
    }

    inner class TimeslipViewHolder(itemView: View) : BindableViewHolder<TimeslipListItem>(itemView) {

        /**
         * Set only when a running timeslip is bound, and cancelled and cleared when the holder is
         * recycled.
         */
        var timerRunnable: TimerUpdater? = null

        override fun bind(item: TimeslipListItem) {

            when (item) {
                is TimeslipListItem.TimeslipViewItem -> populateTimeslipView(item)
                is TimeslipListItem.TimeslipRunningViewItem -> populateTimeslipRunningView(item)
                is TimeslipListItem.EmptyViewItem -> populateEmptyView(item)
                is TimeslipListItem.DateHeaderItem -> {
                    itemView.findViewById<TextView>(R.id.date_label).text = item.date
                }

                is TimeslipListItem.Continuation -> {
                    // Binding the marker row is what asks for the next page, so the request fires
                    // each time that row is bound.
                    listener?.getMoreItems(item.nextIndex)
                }
            }

        }

        private fun populateTimeslipView(item: TimeslipListItem.TimeslipViewItem) {
            itemView.findViewById<TextView>(R.id.task_name_label).text = item.taskName
            itemView.findViewById<TextView>(R.id.subtitle_label).text = itemView.context.getString(R.string.timeslips_item_subtitle, item.projectName, item.clientName)
            itemView.findViewById<TextView>(R.id.duration_label).text = item.duration.getStringValueWithSuffix()
            itemView.findViewById<ImageView>(R.id.locked_icon).visibility = if (item.billed) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                listener?.onTimeslipItemPressed(item.url)
            }

            // Running and stopped items share a layout, so the timer icon and green colour a
            // recycled running row may have left are reset here.
            itemView.findViewById<ImageView>(R.id.icon_timer).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.duration_label).setTextColor(itemView.context.resources.getColor(R.color.grey_9))
        }

        private fun populateTimeslipRunningView(item: TimeslipListItem.TimeslipRunningViewItem) {
            itemView.findViewById<TextView>(R.id.task_name_label).text = item.taskName
            itemView.findViewById<TextView>(R.id.subtitle_label).text = itemView.context.getString(R.string.timeslips_item_subtitle, item.projectName, item.clientName)

            itemView.setOnClickListener {
                listener?.onTimeslipItemPressed(item.url)
            }

            // Each tick reads the current clock against the captured start time, so the shown
            // value does not drift if a tick is late.
            timerRunnable = TimerUpdater(itemView) {
                this.setTimerValue(item.runningFrom)
            }

            // Shows the value at once, and the first repost comes one second later.
            this.setTimerValue(item.runningFrom)
            itemView.postDelayed(timerRunnable, 1000)
            itemView.findViewById<ImageView>(R.id.icon_timer).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.duration_label).setTextColor(itemView.context.resources.getColor(R.color.green))

        }

        // Shows the time elapsed since runningFrom as hh:mm:ss
        fun setTimerValue(runningFrom: Date) {
            // Example: a diff of 3,725,000 ms gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus
            // 3720 = 5 seconds, shown as 01:02:05. Hours are not wrapped, so 25 hours shows as 25.
            val diff = System.currentTimeMillis() - runningFrom.time

            val runTimeString = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)),
                    TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)))

            itemView.findViewById<TextView>(R.id.duration_label).text = runTimeString
        }

        private fun populateEmptyView(item: TimeslipListItem.EmptyViewItem) {
            itemView.findViewById<Button>(R.id.label).text = itemView.context.getString(R.string.timeslip_empty_day, item.date.toDayOfWeek())

            itemView.findViewById<Button>(R.id.label).setOnClickListener {
                listener?.onAddTimeslipPressed(item.date)
            }
        }
    }

    override fun onViewRecycled(holder: BindableViewHolder<TimeslipListItem>) {
        super.onViewRecycled(holder)
        // The cast holds because onCreateViewHolder only ever creates TimeslipViewHolder.
        holder as TimeslipViewHolder
        holder.timerRunnable?.cancel()
        holder.timerRunnable = null
    }

    // Runs the action once a second on the view until cancelled
    class TimerUpdater(val view: View, val action: () -> Unit) : Runnable {
        /**
         * Cleared by cancel, so a run that is already queued does not post itself again.
         */
        private var keepGoing: Boolean = true

        override fun run() {
            if (keepGoing) {
                action()
                view.postDelayed(this, 1000)
            } else {
                // On this path the runnable only removes any posts of itself that are still queued
                // and does not schedule another.
                view.removeCallbacks(this)
            }
        }

        fun cancel() {
            keepGoing = false
            // Clearing the flag stops future reposts, and removing callbacks drops a post that is
            // already waiting.
            view.removeCallbacks(this)
        }
    }
}
