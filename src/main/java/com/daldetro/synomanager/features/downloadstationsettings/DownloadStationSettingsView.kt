/*
 * The presenter fills the settings screen through this contract. Callbacks default to doing
 * nothing, so rows that need no edit handling can leave them out.
 */
package com.daldetro.synomanager.features.downloadstationsettings

import com.daldetro.synomanager.core.MvpView

interface DownloadStationSettingsView : MvpView {

    fun addCategory(nameRes: Int)

    fun addPrefCheckbox(nameRes: Int, summaryRes: Int, checked: Boolean, listener: (Boolean) -> Unit = {})

    fun addPrefNumber(nameRes: Int, summaryRes: Int, value: Int, listener: (String) -> Unit = {})

    fun addPrefText(nameRes: Int, summaryRes: Int, value: String, listener: (String) -> Unit = {})
}
