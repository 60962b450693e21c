/*
 * Screen contract the presenter drives; the getters may return null, and those values go unchanged
 * into TaskAddBody.
 */
package com.daldetro.synomanager.features.taskadd

import android.support.annotation.StringRes
import com.daldetro.synomanager.core.MvpView

interface TaskAddView : MvpView {
	fun showLinkError(@StringRes textRes: Int)

	fun showFileChooser()

	fun getUnzipPasswordText(): String?

	fun getDestinationText(): String?

	fun getUsernameText(): String?

	fun getPasswordText(): String?
}
