/*
 * Presenter base that adds an error handler and clears disposables whenever the view unbinds.
 */
package com.daldetro.synomanager.core

import com.daldetro.synomanager.core.base.MvpBasePresenter
import com.daldetro.synomanager.core.base.MvpBaseView
import com.daldetro.synomanager.features.errorhandler.ErrorHandler

open class MvpPresenter<V : MvpBaseView> : MvpBasePresenter<V>() {

    protected val errorHandler: ErrorHandler = ErrorHandler()

    override fun bindView(view: V) {
        super.bindView(view)
    }

    override fun unbindView() {
        super.unbindView()
        // Runs after the base unbind, discarding disposables tied to the old view.
        clearDisposables()
    }

}
