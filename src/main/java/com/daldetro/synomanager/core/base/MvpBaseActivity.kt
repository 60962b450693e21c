/*
 * Base activity that takes dependencies lazily from the application Kodein container. It ties its
 * presenter's view binding to the activity lifecycle: the presenter is bound in onCreate and
 * unbound in onDestroy. Both helpers check isViewBound first, so repeated calls do nothing.
 */
package com.daldetro.synomanager.core.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.github.salomonbrys.kodein.LazyKodein
import com.github.salomonbrys.kodein.LazyKodeinAware
import com.github.salomonbrys.kodein.android.appKodein

abstract class MvpBaseActivity <P : MvpBasePresenter<V>, V : MvpBaseView> : AppCompatActivity(), MvpBaseView, LazyKodeinAware {

    override val kodein = LazyKodein(appKodein)

    abstract val presenter: P;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindPresenter()
    }

    protected fun bindPresenter() {
        @Suppress("UNCHECKED_CAST")
        if (!presenter.isViewBound)
            // The activity itself is passed as V, so subclasses must implement V.
            presenter.bindView(this as V)
    }

    protected fun unbindPresenter() {
        if (presenter.isViewBound)
            presenter.unbindView()
    }

}
