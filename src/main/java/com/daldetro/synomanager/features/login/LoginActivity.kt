/*
 * Lists saved connections and forwards user actions to LoginPresenter. The presenter calls back
 * through the LoginView methods to fill the list, show the error or two-step code dialogs, or open
 * the main screen. Tapping a row edits that connection, tapping its connect area logs in, and the
 * floating button adds a new one. Finished edits come back through onActivityResult and refresh
 * the list.
 */
package com.daldetro.synomanager.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.daldetro.android.kotlinextensions.init
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.features.fabscroll.FabScrollListener
import com.daldetro.synomanager.features.navigator.Navigator
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : MvpActivity<LoginPresenter, LoginView>(), LoginView {

  // The presenter comes from Kodein, with this activity passed as the factory argument.
  override val presenter by with(this).instance<LoginPresenter>()

  private val adapter = FastItemAdapter<ConnectionItem>()
  // Built once on first use and reused; the content and the positive-button listener are reset
  // before every show.
  private val errorDialog by lazy {
    MaterialDialog.Builder(this)
        .title(R.string.login_connection_error)
        .content("")
        .negativeText(R.string.cancel)
        .positiveText(R.string.common_try_again)
        .build()
  }
  // The input field starts empty and cannot be left blank.
  private val twoStepCodeDialog by lazy {
    MaterialDialog.Builder(this)
        .title(R.string.login_two_step)
        .inputType(InputType.TYPE_CLASS_NUMBER)
        .positiveText(R.string.submit)
        .negativeText(R.string.cancel)
        // The code is read when the positive button is clicked, not here
        .input("", "", false) { _, _ -> }
        .build()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    setToolbarTitle(R.string.login_toolbar_title)

    recycler.init(adapter, null)
    recycler.addOnScrollListener(FabScrollListener(addConnection))
    addConnection.onClick {
      onAddConnectionClick()
    }

    // Returning true marks the row click as handled.
    adapter.withOnClickListener { _, _, item, _ ->
      onEditConnectionClick(item.model)
      true
    }
    // The hook binds only to the connect view returned by onBind, so clicking it logs in rather
    // than opening the editor.
    adapter.withEventHook(object : ClickEventHook<ConnectionItem>() {
      override fun onBind(vh: RecyclerView.ViewHolder): View {
        return (vh as ConnectionItem.ViewHolder).connect
      }

      override fun onClick(v: View?, position: Int, fastAdapter: FastAdapter<ConnectionItem>, item: ConnectionItem) {
        onConnectionClick(item.model)
      }
    })

    presenter.loadConnections()
    // The shouldResolveHostUrl extra defaults to false when the starting intent lacks it.
    presenter.restoreLastConnection(intent.getBooleanExtra("shouldResolveHostUrl", false))
  }

  private fun onAddConnectionClick() {
    navigator.startConnection(this)
    analytics.logEvent(Event.LoginConnectionAdd)
  }

  private fun onEditConnectionClick(model: Connection) {
    navigator.startConnection(this, model)
    analytics.logEvent(Event.LoginConnectionEdit)
  }

  private fun onConnectionClick(model: Connection) {
    presenter.login(model)
    analytics.logEvent(Event.Login, "type" to (if(model.quickconnect) "quickconnect" else "lan/wan"))
  }

  override fun setConnections(connections: List<Connection>) {
    adapter.set(connections.map { ConnectionItem(it) })
  }

  override fun showErrorDialog(content: Int, retry: () -> Unit) {
    errorDialog.setContent(content)
    // The listener is replaced on each call, so only the latest retry runs; retry is invoked first
    // and the dialog is then dismissed explicitly.
    errorDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
      retry.invoke()
      dismissErrorDialog()
    }
    errorDialog.show()
  }

  override fun dismissErrorDialog() {
    errorDialog.dismiss()
  }

  override fun showTwoStepCodeDialog(positive: () -> Unit) {
    // Clearing the field keeps a previously entered code from being submitted again.
    twoStepCodeDialog.inputEditText?.setText("")
    twoStepCodeDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener {
      // The code is stored in the presenter before positive runs, so the callback can rely on it.
      presenter.twoStepCode = twoStepCodeDialog.inputEditText?.text.toString()
      positive.invoke()
      dismissTwoStepCodeDialog()
      analytics.logEvent(Event.LoginTwoStep)
    }
    twoStepCodeDialog.show()
  }

  override fun dismissTwoStepCodeDialog() {
    twoStepCodeDialog.dismiss()
  }

  override fun startMain() {
    navigator.startMain(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful result from the connection screen, started with
    // Navigator.REQUEST_CONNECTION, triggers a refresh; a cancelled edit leaves the list
    // unchanged.
    if (resultCode == Activity.RESULT_OK && requestCode == Navigator.REQUEST_CONNECTION)
      presenter.refreshConnections()
  }

}
