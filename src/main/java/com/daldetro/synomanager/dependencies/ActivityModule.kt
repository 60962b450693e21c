/*
 * Declares a Kodein module that builds every screen presenter once per Android activity, wiring
 * each to use cases, the Session and analytics resolved from the same container. All bindings use
 * scopedSingleton with androidActivityScope, so repeated lookups from one activity return the same
 * presenter, while another activity gets its own. Each factory lambda runs only when its presenter
 * is first requested, so the injected types must be bound in the Kodein instance that imports this
 * module. Two presenters also need the activity itself, passed as the argument when their
 * dependency is looked up.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.androidActivityScope
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.scopedSingleton
import com.github.salomonbrys.kodein.with
import com.daldetro.nsdhelper.NsdHelper
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.features.about.AboutPresenter
import com.daldetro.synomanager.features.connection.ConnectionPresenter
import com.daldetro.synomanager.features.devicedetails.DeviceDetailsPresenter
import com.daldetro.synomanager.features.downloadstationsettings.DownloadStationSettingsPresenter
import com.daldetro.synomanager.features.login.LoginPresenter
import com.daldetro.synomanager.features.main.MainPresenter
import com.daldetro.synomanager.features.scanlan.ScanLanPresenter
import com.daldetro.synomanager.features.settings.SettingsPresenter
import com.daldetro.synomanager.features.splash.SplashPresenter
import com.daldetro.synomanager.features.task.TaskPresenter
import com.daldetro.synomanager.features.taskadd.TaskAddPresenter
import com.daldetro.synomanager.features.torrentsearchfilter.TorrentSearchFilterPresenter
import com.daldetro.synomanager.services.analytics.AnalyticsService
import com.daldetro.synomanager.usecases.app.GetAppSettings
import com.daldetro.synomanager.usecases.app.RequestStoragePermission
import com.daldetro.synomanager.usecases.app.SaveAppSettings
import com.daldetro.synomanager.usecases.auth.ClearSession
import com.daldetro.synomanager.usecases.auth.Login
import com.daldetro.synomanager.usecases.connections.DeleteConnection
import com.daldetro.synomanager.usecases.connections.GetConnections
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl
import com.daldetro.synomanager.usecases.connections.SaveConnection
import com.daldetro.synomanager.usecases.devicemonitor.GetDeviceInfo
import com.daldetro.synomanager.usecases.downloadstation.AddTorrentSearchSuggestion
import com.daldetro.synomanager.usecases.downloadstation.ClearTorrentSearchSuggestions
import com.daldetro.synomanager.usecases.downloadstation.CreateTask
import com.daldetro.synomanager.usecases.downloadstation.DeleteTasks
import com.daldetro.synomanager.usecases.downloadstation.GetConfig
import com.daldetro.synomanager.usecases.downloadstation.GetSchedule
import com.daldetro.synomanager.usecases.downloadstation.GetTorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.PauseTasks
import com.daldetro.synomanager.usecases.downloadstation.RefreshTask
import com.daldetro.synomanager.usecases.downloadstation.ResumeTasks
import com.daldetro.synomanager.usecases.downloadstation.SetConfig
import com.daldetro.synomanager.usecases.downloadstation.SetSchedule

/**
 * Bindings are independent of their order here, because each instance() call is resolved when the
 * factory lambda runs rather than when the module is declared.
 */
val activityModule = Kodein.Module {
    // Splash receives only the Session, captured once for the lifetime of this activity's
    // presenter.
    bind<SplashPresenter>() with scopedSingleton(androidActivityScope) {
        SplashPresenter(
                instance<Session>())
    }
    // Login gathers saved connections, host URL resolution, the login call, the Session and
    // analytics; instance() looks dependencies up by type alone, so each argument is picked by its
    // generic type.
    bind<LoginPresenter>() with scopedSingleton(androidActivityScope) {
        LoginPresenter(
                instance<GetConnections>(),
                instance<ResolveHostUrl>(),
                instance<Login>(),
                instance<Session>(),
                instance<AnalyticsService>())
    }
    bind<ConnectionPresenter>() with scopedSingleton(androidActivityScope) {
        ConnectionPresenter(
                instance<SaveConnection>(),
                instance<DeleteConnection>())
    }
    // Main shares the Session type with Splash and Login, and uses ClearSession alongside it.
    bind<MainPresenter>() with scopedSingleton(androidActivityScope) {
        MainPresenter(
                instance<GetAppSettings>(),
                instance<ClearSession>(),
                instance<Session>())
    }
    // About has no dependencies, yet it is still scoped, so one activity keeps a single instance.
    bind<AboutPresenter>() with scopedSingleton(androidActivityScope) {
        AboutPresenter()
    }
    // Settings pairs the app settings read and write with clearing stored torrent search
    // suggestions.
    bind<SettingsPresenter>() with scopedSingleton(androidActivityScope) {
        SettingsPresenter(
                instance<GetAppSettings>(),
                instance<SaveAppSettings>(),
                instance<ClearTorrentSearchSuggestions>())
    }
    // Task receives four use cases that act on download tasks: refresh, resume, pause and delete.
    bind<TaskPresenter>() with scopedSingleton(androidActivityScope) {
        TaskPresenter(
                instance<RefreshTask>(),
                instance<ResumeTasks>(),
                instance<PauseTasks>(),
                instance<DeleteTasks>())
    }
    // Download Station settings reads and writes both the config and the schedule.
    bind<DownloadStationSettingsPresenter>() with scopedSingleton(androidActivityScope) {
        DownloadStationSettingsPresenter(
                instance<GetConfig>(),
                instance<SetConfig>(),
                instance<GetSchedule>(),
                instance<SetSchedule>())
    }
    bind<TorrentSearchFilterPresenter>() with scopedSingleton(androidActivityScope) {
        TorrentSearchFilterPresenter(
                instance<GetTorrentSearchSettings>(),
                instance<AddTorrentSearchSuggestion>())
    }
    // DeviceDetails depends only on GetDeviceInfo.
    bind<DeviceDetailsPresenter>() with scopedSingleton(androidActivityScope) {
        DeviceDetailsPresenter(
                instance<GetDeviceInfo>())
    }
    // The lambda's activity parameter is the activity that owns this scope, and with(activity)
    // passes it as the argument for the RequestStoragePermission lookup. This ties the permission
    // request to the presenter's own activity, while CreateTask is resolved without an argument.
    bind<TaskAddPresenter>() with scopedSingleton(androidActivityScope) { activity ->
        TaskAddPresenter(
                instance<CreateTask>(),
                with(activity).instance<RequestStoragePermission>())
    }
    // NsdHelper is looked up with the owning activity as its argument, the same way as the
    // permission use case above, so each activity's ScanLan presenter gets a helper built for that
    // activity.
    bind<ScanLanPresenter>() with scopedSingleton(androidActivityScope) { activity ->
        ScanLanPresenter(with(activity).instance<NsdHelper>())
    }
}
