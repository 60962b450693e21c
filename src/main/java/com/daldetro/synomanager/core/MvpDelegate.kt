/*
 * Implements MvpView for an activity by driving its toolbar, four screen states, toasts,
 * snackbars, reusable dialogs and activity finishing. setupViews must run first, because it sets
 * the lateinit context. Every Int overload turns a string resource into text through that context
 * and then calls the String overload. The three dialogs are built from that context on first use.
 * Every view reference is nullable, and each operation skips views that were not supplied, so a
 * screen may pass only the parts it has.
 */
package com.daldetro.synomanager.core

import android.app.Activity
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.BaseTransientBottomBar
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.daldetro.android.emptystate.EmptyState
import com.daldetro.android.errorstate.ErrorState
import com.daldetro.synomanager.R

class MvpDelegate : MvpView {

    private var activity: AppCompatActivity? = null

    private var coordinator: CoordinatorLayout? = null
    private var toolbar: Toolbar? = null
    private var appBar: AppBarLayout? = null

    private var loadingState: View? = null
    private var errorState: View? = null
    private var emptyState: View? = null

    private var contentState: View? = null
    private var recycler: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null

    /**
     * Built once, on first access, and reused after that; the empty content is a placeholder that
     * showProgressDialog replaces on every call. Being cancelable lets back or an outside tap
     * cancel it, which fires the listener set in showProgressDialog.
     */
    private val progressDialog by lazy {
        MaterialDialog.Builder(context)
                .content("")
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .cancelable(true)
                .build()
    }

    /**
     * Reused for every confirmation; showConfirmDialog overwrites the title, the content and both
     * button listeners each time.
     */
    private val confirmDialog by lazy {
        MaterialDialog.Builder(context)
                .title("")
                .content("")
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .build()
    }

    private val infoDialog by lazy {
        MaterialDialog.Builder(context)
                .title("")
                .content("")
                .positiveText(R.string.ok)
                .build()
    }

    /**
     * Reading this before setupViews throws UninitializedPropertyAccessException, and that
     * includes the first access to any of the lazy dialogs.
     */
    private lateinit var context: Context

    /**
     * Each call replaces every stored reference, and passing null turns off the matching behaviour
     * for later calls. A dialog that was already built keeps the context it was built with,
     * because lazy evaluates only once.
     */
    fun setupViews(context: Context,
                   activity: AppCompatActivity?,
                   coordinator: CoordinatorLayout?,
                   toolbar: Toolbar?,
                   appBar: AppBarLayout?,
                   loadingState: View?,
                   errorState: View?,
                   emptyState: View?,
                   contentState: View?,
                   recycler: RecyclerView?,
                   swipeRefresh: SwipeRefreshLayout?) {

        this.context = context
        this.activity = activity
        this.coordinator = coordinator
        this.toolbar = toolbar
        this.appBar = appBar
        this.loadingState = loadingState
        this.errorState = errorState
        this.emptyState = emptyState
        this.contentState = contentState
        this.recycler = recycler
        this.swipeRefresh = swipeRefresh
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar becomes the support action bar only when none is set yet, so the title shows
        // on it. With no activity, nothing happens.
        if (activity?.supportActionBar == null) {
            activity?.setSupportActionBar(toolbar)
        }
        activity?.title = title
    }

    override fun setToolbarTitle(title: Int) {
        // context.getString throws Resources.NotFoundException for an id that does not exist; the
        // same holds for every Int overload below.
        setToolbarTitle(context.getString(title))
    }

    override fun setToolbarSubtitle(subtitle: String) {
        // The subtitle is written straight to the toolbar rather than through the action bar, so
        // it needs no activity.
        toolbar?.subtitle = subtitle
    }

    override fun setToolbarSubtitle(subtitle: Int) {
        setToolbarSubtitle(context.getString(subtitle))
    }

