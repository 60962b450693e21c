// Replacement for the maker's emptystate library (not served by any registry here): a view showing a message for an empty screen and an optional retry button.
package com.daldetro.android.emptystate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** The message starts as the layout's android:text, or a default; the retry button shows only while an action is set. */
open class EmptyState @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, default: String = "Nothing to show") : LinearLayout(context, attrs) {

    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val action = Button(context).apply { text = "Retry"; visibility = GONE }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        message.text = a.getText(0) ?: default
        a.recycle()
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(action, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMessage(text: String) {
        message.text = text
    }

    fun setMessage(textRes: Int) = setMessage(context.getString(textRes))

    fun onActionClick(retry: (() -> Unit)?) {
        action.visibility = if (retry == null) GONE else VISIBLE
        action.setOnClickListener(if (retry == null) null else View.OnClickListener { retry() })
    }
}
