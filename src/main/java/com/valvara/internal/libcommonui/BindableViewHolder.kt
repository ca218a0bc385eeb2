/*
 * RecyclerView holder that subclasses fill from one item of type T.
 */
package com.valvara.internal.libcommonui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BindableViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
