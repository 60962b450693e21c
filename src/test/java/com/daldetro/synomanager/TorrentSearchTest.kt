/*
 * Tests torrent search in MainActivity's TorrentSearchFragment. search() opens
 * TorrentSearchFilterActivity from the menu, types a query and sends it with the IME search
 * action, then hands that activity's result back to Main. Results are read from the fragment's
 * FastAdapter items, and searchProgress turning GONE marks a finished search. The tests cover the
 * history list (newest first, filtered as the user types), result order from the stored sort
 * settings, the sort dialog rerunning the search, stopping a search midway, and a result's two
 * actions. nas.requests records the API names so the BTSearch calls can be counted.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.features.torrentsearch.TorrentSearchFragment
import com.daldetro.synomanager.features.torrentsearch.TorrentSearchItem
import com.daldetro.synomanager.features.torrentsearchfilter.TorrentSearchFilterActivity
import com.daldetro.synomanager.repository.PreferencesStorage
import com.github.salomonbrys.kodein.instance
import com.mikepenz.fastadapter.FastAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class TorrentSearchTest : AppTestCase() {

    /**
     * Resolved from the container on each access.
     */
    private val prefs get() = app.kodein.instance<PreferencesStorage>()

    /**
     * Idles first so pending layout has bound the row. Returns null if that position is not laid
     * out.
     */
    private fun rowView(list: RecyclerView, position: Int): View? {
        idle()
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Login, Main, the drawer's Torrent Search: the fragment in its empty state. */
    private fun openTorrentSearch(): Pair<Activity, View> {
        loginAs()
        val main = launch()
        main.clickDrawer(2)
        // The `!!` requires the fragment to be added with its view created.
        val screen = main.fragmentManager.findFragmentByTag(TorrentSearchFragment.TAG).view!!
        // Before any search the fragment shows its empty state and hides the list.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyState).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.recycler).visibility)
        return main to screen
    }

    /** The search icon, the query typed and sent on the search screen, its result handed back to Main. */
    private fun search(main: Activity, query: String, onScreen: (TorrentSearchFilterActivity) -> Unit = {}) {
        shadowOf(main).clickMenuItem(R.id.menu_torrent_search)
        // Kept so the result can be returned to Main under the same request intent.
        val request = shadowOf(app).nextStartedActivity
        val filter = open(request) as TorrentSearchFilterActivity
        // Runs checks on the search screen before the query is typed.
        onScreen(filter)
        filter.findViewById<EditText>(R.id.searchInput).apply { setText(query); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // The query is stored on the IO scheduler before the screen closes
        waitUntil { filter.isFinishing }
        // Robolectric does not forward results. This passes the filter's result code and data to
        // Main's onActivityResult.
        shadowOf(main).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
    }

    private fun results(screen: View): List<String> {
        val adapter = screen.findViewById<RecyclerView>(R.id.recycler).adapter as FastAdapter<*>
        // The cast assumes every adapter item is a TorrentSearchItem.
        return (0 until adapter.itemCount).map { (adapter.getItem(it) as TorrentSearchItem).model.title }
    }

    private fun awaitFinished(screen: View) = waitUntil { screen.findViewById<View>(R.id.searchProgress).visibility == View.GONE }

    @Test
    fun searchFromHistoryScreenShowsResultsInStoredOrder() {
        // The suggestions are stored oldest first.
        prefs.putTorrentSearchSettings(TorrentSearchSettings(mutableListOf("debian", "ubuntu server", "fedora"))).blockingAwait()
        val (main, screen) = openTorrentSearch()

        search(main, "amd64") { filter ->
            val history = filter.findViewById<RecyclerView>(R.id.recycler)
            val input = filter.findViewById<EditText>(R.id.searchInput)
            // Binds each row through rowView and reads its suggestion text.
            fun shown() = (0 until history.adapter!!.itemCount).map { rowView(history, it)!!.findViewById<TextView>(R.id.searchSuggestion).text.toString() }
            waitUntil { history.adapter!!.itemCount == 3 }
            // The screen lists the stored history in reverse order, newest first.
            assertEquals(listOf("fedora", "ubuntu server", "debian"), shown())
            input.setText("ubu")
            waitUntil { history.adapter!!.itemCount == 1 }
            // Typing "ubu" narrows the history to the one suggestion that contains it.
            assertEquals(listOf("ubuntu server"), shown())
            // The fill button copies the suggestion into the input.
            rowView(history, 0)!!.findViewById<View>(R.id.searchFill).performClick()
            assertEquals("ubuntu server", input.text.toString())
            filter.findViewById<View>(R.id.searchClear).performClick()
            assertEquals("", input.text.toString())
            // Clearing the input brings back all three suggestions.
            waitUntil { history.adapter!!.itemCount == 3 }
        }
        // The sent query is stored at the end of the history, after the existing ones.
        assertEquals(listOf("debian", "ubuntu server", "fedora", "amd64"), prefs.torrentSearchSettings.suggestions)
        // Right after the result arrives the search is still running, so progress is visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.searchProgress).visibility)
        awaitFinished(screen)
        // Stored order by default: seeds, descending.
        assertEquals(listOf("Ubuntu 22.04 Desktop amd64", "Ubuntu 22.04 Server amd64", "Debian 12.5 netinst amd64"), results(screen))
        // One BTSearch start followed by three list polls before the search counts as finished.
        assertEquals(listOf("start", "list", "list", "list"),
                nas.requests.filter { it.startsWith("SYNO.DownloadStation.BTSearch") }.map { it.substringAfterLast(".") })
    }

    @Test
    fun sortDialogStoresOrderAndReloadsSearch() {
        val (main, screen) = openTorrentSearch()
        search(main, "amd64")
        awaitFinished(screen)

        shadowOf(main).clickMenuItem(R.id.menu_torrent_search_sort)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = dialog()
        // Seeds is the default sort field.
        assertTrue(dialog.view.findViewById<RadioButton>(R.id.seeds).isChecked)
        dialog.view.findViewById<RadioButton>(R.id.size).performClick()
        dialog.view.findViewById<RadioButton>(R.id.ascending).performClick()
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { !dialog.isShowing }

        assertEquals(TorrentSearchSettings.SortBy.SIZE, prefs.torrentSearchSettings.sortBy)
        assertEquals(TorrentSearchSettings.SortDirection.ASC, prefs.torrentSearchSettings.sortDirection)
        // Size ascending puts the Debian image first and the Ubuntu desktop image last.
        waitUntil { results(screen) == listOf("Debian 12.5 netinst amd64", "Ubuntu 22.04 Server amd64", "Ubuntu 22.04 Desktop amd64") }
        awaitFinished(screen)
        // The same search at the NAS, listed again in the new order.
        assertEquals(1, nas.requests.count { it == "SYNO.DownloadStation.BTSearch.start" })
    }

    @Test
    fun resultDownloadsAtNasOrOpensInBrowser() {
        val (main, screen) = openTorrentSearch()
        search(main, "1080p")
        // The stand-in finds one of the two matches on the 2nd poll; Stop before the 3rd keeps just that one.
        waitUntil { results(screen).isNotEmpty() }
        // Stop hides the progress at once instead of waiting for the next poll.
        screen.findViewById<View>(R.id.searchStop).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.searchProgress).visibility)
        assertEquals(listOf("Big Buck Bunny 1080p"), results(screen))

        val list = screen.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(View.VISIBLE, list.visibility)
        // Taps the first result, then option `index` in its dialog: 0 downloads at nas, 1 opens
        // the link in a browser.
        fun choose(index: Int) {
            rowView(list, 0)!!.performClick()
            rowView(dialog().recyclerView, index)!!.performClick()
        }
        choose(0)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Task created successfully!" }
        assertTrue("Big Buck Bunny 1080p" in nas.taskTitles)

        // The browser is registered only now, so the download path above ran without one.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        }
        choose(1)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The link opened comes from the chosen result's data.
        assertEquals("https://freemedia.example.org/t/638afabb8cfdf163971481b1f3810bc2d41998b1", opened.dataString)
        // Neither action changes the results list.
        assertEquals(listOf("Big Buck Bunny 1080p"), results(screen))
    }
}
