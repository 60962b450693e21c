/*
 * Base fragment that takes dependencies lazily from the application Kodein container. It binds the
 * presenter in onViewCreated and unbinds it in onDestroyView, so binding follows the fragment's
 * view, not the fragment itself. If the view is recreated, the presenter is bound again.
 */
package com.daldetro.synomanager.core.base

import android.app.Fragment
import android.os.Bundle
import android.view.View
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.LazyKodeinAware
import com.github.salomonbrys.kodein.android.appKodein

abstract class MvpBaseFragment <P : MvpBasePresenter<V>, V : MvpBaseView> : Fragment(), MvpBaseView, LazyKodeinAware {

    override val kodein = LazyKodein(appKodein)

    abstract val presenter: P;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbindPresenter()
    }

    protected fun bindPresenter() {
        @Suppress("UNCHECKED_CAST")
        if (!presenter.isViewBound)
            // The fragment itself is passed as V, so subclasses must implement V.
            presenter.bindView(this as V)
    }

    protected fun unbindPresenter() {
        if (presenter.isViewBound)
            presenter.unbindView()
    }

}
