// Replacement for support-v13's FragmentPagerAdapter (not served by any registry here): a pager adapter over framework fragments.
package android.support.v13.app

import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Each page is a fragment kept in the FragmentManager under a tag made of the pager's id and the
 * page's item id; pages leaving the pager are detached (their state kept), returning ones attached.
 */
abstract class FragmentPagerAdapter(private val fragmentManager: FragmentManager) : PagerAdapter() {

    private var transaction: FragmentTransaction? = null
    private var primary: Fragment? = null

    abstract fun getItem(position: Int): Fragment?

    open fun getItemId(position: Int): Long = position.toLong()

    private fun transaction() = transaction ?: fragmentManager.beginTransaction().also { transaction = it }

    override fun startUpdate(container: ViewGroup) {
        check(container.id != View.NO_ID) { "ViewPager with adapter $this requires a view id" }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val tag = "android:switcher:${container.id}:${getItemId(position)}"
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction().attach(fragment)
        } else {
            fragment = getItem(position) ?: throw IllegalStateException("No fragment for page $position")
            transaction().add(container.id, fragment, tag)
        }
        if (fragment !== primary) showAsPrimary(fragment, false)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        transaction().detach(item as Fragment)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        if (item === primary) return
        primary?.let { showAsPrimary(it, false) }
        primary = (item as Fragment).also { showAsPrimary(it, true) }
    }

    override fun finishUpdate(container: ViewGroup) {
        transaction?.commitNowAllowingStateLoss()
        transaction = null
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Fragment).view === view

    @Suppress("DEPRECATION")
    private fun showAsPrimary(fragment: Fragment, primary: Boolean) {
        fragment.setMenuVisibility(primary)
        fragment.userVisibleHint = primary
    }
}
