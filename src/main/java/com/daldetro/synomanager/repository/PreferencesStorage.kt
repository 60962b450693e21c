/*
 * Declares app storage: the session, app settings and torrent search settings are read as
 * properties and written through put calls that return Completable, while the analytics identifier
 * is written synchronously with no result.
 */
package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.entity.TorrentSearchSettings
import io.reactivex.Completable

interface PreferencesStorage {
  val session: Session

  val appSettings: AppSettings

  val torrentSearchSettings: TorrentSearchSettings

  val analyticsIdentifier: String

  fun putSession(session: Session): Completable

  fun putAppSettings(appSettings: AppSettings): Completable

  fun putTorrentSearchSettings(torrentSearchSettings: TorrentSearchSettings): Completable

  fun putAnalyticsIdentifier(identifier: String)
}
