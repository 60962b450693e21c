/*
 * Base activity for MVP screens that gets its navigator, settings and analytics from Kodein
 * injection. It applies the stored dark or light theme on creation, reports the screen to
 * analytics on resume, tints submenu icons and makes the toolbar home button act as back.
 * setContentView gives the layout's standard views to the delegate, and every MvpView method here
 * forwards to that delegate, so those calls depend on setContentView having run first. Two helpers
 * swap fragments inside R.id.frame, either by hiding and showing them by tag or by replacing them.
 */
package com.daldetro.synomanager.core

import android.app.Fragment
import android.app.FragmentTransaction
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.Menu
import android.view.MenuItem
import com.github.salomonbrys.kodein.instance
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.tintIcons
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.base.MvpBaseActivity
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.features.navigator.Navigator
import com.daldetro.synomanager.services.analytics.AnalyticsService
import org.jetbrains.anko.itemsSequence

/**
 * setContentView casts mvpDelegate to MvpDelegate, so passing any other MvpView implementation
 * here fails there with a ClassCastException.
 */
abstract class MvpActivity<P : MvpPresenter<V>, V : MvpView> constructor(
    private val mvpDelegate: MvpView = MvpDelegate()
) : MvpBaseActivity<P, V>(), MvpView {

    val navigator: Navigator by instance()

    /**
     * appSettings is first read in onCreate, right after super.onCreate, to choose the theme.
     */
    val appSettings: AppSettings by instance()
    val analytics: AnalyticsService by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before a subclass calls setContentView, so the views inflate with it.
        // The when covers both Theme values, so adding a third value will not compile until it is
        // handled here.
        setTheme(when (appSettings.theme) {
            AppSettings.Theme.DARK -> R.style.AppThemeDark
            AppSettings.Theme.LIGHT -> R.style.AppThemeLight
        })
    }

    override fun onResume() {
        super.onResume()
        // The splash screen is not reported as a crash screen
        if (javaClass.simpleName != "SplashActivity") {
            analytics.setCrashScreen(javaClass.simpleName)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Only items that have a submenu are tinted, and top-level item icons keep their colour.
        // The colour comes from the theme attribute colorIcon, so it follows the theme chosen in
        // onCreate.
        menu.itemsSequence()
            .filter { it.hasSubMenu() }
            .forEach {
                it.subMenu.tintIcons(getColorFromAttr(R.attr.colorIcon))
            }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up arrow; it is consumed here and routed to
        // onBackPressed so up and back behave the same.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The layout is inflated first so findViewById can find the views. Any of these ids missing
     * from the layout is passed to the delegate as null.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        (mvpDelegate as MvpDelegate).setupViews(
            context = this,
            activity = this,
            coordinator = findViewById(R.id.coordinator),
            toolbar = findViewById(R.id.toolbar),
            appBar = findViewById(R.id.appBar),
            loadingState = findViewById(R.id.loadingState),
            errorState = findViewById(R.id.errorState),
            emptyState = findViewById(R.id.emptyState),
            contentState = findViewById(R.id.contentState),
            recycler = findViewById(R.id.recycler),
            swipeRefresh = findViewById(R.id.swipeRefresh))
    }

    /**
     * Hides every fragment found under allTags, skipping tags with no fragment. It then adds the
     * given fragment under tag, or shows the one already there. In that second case the passed
     * instance is ignored and the existing fragment keeps its state. Example: with "a" visible and
     * "b" already added, showing "b" hides both "a" and "b" and then shows "b" in the same
     * transaction, so only "b" ends up visible.
     */
    protected fun showFragment(fragment: Fragment, tag: String, allTags: List<String>) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        allTags.map { fragmentManager.findFragmentByTag(it) }
            .filterNotNull()
            .forEach {
                fragmentTransaction.hide(it)
            }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.frame, fragment, tag)
        } else {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .show(fragmentManager.findFragmentByTag(tag))
        }
        fragmentTransaction.commit()
    }

    /**
     * Replace removes every fragment in R.id.frame, including those kept alive by showFragment,
     * and adds no back stack entry.
     */
    protected fun replaceFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(R.id.frame, fragment)
            .commit()
    }

    /**
     * This and the overrides below pass their arguments to the delegate unchanged and hold no
     * state of their own.
     */
    override fun dismissConfirmDialog() {
        mvpDelegate.dismissConfirmDialog()
    }

    override fun dismissInfoDialog() {
        mvpDelegate.dismissInfoDialog()
    }

    override fun dismissProgressDialog() {
        mvpDelegate.dismissProgressDialog()
    }

    /**
     * Expression bodies return whatever the delegate returns, including isLoading.
     */
    override fun finishActivity() = mvpDelegate.finishActivity()

    override fun finishActivityAffinity() = mvpDelegate.finishActivityAffinity()

    override fun finishActivityResultCancel() = mvpDelegate.finishActivityResultCancel()

    override fun finishActivityResultOk() = mvpDelegate.finishActivityResultOk()

    override fun isLoading() = mvpDelegate.isLoading()

    override fun setToolbarBackEnabled(enabled: Boolean) {
        mvpDelegate.setToolbarBackEnabled(enabled)
    }

    override fun setToolbarHomeEnabled(enabled: Boolean) {
        mvpDelegate.setToolbarHomeEnabled(enabled)
    }

    override fun setToolbarSubtitle(@StringRes subtitle: Int) {
        mvpDelegate.setToolbarSubtitle(subtitle)
    }

    override fun setToolbarSubtitle(subtitle: String) {
        mvpDelegate.setToolbarSubtitle(subtitle)
    }

    override fun setToolbarTitle(@StringRes title: Int) {
        mvpDelegate.setToolbarTitle(title)
    }

    override fun setToolbarTitle(title: String) {
        mvpDelegate.setToolbarTitle(title)
    }

    override fun showConfirmDialog(@StringRes title: Int, @StringRes content: Int, positive: () -> Unit, negative: () -> Unit) {
        mvpDelegate.showConfirmDialog(title, content, positive, negative)
    }

    override fun showConfirmDialog(title: String, content: String, positive: () -> Unit, negative: () -> Unit) {
        mvpDelegate.showConfirmDialog(title, content, positive, negative)
    }

    override fun showContentState() {
        mvpDelegate.showContentState()
    }

    /**
     * retry is nullable, so an empty state can be shown without a retry action.
     */
    override fun showEmptyState(@StringRes message: Int, retry: (() -> Unit)?) {
        mvpDelegate.showEmptyState(message, retry)
    }

    override fun showEmptyState(message: String, retry: (() -> Unit)?) {
        mvpDelegate.showEmptyState(message, retry)
    }

    /**
     * No message is given here, so the delegate supplies the text.
     */
    override fun showEmptyState(retry: (() -> Unit)?) {
        mvpDelegate.showEmptyState(retry)
    }

    override fun showErrorState(@StringRes message: Int, retry: (() -> Unit)?) {
        mvpDelegate.showErrorState(message, retry)
    }

    override fun showErrorState(message: String, retry: (() -> Unit)?) {
        mvpDelegate.showErrorState(message, retry)
    }

    override fun showErrorState(retry: (() -> Unit)?) {
        mvpDelegate.showErrorState(retry)
    }

    override fun showInfoDialog(@StringRes title: Int, @StringRes content: Int) {
        mvpDelegate.showInfoDialog(title, content)
    }

    override fun showInfoDialog(title: String, content: String) {
        mvpDelegate.showInfoDialog(title, content)
    }

    override fun showLoadingState() {
        mvpDelegate.showLoadingState()
    }

    /**
     * cancel is a required callback handed to the delegate with the dialog.
     */
    override fun showProgressDialog(@StringRes content: Int, cancel: () -> Unit) {
        mvpDelegate.showProgressDialog(content, cancel)
    }

    override fun showProgressDialog(content: String, cancel: () -> Unit) {
        mvpDelegate.showProgressDialog(content, cancel)
    }

    /**
     * Unlike the state screens, a snackbar error always needs a retry callback.
     */
    override fun showSnackbarError(@StringRes message: Int, retry: () -> Unit) {
        mvpDelegate.showSnackbarError(message, retry)
    }

    override fun showSnackbarError(message: String, retry: () -> Unit) {
        mvpDelegate.showSnackbarError(message, retry)
    }

    override fun showSnackbarLong(@StringRes message: Int) {
        mvpDelegate.showSnackbarLong(message)
    }

    override fun showSnackbarLong(message: String) {
        mvpDelegate.showSnackbarLong(message)
    }

    override fun showSnackbarShort(@StringRes message: Int) {
        mvpDelegate.showSnackbarShort(message)
    }

    override fun showSnackbarShort(message: String) {
        mvpDelegate.showSnackbarShort(message)
    }

    override fun showToastLong(@StringRes message: Int) {
        mvpDelegate.showToastLong(message)
    }

    override fun showToastLong(message: String) {
        mvpDelegate.showToastLong(message)
    }

    override fun showToastShort(@StringRes message: Int) {
        mvpDelegate.showToastShort(message)
    }

    override fun showToastShort(message: String) {
        mvpDelegate.showToastShort(message)
    }
}
