/*
 * Declares every UI operation a screen offers its presenter: screen states (loading, content,
 * empty, error), snackbars, toasts, dialogs, toolbar control and ways to finish the activity. Most
 * calls that take text come in a String form and a @StringRes Int form, so presenters can pass
 * either literal text or a resource id. Retry callbacks for empty and error states are nullable
 * and default to null.
 */
package com.daldetro.synomanager.core

import android.support.annotation.StringRes
import com.daldetro.synomanager.core.base.MvpBaseView

interface MvpView: MvpBaseView {
    /**
     * Declared as a function, so the implementing view alone decides when this is true.
     */
    fun isLoading(): Boolean

    fun showLoadingState()

    fun showContentState()

    fun showEmptyState(message: String, retry: (() -> Unit)? = null)

    fun showEmptyState(@StringRes message: Int, retry: (() -> Unit)? = null)

    /**
     * Takes no message, so the text shown is up to the implementation.
     */
    fun showEmptyState(retry: (() -> Unit)? = null)

    fun showErrorState(message: String, retry: (() -> Unit)? = null)

    fun showErrorState(@StringRes message: Int, retry: (() -> Unit)? = null)

    fun showErrorState(retry: (() -> Unit)? = null)


    fun showSnackbarShort(message: String)

    fun showSnackbarShort(@StringRes message: Int)

    fun showSnackbarLong(message: String)

    fun showSnackbarLong(@StringRes message: Int)

    /**
     * Unlike the state overloads, retry here is non-null and defaults to a no-op lambda.
     */
    fun showSnackbarError(message: String, retry: () -> Unit = {})

    fun showSnackbarError(@StringRes message: Int, retry: () -> Unit = {})


    fun showToastShort(message: String)

    fun showToastShort(@StringRes message:Int)

    fun showToastLong(message: String)

    fun showToastLong(@StringRes message: Int)


    /**
     * positive is required, while negative defaults to a no-op so callers may omit it.
     */
    fun showConfirmDialog(title: String, content: String, positive: ()->Unit, negative: ()->Unit = {})
    fun showConfirmDialog(@StringRes title: Int, @StringRes content: Int, positive: ()->Unit, negative: ()->Unit = {})
    fun dismissConfirmDialog()


    fun showInfoDialog(title: String, content: String)
    fun showInfoDialog(@StringRes title: Int, @StringRes content: Int)
    fun dismissInfoDialog()


    /**
     * cancel has no default, so every progress dialog must be given a cancel action.
     */
    fun showProgressDialog(content: String, cancel: ()->Unit)
    fun showProgressDialog(@StringRes content: Int, cancel: ()->Unit)
    fun dismissProgressDialog()


    fun setToolbarTitle(title: String)

    fun setToolbarTitle(@StringRes title: Int)

    fun setToolbarSubtitle(subtitle: String)

    fun setToolbarSubtitle(@StringRes subtitle: Int)


    fun setToolbarBackEnabled(enabled: Boolean)
    fun setToolbarHomeEnabled(enabled: Boolean)


    fun finishActivity()
    fun finishActivityAffinity()
    fun finishActivityResultOk()
    fun finishActivityResultCancel()

}
