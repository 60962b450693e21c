/*
 * Holds a weak reference to the bound view and one CompositeDisposable for its subscriptions.
 * bindView must run before getView. isViewBound only reports whether a reference is set.
 */
package com.daldetro.synomanager.core.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class MvpBasePresenter<V : MvpBaseView> {

    private var viewRef: WeakReference<V>? = null
    val disposables: CompositeDisposable = CompositeDisposable()

    fun clearDisposables() {
        // clear() disposes held subscriptions but leaves the container usable for new ones.
        disposables.clear()
    }

    /**
     * Returns the Boolean result of add.
     */
    fun dispose(disposable: Disposable) = disposables.add(disposable)

    open fun bindView(view: V) {
        viewRef = WeakReference(view)
    }

    open fun unbindView() {
        viewRef = null
    }

    val isViewBound: Boolean
        get() = (viewRef != null)

    val view: V
        get() {
            if (viewRef == null)
                throw NullPointerException("getView() called when viewRef is null. " +
                        "Ensure bindView(View view) is called first.")
            return viewRef!!.get() as V
        }
}
