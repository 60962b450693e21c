/*
 * Lets the settings presenter ask the UI to rebuild its activity.
 */
package com.daldetro.synomanager.features.settings

import com.daldetro.synomanager.core.MvpView

interface SettingsView: MvpView {

    fun recreateActivity()
}
