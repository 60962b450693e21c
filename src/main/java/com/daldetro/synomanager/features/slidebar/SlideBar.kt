/*
 * A FrameLayout that inflates a layout holding progress, error and success views. It slides the
 * chosen view down into place, then slides it back up two seconds after the animation ends. Each
 * view has its own Handler, so calling show again for one view restarts only that view's hide
 * timer.
 */
package com.daldetro.synomanager.features.slidebar

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.daldetro.synomanager.R
import kotlinx.android.synthetic.main.view_slide_bar.view.*

class SlideBar : FrameLayout {
    // Every constructor inflates the same layout into this view, so the progress, error and
    // success views exist whichever constructor is used.
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_slide_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_slide_bar, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_slide_bar, this)
    }

    // Handler() binds to the Looper of the thread that constructs the view, so delayed hides run
    // on that thread.
    private val progressAnimHandler = Handler()
    private val errorAnimHandler = Handler()
    private val successAnimHandler = Handler()

    fun showProgress(text: String? = null) {
        // A null text keeps whatever text the view already shows.
        text?.let { progress.text = text }
        show(progress, progressAnimHandler)
    }

    fun showError(text: String? = null) {
        text?.let { error.text = text }
        show(error, errorAnimHandler)
    }

    fun showSuccess(text: String? = null) {
        text?.let { success.text = text }
        show(success, successAnimHandler)
    }

    // Slides the bar in, then hides it again two seconds after the animation ends.
    private fun show(view: View, handler: Handler) {
        // Clearing pending callbacks stops an earlier hide from firing early. For example, calls
        // at 0 s and 1 s give a single hide, 2 s after the second animation ends.
        handler.removeCallbacksAndMessages(null)
        view.animate()
                .translationY(0f)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        handler.postDelayed({ hide(view) }, 2000)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationStart(animation: Animator?) {}

                })
                .start()
    }

    // Moving up by the view's current height places it fully above its resting position.
    internal fun hide(view: View) {
        view.animate()
                .translationY(-view.height.toFloat())
                .start()
    }
}
