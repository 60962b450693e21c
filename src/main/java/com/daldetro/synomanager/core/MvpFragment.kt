/*
 * Base fragment for the MVP screens that implements every MvpView method by forwarding it to a
 * delegate, so the fragment itself holds no UI state. In onViewCreated it collects the layout's
 * toolbar, app bar, state views, recycler and swipe-refresh by fixed ids. It hands them to the
 * delegate before the base class runs, so later calls such as showLoadingState or setToolbarTitle
 * act on those views. Navigator, settings and analytics come from Kodein injection, and submenu
 * icons get the theme's icon colour when the options menu is built.
 */
package com.daldetro.synomanager.core

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import com.github.salomonbrys.kodein.instance
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.tintIcons
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.base.MvpBaseFragment
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.features.navigator.Navigator
import com.daldetro.synomanager.services.analytics.AnalyticsService

import org.jetbrains.anko.itemsSequence

/**
 * The delegate is a constructor parameter defaulting to a new MvpDelegate, but onViewCreated casts
 * it to MvpDelegate, so passing any other MvpView implementation throws ClassCastException there.
 */
abstract class MvpFragment<P : MvpPresenter<V>, V : MvpView>(
        private val mvpDelegate: MvpView = MvpDelegate()
) : MvpBaseFragment<P, V>(), MvpView {

    /**
     * Supplied by Kodein through property delegation rather than through the constructor, and
     * exposed to subclasses.
     */
    val navigator: Navigator by instance()
    val appSettings: AppSettings by instance()
    val analytics: AnalyticsService by instance()

    /**
     * Requires the fragment to be attached to an AppCompatActivity: activity!! throws when it is
     * detached, and the cast fails for other activity types. Each findViewById returns null when
     * the layout lacks that id, and those nulls go to setupViews as they are; only the coordinator
     * has a fallback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Falls back to the activity's coordinator when the fragment layout has none.
        (mvpDelegate as MvpDelegate).setupViews(
                activity!!,
                activity as AppCompatActivity,
                view.findViewById<CoordinatorLayout>(R.id.coordinator) ?: activity!!.findViewById<CoordinatorLayout>(R.id.coordinator),
                view.findViewById<Toolbar>(R.id.toolbar),
                view.findViewById<AppBarLayout>(R.id.appBar),
                view.findViewById<View>(R.id.loadingState),
                view.findViewById<View>(R.id.errorState),
                view.findViewById<View>(R.id.emptyState),
                view.findViewById<View>(R.id.contentState),
                view.findViewById<RecyclerView>(R.id.recycler),
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        )
        // The base class binds the presenter here, after the delegate has its views.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only items that own a submenu are visited, and only the submenu's icons are tinted with
        // the colour resolved from the theme attribute colorIcon; top-level icons keep their
        // inflated look. For example, a menu with a search item and a sort item holding three
        // options tints just those three option icons.
        menu.itemsSequence().filter { it.hasSubMenu() }.forEach {
            it.subMenu.tintIcons(activity!!.getColorFromAttr(R.attr.colorIcon))
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Every override below passes its call straight to the delegate, so to change how a state,
     * dialog, snackbar or toast looks, change the delegate rather than this class.
     */
    override fun finishActivity() = mvpDelegate.finishActivity()
    override fun finishActivityAffinity() = mvpDelegate.finishActivityAffinity()
    override fun finishActivityResultCancel() = mvpDelegate.finishActivityResultCancel()
    override fun finishActivityResultOk() = mvpDelegate.finishActivityResultOk()
    override fun isLoading() = mvpDelegate.isLoading()
    override fun setToolbarBackEnabled(enabled: Boolean) = mvpDelegate.setToolbarBackEnabled(enabled)
    override fun setToolbarHomeEnabled(enabled: Boolean) = mvpDelegate.setToolbarHomeEnabled(enabled)
    override fun setToolbarSubtitle(@StringRes subtitle: Int) = mvpDelegate.setToolbarSubtitle(subtitle)
    override fun setToolbarSubtitle(subtitle: String) = mvpDelegate.setToolbarSubtitle(subtitle)
    override fun setToolbarTitle(@StringRes title: Int) = mvpDelegate.setToolbarTitle(title)
    override fun setToolbarTitle(title: String) = mvpDelegate.setToolbarTitle(title)
    override fun showConfirmDialog(@StringRes title: Int, @StringRes content: Int, positive: () -> Unit, negative: () -> Unit) = mvpDelegate.showConfirmDialog(title, content, positive, negative)
    override fun showConfirmDialog(title: String, content: String, positive: () -> Unit, negative: () -> Unit) = mvpDelegate.showConfirmDialog(title, content, positive, negative)
    override fun showContentState() = mvpDelegate.showContentState()
    /**
     * The retry lambda is nullable for empty and error states, unlike snackbar errors, where a
     * retry action is mandatory.
     */
    override fun showEmptyState(@StringRes message: Int, retry: (() -> Unit)?) = mvpDelegate.showEmptyState(message, retry)
    override fun showEmptyState(message: String, retry: (() -> Unit)?) = mvpDelegate.showEmptyState(message, retry)
    override fun showEmptyState(retry: (() -> Unit)?) = mvpDelegate.showEmptyState(retry)
    override fun showErrorState(@StringRes message: Int, retry: (() -> Unit)?) = mvpDelegate.showErrorState(message, retry)
    override fun showErrorState(message: String, retry: (() -> Unit)?) = mvpDelegate.showErrorState(message, retry)
    override fun showErrorState(retry: (() -> Unit)?) = mvpDelegate.showErrorState(retry)
    override fun showInfoDialog(@StringRes title: Int, @StringRes content: Int) = mvpDelegate.showInfoDialog(title, content)
    override fun showInfoDialog(title: String, content: String) = mvpDelegate.showInfoDialog(title, content)
    override fun showLoadingState() = mvpDelegate.showLoadingState()
    /**
     * Progress dialogs require a cancel callback, and dismissProgressDialog below closes them.
     */
    override fun showProgressDialog(@StringRes content: Int, cancel: () -> Unit) = mvpDelegate.showProgressDialog(content, cancel)
    override fun showProgressDialog(content: String, cancel: () -> Unit) = mvpDelegate.showProgressDialog(content, cancel)
    override fun showSnackbarError(@StringRes message: Int, retry: () -> Unit) = mvpDelegate.showSnackbarError(message, retry)
    override fun showSnackbarError(message: String, retry: () -> Unit) = mvpDelegate.showSnackbarError(message, retry)
    override fun showSnackbarLong(@StringRes message: Int) = mvpDelegate.showSnackbarLong(message)
    override fun showSnackbarLong(message: String) = mvpDelegate.showSnackbarLong(message)
    override fun showSnackbarShort(@StringRes message: Int) = mvpDelegate.showSnackbarShort(message)
    override fun showSnackbarShort(message: String) = mvpDelegate.showSnackbarShort(message)
    override fun showToastLong(@StringRes message: Int) = mvpDelegate.showToastLong(message)
    override fun showToastLong(message: String) = mvpDelegate.showToastLong(message)
    override fun showToastShort(@StringRes message: Int) = mvpDelegate.showToastShort(message)
    override fun showToastShort(message: String) = mvpDelegate.showToastShort(message)

    /**
     * These dismiss calls pair with the show*Dialog methods above and are likewise handled
     * entirely by the delegate.
     */
    override fun dismissConfirmDialog() = mvpDelegate.dismissConfirmDialog()
    override fun dismissInfoDialog() = mvpDelegate.dismissInfoDialog()
    override fun dismissProgressDialog() = mvpDelegate.dismissProgressDialog()
}
