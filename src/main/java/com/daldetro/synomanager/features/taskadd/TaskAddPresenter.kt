package com.daldetro.synomanager.features.taskadd

import android.net.Uri
import android.support.annotation.VisibleForTesting
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.PermissionStatus
import com.daldetro.synomanager.entity.body.TaskAddBody
import com.daldetro.synomanager.usecases.app.RequestStoragePermission
import com.daldetro.synomanager.usecases.downloadstation.CreateTask
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

class TaskAddPresenter(
		private val createTask: CreateTask,
		private val requestStoragePermission: RequestStoragePermission
) : MvpPresenter<TaskAddView>() {

	fun onDoneClick(link: String) {
		if (link.isBlank()) {
			view.showLinkError(R.string.taskadd_link_error_empty)
			return
		}

		// Local paths are uploaded as files, anything else is sent as a link
		if (link.toLowerCase().startsWith("/") || link.toLowerCase().startsWith("file:///")) {
			uploadWithFile(createTaskAddBody(null, File(Uri.parse(link).path)))
		} else {
			uploadWithLink(createTaskAddBody(link, null))
		}
	}

	/**
	 * Exactly one of uri and file is non-null here, and the other fields are read from the view at
	 * the moment the body is built.
	 */
	private fun createTaskAddBody(uri: String?, file: File?) = TaskAddBody(
			uri = uri,
			file = file,
			destination = view.getDestinationText(),
			unzipPassword = view.getUnzipPasswordText(),
			username = view.getUsernameText(),
			password = view.getPasswordText()
	)

	private fun uploadWithFile(taskAddBody: TaskAddBody) {
		checkStoragePermission {
			view.showProgressDialog("Uploading file...", this::clearDisposables)
			createTask.execute(taskAddBody)
					.subscribe({ onUploadFileCompleted() }, { onUploadFileFailed(it) })
					.addTo(disposables)
		}
	}

	private fun uploadWithLink(taskAddBody: TaskAddBody) {
		view.showProgressDialog("Creating task...", this::clearDisposables)
		createTask.execute(taskAddBody)
				.subscribe({ onUploadLinkCompleted() }, { onUploadLinkFailed(it) })
				.addTo(disposables)
	}

	private fun onUploadLinkCompleted() {
		view.dismissProgressDialog()
		view.showToastLong("Task added successfully!")
		view.finishActivity()
	}

	private fun onUploadLinkFailed(throwable: Throwable) {
		view.dismissProgressDialog()
		view.showInfoDialog("Error", "Could not add task. Link is invalid.")
	}

	@VisibleForTesting
	internal fun onUploadFileCompleted() {
		view.dismissProgressDialog()
		view.showToastLong("Task added successfully!")
		view.finishActivity()
	}

	@VisibleForTesting
	internal fun onUploadFileFailed(throwable: Throwable) {
		view.dismissProgressDialog()
		view.showInfoDialog("Error", "Could not upload file. Format is not supported.")
	}

	fun onChooseFileClick() {
		checkStoragePermission { view.showFileChooser() }
	}

	/**
	 * Runs grantedAction only for GRANTED; DENIED_NEVER_ASK shows a rationale dialog, and any
	 * other status does nothing.
	 */
	private fun checkStoragePermission(grantedAction: () -> Unit) {
		requestStoragePermission.execute()
				.subscribeBy(onSuccess = { permissionStatus ->
					when (permissionStatus) {
						PermissionStatus.GRANTED -> grantedAction()
						PermissionStatus.DENIED_NEVER_ASK -> view.showInfoDialog(
								R.string.taskadd_permission_rationale_title,
								R.string.taskadd_permission_rationale_content)
						else -> {}
					}
				}).addTo(disposables)
	}
}
