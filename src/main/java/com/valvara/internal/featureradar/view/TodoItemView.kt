/*
 * Card view for one to-do entry, whose icon tint, text colour and strikethrough show whether the
 * item is done. The constructor inflates view_item_todo into the card. The text and isDone setters
 * then look up the inflated children by id on every assignment.
 */
package com.valvara.internal.featureradar.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.valvara.internal.featureradar.R
import com.valvara.internal.logger.FreeAgentLogger

import org.koin.core.KoinComponent

public class TodoItemView : CardView, KoinComponent, FreeAgentLogger {
  public var isDone: Boolean = false
    set(value) {
      field = value
      when {
        value -> markAsDone()
        else -> markAsTodo()
      }
    }

  public var text: String = ""
    set(value) {
      field = value
      val textView = findViewById<TextView>(R.id.todo_item_text_view)
      textView.text = field
    }

  public constructor(context: Context) : this(context, null, 0)

  public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * The shorter constructors pass null attrs and a 0 style here, so inflation happens however the
   * view is created.
   */
  public constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // With attachToRoot set to true, the layout's children are added straight into this card,
    // which lets findViewById find them.
    inflater.inflate(R.layout.view_item_todo, this, true)
  }

  private fun markAsDone() {
    val iconImageView = findViewById<ImageView>(R.id.todo_item_icon_image_view)
    iconImageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green))
    val textView = findViewById<TextView>(R.id.todo_item_text_view)
    // Bitwise or sets only the strikethrough bit, so other paint flags are kept and repeated calls
    // change nothing.
    textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    val textView1 = findViewById<TextView>(R.id.todo_item_text_view)
    textView1.setTextColor(ContextCompat.getColor(context, R.color.text))
  }

  private fun markAsTodo() {
    val iconImageView = findViewById<ImageView>(R.id.todo_item_icon_image_view)
    iconImageView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_4))
    val textView = findViewById<TextView>(R.id.todo_item_text_view)
    // Masking with the inverted flag clears only the strikethrough bit, which undoes markAsDone
    // and leaves other flags alone.
    textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    val textView1 = findViewById<TextView>(R.id.todo_item_text_view)
    textView1.setTextColor(ContextCompat.getColor(context, R.color.blue_dark))
  }
}
