/*
 * Styles the activity while an action mode is open and passes menu clicks on. When the mode is
 * prepared, the status bar animates from the primary dark color to the action mode color, and
 * submenu icons are tinted. When the mode is destroyed, the same animation runs in reverse. Item
 * clicks go to the optional Listener.
 */
package com.daldetro.synomanager.features.downloadstation

import android.support.v7.app.AppCompatActivity
import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import com.daldetro.android.kotlinextensions.animateStatusBarColor
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.getColorFromRes
import com.daldetro.android.kotlinextensions.getColorPrimaryDark
import com.daldetro.android.kotlinextensions.tintIcons
import com.daldetro.synomanager.R

import org.jetbrains.anko.itemsSequence

class ActionModeCallback(private val activity: AppCompatActivity, private val listener: Listener? = null) : ActionMode.Callback {
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        activity.animateStatusBarColor(activity.getColorPrimaryDark(), activity.getColorFromRes(R.color.actionModeStatusBar))
        // Only items that have a submenu get tinted, using the theme's colorIcon, and top-level
        // icons are left as they are.
        menu.itemsSequence().filter { it.hasSubMenu() }.forEach { it.subMenu.tintIcons(activity.getColorFromAttr(R.attr.colorIcon)) }
        return true
    }

    /**
     * With no listener, the click is still reported as handled. Otherwise the listener's result is
     * returned.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = listener?.onActionModeItemSelected(item) ?: true
    /**
     * The colors are swapped from onPrepareActionMode, so the status bar goes back to primary
     * dark.
     */
    override fun onDestroyActionMode(mode: ActionMode) = activity.animateStatusBarColor(activity.getColorFromRes(R.color.actionModeStatusBar), activity.getColorPrimaryDark())
    /**
     * Returning true lets the mode start. No menu is inflated here.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    interface Listener {
        /**
         * The returned value becomes the handled flag that onActionItemClicked returns.
         */
        fun onActionModeItemSelected(item: MenuItem): Boolean
    }
}