    override fun setToolbarHomeEnabled(enabled: Boolean) {
        // Re-binds the toolbar on every call, so this works even when no title has been set.
        activity?.setSupportActionBar(toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        activity?.supportActionBar?.setHomeButtonEnabled(enabled)
    }

    override fun setToolbarBackEnabled(enabled: Boolean) {
        activity?.setSupportActionBar(toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        // The up arrow is shown, but the home button stays disabled, unlike setToolbarHomeEnabled.
        activity?.supportActionBar?.setHomeButtonEnabled(false)
    }

    override fun showLoadingState() {
        loadingState?.visibility = View.VISIBLE
        errorState?.visibility = View.GONE
        emptyState?.visibility = View.GONE
        contentState?.visibility = View.GONE
        recycler?.visibility = View.GONE
        // Pull-to-refresh is turned off while loading, and any spinner still running is stopped;
        // every other state turns it back on.
        swipeRefresh?.isEnabled = false
        swipeRefresh?.isRefreshing = false
    }

    /**
     * Returns false when no loading view was supplied, even during a load.
     */
    override fun isLoading(): Boolean = loadingState?.visibility == View.VISIBLE

    override fun showErrorState(retry: (() -> Unit)?) {
        loadingState?.visibility = View.GONE
        errorState?.visibility = View.VISIBLE
        emptyState?.visibility = View.GONE
        contentState?.visibility = View.GONE
        recycler?.visibility = View.GONE
        swipeRefresh?.isEnabled = true
        swipeRefresh?.isRefreshing = false
        // The retry callback, null included, reaches the view only when it is an ErrorState; a
        // plain View is just made visible.
        if (errorState is ErrorState) {
            (errorState as ErrorState).onActionClick(retry)
        }
    }

    override fun showErrorState(message: String, retry: (() -> Unit)?) {
        // Calls the base overload first so that visibility and retry are set, then sets the
        // message on top.
        showErrorState(retry)
        if (errorState is ErrorState) {
            (errorState as ErrorState).setMessage(message)
        }
    }

    override fun showErrorState(message: Int, retry: (() -> Unit)?) {
        showErrorState(retry)
        if (errorState is ErrorState) {
            (errorState as ErrorState).setMessage(message)
        }
    }

    override fun showEmptyState(retry: (() -> Unit)?) {
        loadingState?.visibility = View.GONE
        errorState?.visibility = View.GONE
        emptyState?.visibility = View.VISIBLE
        contentState?.visibility = View.GONE
        recycler?.visibility = View.GONE
        swipeRefresh?.isEnabled = true
        swipeRefresh?.isRefreshing = false
        // The same pattern as the error state: the callback is handed over only when the view is
        // an EmptyState.
        if (emptyState is EmptyState) {
            (emptyState as EmptyState).onActionClick(retry)
        }
    }

    override fun showEmptyState(message: String, retry: (() -> Unit)?) {
        showEmptyState(retry)
        if (emptyState is EmptyState) {
            (emptyState as EmptyState).setMessage(message)
        }
    }

    override fun showEmptyState(message: Int, retry: (() -> Unit)?) {
        showEmptyState(retry)
        if (emptyState is EmptyState) {
            (emptyState as EmptyState).setMessage(message)
        }
    }

    override fun showContentState() {
        loadingState?.visibility = View.GONE
        errorState?.visibility = View.GONE
        emptyState?.visibility = View.GONE
        contentState?.visibility = View.VISIBLE
        // Both the content container and the recycler become visible, so a screen may supply
        // either one or both.
        recycler?.visibility = View.VISIBLE
        swipeRefresh?.isEnabled = true
        swipeRefresh?.isRefreshing = false
    }

    override fun showToastShort(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun showToastShort(message: Int) {
        showToastShort(context.getString(message))
    }

    override fun showToastLong(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showToastLong(message: Int) {
        showToastLong(context.getString(message))
    }

    override fun showSnackbarShort(message: String) {
        // Without a coordinator, the message is dropped and nothing is shown.
        coordinator?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_SHORT)
            accessibilityBugHack(snackbar)
            snackbar.show()
        }
    }

    override fun showSnackbarShort(message: Int) {
        showSnackbarShort(context.getString(message))
    }

    override fun showSnackbarLong(message: String) {
        coordinator?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
            accessibilityBugHack(snackbar)
            snackbar.show()
        }
    }

    override fun showSnackbarLong(message: Int) {
        showSnackbarLong(context.getString(message))
    }

    override fun showSnackbarError(message: String, retry: () -> Unit) {
        coordinator?.let {
            // An indefinite snackbar stays up until it is dismissed, for example by tapping Retry,
            // which calls retry. The action label is a literal, not a resource.
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", { retry() })
            accessibilityBugHack(snackbar)
            snackbar.show()
        }
    }

    override fun showSnackbarError(message: Int, retry: () -> Unit) {
        showSnackbarError(context.getString(message), retry)
    }

    override fun showProgressDialog(content: String, cancel: () -> Unit) {
        // Text and listener are applied on every call, so a later call replaces the earlier
        // content and cancel callback. Only the most recent cancel lambda runs.
        progressDialog.show()
        progressDialog.contentView?.text = content
        progressDialog.setOnCancelListener { cancel() }
    }

    override fun showProgressDialog(content: Int, cancel: () -> Unit) {
        showProgressDialog(context.getString(content), cancel)
    }

    override fun showConfirmDialog(title: String, content: String, positive: () -> Unit, negative: () -> Unit) {
        confirmDialog.setTitle(title)
        confirmDialog.setContent(content)
        // These listeners replace the dialog's default button handling, which is why each one
        // dismisses explicitly, after running its callback. Example: tapping Yes runs positive()
        // and then closes the dialog.
        confirmDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
            positive()
            dismissConfirmDialog()
        }
        confirmDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener {
            negative()
            dismissConfirmDialog()
        }
        // Shown only after the listeners are attached, so a click can never reach the previous
        // call's callbacks.
        confirmDialog.show()
    }

