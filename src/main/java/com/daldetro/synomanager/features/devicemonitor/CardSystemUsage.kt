/*
 * Shows CPU and RAM usage as two progress bars inside a card, inflated from a layout when the card
 * is built. Each new value is animated from the bar's current progress rather than jumping
 * straight to it.
 */
package com.daldetro.synomanager.features.devicemonitor

import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.daldetro.synomanager.R

class CardSystemUsage : CardView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflates the layout into this card, so the bars looked up by id below become children of
        // the card.
        inflate(context, R.layout.view_card_system_usage, this)
    }

    fun animateCpuUsage(usage: Int) {
        val progressBar = findViewById<RoundCornerProgressBar>(R.id.cpuUsageBar)
        animateProgressBar(progressBar, usage)
    }

    fun animateRamUsage(usage: Int) {
        val progressBar = findViewById<RoundCornerProgressBar>(R.id.ramUsageBar)
        animateProgressBar(progressBar, usage)
    }

    private fun animateProgressBar(progressBar: RoundCornerProgressBar, value: Int) {
        // Starts from the bar's present progress, so a bar at 40 told 70 moves 40 to 70 over 500
        // ms, slowing as it nears the end.
        ValueAnimator.ofFloat(progressBar.progress, value.toFloat())
            .apply {
                addUpdateListener { progressBar.progress = it.animatedValue as Float }
                interpolator = DecelerateInterpolator()
                duration = 500
                start()
            }
    }
}
