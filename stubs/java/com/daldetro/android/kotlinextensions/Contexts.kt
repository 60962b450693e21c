// Replacement for the maker's kotlinextensions library (not served by any registry here): the Context and Activity helpers this app calls.
package com.daldetro.android.kotlinextensions

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue

fun Context.getColorFromRes(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getColorFromAttr(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) getColorFromRes(value.resourceId) else value.data
}

fun Context.getColorPrimaryDark(): Int = getColorFromAttr(android.R.attr.colorPrimaryDark)

/** The theme's selectableItemBackground drawable resource. */
fun Context.getSelectableItemBackground(): Int {
    val value = TypedValue()
    theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
    return value.resourceId
}

fun Context.getStringNullable(stringRes: Int?): String? = stringRes?.let { getString(it) }

/** Fades the status bar from one colour to the other. */
fun Activity.animateStatusBarColor(from: Int, to: Int, duration: Long = 300) {
    ValueAnimator.ofArgb(from, to).apply {
        this.duration = duration
        addUpdateListener { window.statusBarColor = it.animatedValue as Int }
        start()
    }
}