    override fun showConfirmDialog(title: Int, content: Int, positive: () -> Unit, negative: () -> Unit) {
        showConfirmDialog(context.getString(title), context.getString(content), positive, negative)
    }

    override fun showInfoDialog(title: String, content: String) {
        infoDialog.setTitle(title)
        infoDialog.setContent(content)
        infoDialog.show()
    }

    override fun showInfoDialog(title: Int, content: Int) {
        showInfoDialog(context.getString(title), context.getString(content))
    }

    /**
     * If the dialog was never shown, reading the lazy property builds it first, which needs
     * context to be set.
     */
    override fun dismissProgressDialog() = progressDialog.dismiss()

    override fun dismissConfirmDialog() = confirmDialog.dismiss()

    override fun dismissInfoDialog() = infoDialog.dismiss()

    override fun finishActivity() {
        // Does nothing when setupViews received no activity.
        activity?.finish()
    }

    override fun finishActivityAffinity() {
        activity?.finishAffinity()
    }

    override fun finishActivityResultOk() {
        // The result is set before finishing so that the calling activity receives RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        finishActivity()
    }

    override fun finishActivityResultCancel() {
        activity?.setResult(Activity.RESULT_CANCELED)
        finishActivity()
    }

    // Disables the snackbar's accessibility manager through reflection before it is shown
    private fun accessibilityBugHack(snackbar: Snackbar) {
        try {
            val baseTransientBottomBarClass = BaseTransientBottomBar::class.java
            // Reads the private accessibility manager held by the snackbar's
            // BaseTransientBottomBar base class. getDeclaredField throws NoSuchFieldException if
            // that name is absent, which the catch below handles.
            var mAccessibilityManagerField = baseTransientBottomBarClass.getDeclaredField("mAccessibilityManager")
            mAccessibilityManagerField.isAccessible = true
            val mAccessibilityManager = mAccessibilityManagerField.get(snackbar)

            //Now get the mIsEnabled field from the AccessibilityManager class
            val accessibilityManagerClass = AccessibilityManager::class.java
            // mIsEnabled is looked up on AccessibilityManager itself, so it matches the manager
            // instance read above.
            val mIsEnabledField = accessibilityManagerClass.getDeclaredField("mIsEnabled")
            mIsEnabledField.isAccessible = true

            //Finally, set the mIsEnabled field to false
            mIsEnabledField.setBoolean(mAccessibilityManager, false)

            //Reset the mAccessibilityManagerField field
            mAccessibilityManagerField.set(snackbar, mAccessibilityManager)
        } catch (e: Exception) {
            // Any reflection failure is only logged at debug level, and the caller then shows the
            // snackbar unchanged.
            Log.d("Snackbar", "Reflection error: $e")
        }
    }
}
