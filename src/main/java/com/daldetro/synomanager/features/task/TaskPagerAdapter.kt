/*
 * Supplies the two task tabs to the view pager: position 0 holds details, position 1 holds files,
 * with matching titles from resources.
 */
package com.daldetro.synomanager.features.task

import android.app.Activity
import android.app.Fragment
import android.support.v13.app.FragmentPagerAdapter
import com.daldetro.synomanager.R
import com.daldetro.synomanager.features.taskdetails.TaskDetailsFragment
import com.daldetro.synomanager.features.taskfiles.TaskFilesFragment

class TaskPagerAdapter(private val activity: Activity) : FragmentPagerAdapter(activity.fragmentManager) {

    /**
     * Only positions below getCount are requested, so the null branches are never reached.
     */
    override fun getItem(position: Int): Fragment? = when (position) {
        0 -> TaskDetailsFragment.newInstance()
        1 -> TaskFilesFragment.newInstance()
        else -> null
    }

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> activity.getString(R.string.task_tab_details)
        1 -> activity.getString(R.string.task_tab_files)
        else -> null
    }

    /**
     * Must match the number of branches in getItem and getPageTitle.
     */
    override fun getCount() = 2


}
