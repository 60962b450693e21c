/*
 * Titles the action mode with the bare selected count, for example "3".
 */
package com.daldetro.synomanager.features.downloadstation

import com.mikepenz.fastadapter_extensions.ActionModeHelper

internal object SelectionTitleProvider : ActionModeHelper.ActionModeTitleProvider {
    override fun getTitle(count: Int): String = count.toString()
}
