/*
 * Builds a card from a header and a content container, and sends child views added after
 * inflation, such as those declared inside it in XML, into that container. setup() has to run once
 * those children are in place. It shows the content for one layout pass to measure it, then hides
 * it again unless isExpanded is set. It also makes a header click toggle isExpanded and animate
 * the content in or out. isExpanded is shared by the layout listener and the click handler.
 */
package com.valvara.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.valvara.internal.extension.hide
import com.valvara.internal.extension.reveal
import com.valvara.internal.libcommonui.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.KoinComponent

/**
 *  A card with a titled, clickable header that expands and collapses its content.
 */
internal class CollapsableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CardView(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {

    /**
     * The view starts collapsed; setting this to true before setup's first layout keeps the
     * content shown.
     */
    var isExpanded = false
    private var collapsableLayoutHeight: Int = 0

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with attachToRoot calls the addView override below, before the content
        // container exists.
        inflater.inflate(R.layout.view_collapsable, this, true)
        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CollapsableView, 0, 0)
        val label = findViewById<TextView>(R.id.collapsable_title)
        label.text = attributeArray.getString(R.styleable.CollapsableView_title) ?: ""
        // The styled attributes must be recycled once the title has been read; a missing title
        // gives an empty label.
        attributeArray.recycle()
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // While init is inflating, the container isn't found yet, so the inflated layout goes onto
        // the card itself; after that, every child goes into the container.
        if(findViewById<LinearLayout>(R.id.collapsable_layout_content) == null) {
            super.addView(child, index, params)
        } else {
            findViewById<LinearLayout>(R.id.collapsable_layout_content).addView(child, index, params)
        }
    }

    fun setup(){
        // Made visible so the container gets a real height in the next layout, since a GONE view
        // is laid out at zero.
        findViewById<LinearLayout>(R.id.collapsable_layout_content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.collapsable_layout_content).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    collapsableLayoutHeight = findViewById<LinearLayout>(R.id.collapsable_layout_content).height
                    // Removed after the first callback, so the height is taken only once and later
                    // layouts don't hide the content again.
                    findViewById<LinearLayout>(R.id.collapsable_layout_content).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if(!isExpanded){
                        findViewById<LinearLayout>(R.id.collapsable_layout_content).visibility = View.GONE
                    }
                }

            })

        findViewById<RelativeLayout>(R.id.collapsable_header).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // The flag flips before the animation starts, so it already holds the target state
                // while the animation runs.
                isExpanded = !isExpanded
                if (isExpanded){
                    findViewById<LinearLayout>(R.id.collapsable_layout_content).reveal(true)
                }else{
                    findViewById<LinearLayout>(R.id.collapsable_layout_content).hide(true)
                }
            }
        })
    }
}
