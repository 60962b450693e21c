/*
 * Registers the app's data layer in a Kodein module: an ObjectBox store and its Connection box,
 * two storages and four API services, each bound as a singleton. Every binding looks up its
 * dependencies through instance() only when first requested, so the order of declarations here
 * does not matter. The container must also hold a Context tagged Tags.ContextApp.
 */
package com.daldetro.synomanager.dependencies

import android.content.Context
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.MyObjectBox
import com.daldetro.synomanager.repository.AuthApi
import com.daldetro.synomanager.repository.AuthApiService
import com.daldetro.synomanager.repository.ConnectionsStorage
import com.daldetro.synomanager.repository.ConnectionsStorageBox
import com.daldetro.synomanager.repository.CoreApi
import com.daldetro.synomanager.repository.CoreApiService
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.repository.DownloadStationApiService
import com.daldetro.synomanager.repository.PingApi
import com.daldetro.synomanager.repository.PingApiService
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.repository.PreferencesStorageSharedPrefs
import io.objectbox.Box
import io.objectbox.BoxStore

val repositoryModule = Kodein.Module {
    //object boxes
    bind<BoxStore>() with singleton { MyObjectBox.builder().androidContext(instance<Context>(tag = Tags.ContextApp)).build() }
    // Built from the singleton BoxStore, so the box and the store are created once and shared.
    bind<Box<Connection>>() with singleton { instance<BoxStore>().boxFor(Connection::class.java) }

    //storages
    bind<PreferencesStorage>() with singleton { PreferencesStorageSharedPrefs(instance(tag = Tags.ContextApp)) }
    bind<ConnectionsStorage>() with singleton { ConnectionsStorageBox(instance()) }

    //apis
    bind<AuthApi>() with singleton { AuthApiService(instance(), instance()) }
    bind<PingApi>() with singleton { PingApiService(instance()) }
    // Each instance() call takes its type from the matching constructor parameter, and a missing
    // binding surfaces only when this singleton is first built.
    bind<DownloadStationApi>() with singleton { DownloadStationApiService(instance(), instance(), instance(), instance(), instance()) }
    bind<CoreApi>() with singleton { CoreApiService(instance(), instance(), instance()) }
}
