/*
 * Persists the session, app settings, torrent search settings and an analytics identifier in the
 * default SharedPreferences through RxSharedPreferences. The three setting objects are stored as
 * JSON strings by the nested Gson converter, while the identifier is a plain string preference.
 * Object writes are wrapped in Completables that run only when subscribed. Reads are synchronous
 * property getters that return a freshly constructed default object when nothing is stored under
 * the key.
 */
package com.daldetro.synomanager.repository

import android.content.Context
import android.preference.PreferenceManager
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.entity.TorrentSearchSettings
import io.reactivex.Completable

class PreferencesStorageSharedPrefs(context: Context): PreferencesStorage {

    private val prefSession: Preference<Session>
    private val prefAppSettings: Preference<AppSettings>
    private val prefTorrentSearchSettings: Preference<TorrentSearchSettings>
    private val prefAnalyticsIdentifier: Preference<String>

    init {
        // All four Preference handles are bound once here over one shared SharedPreferences
        // instance, so a value written through a setter is what the matching getter returns next.
        val preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
        prefSession = preferences.getObject("session", Session(), GsonPreferenceAdapter(Session::class.java))
        prefAppSettings = preferences.getObject("appSettings", AppSettings(), GsonPreferenceAdapter(AppSettings::class.java))
        prefTorrentSearchSettings = preferences.getObject("torrentSearchSettings", TorrentSearchSettings(), GsonPreferenceAdapter(TorrentSearchSettings::class.java))
        prefAnalyticsIdentifier = preferences.getString("analyticsIdentifier", "")
    }

    /**
     * Completable.fromCallable defers the write until subscription, so a caller that never
     * subscribes never saves; the same holds for the other two object setters.
     */
    override fun putSession(session: Session): Completable = Completable.fromCallable {
        prefSession.set(session)
    }

    override val session: Session get() = prefSession.get()

    override fun putAppSettings(appSettings: AppSettings): Completable = Completable.fromCallable {
        prefAppSettings.set(appSettings)
    }

    override val appSettings: AppSettings get() = prefAppSettings.get()

    override fun putTorrentSearchSettings(torrentSearchSettings: TorrentSearchSettings): Completable = Completable.fromCallable {
        prefTorrentSearchSettings.set(torrentSearchSettings)
    }

    override val torrentSearchSettings: TorrentSearchSettings get() = prefTorrentSearchSettings.get()

    /**
     * Unlike the object setters, this writes at once on the calling thread and returns nothing to
     * subscribe to.
     */
    override fun putAnalyticsIdentifier(identifier: String) {
        prefAnalyticsIdentifier.set(identifier)
    }

    override val analyticsIdentifier: String get() = prefAnalyticsIdentifier.get()

    /**
     * Converter that getObject uses to turn each setting object to and from a JSON string; unless
     * a Gson is passed in, each adapter creates its own.
     */
    class GsonPreferenceAdapter<T>(private val classType: Class<T>, private val gson: Gson = Gson()): Preference.Converter<T> {

        // The stored JSON is parsed into classType, so any malformed text under the key surfaces
        // as a Gson exception from the matching getter.
        override fun deserialize(serialized: String): T = gson.fromJson(serialized, classType)

        override fun serialize(value: T): String = gson.toJson(value)

    }

}
