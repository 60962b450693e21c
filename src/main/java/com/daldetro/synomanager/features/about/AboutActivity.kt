/*
 * Shows the about screen. onCreate sets the layout, gives the toolbar a title and a back button,
 * and wires three buttons to handlers. Each handler logs an analytics event and then asks the
 * navigator to open an email app or a browser. The presenter has no logic of its own and is
 * resolved through Kodein.
 */
package com.daldetro.synomanager.features.about

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.services.analytics.Event

class AboutActivity : MvpActivity<AboutPresenter, AboutView>(), AboutView {
    /**
     * Injected lazily by Kodein, with this activity passed to the binding as its argument.
     */
    override val presenter: AboutPresenter by with(this).instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar setters and findViewById calls below, because
        // they look up views inside it.
        setContentView(R.layout.activity_about)
        setToolbarTitle(R.string.about_toolbar_title)
        setToolbarBackEnabled(true)

        findViewById<ImageButton>(R.id.email).onClick { onEmailClick() }
        findViewById<ImageButton>(R.id.linkedin).onClick { onLinkedInClick() }
        findViewById<ImageButton>(R.id.github).onClick { onGithubClick() }
        findViewById<TextView>(R.id.version).text = "Version: 0.8.7 (8007)"
    }

    /**
     * Each handler logs its event before navigating, so the event is sent whatever the navigator
     * then does.
     */
    private fun onEmailClick() {
        analytics.logEvent(Event.AboutMail)
        navigator.openEmailApp(this, "sample-dev@mail.example", "SynoManager - Feedback")
    }

    private fun onLinkedInClick() {
        analytics.logEvent(Event.AboutLinkedin)
        navigator.openBrowser(this, "https://www.linkedin.com/in/sample-dev")
    }

    private fun onGithubClick() {
        analytics.logEvent(Event.AboutGithub)
        navigator.openBrowser(this, "https://github.com/sample-dev")
    }
}
