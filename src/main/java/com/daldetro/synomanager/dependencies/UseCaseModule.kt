/*
 * Wires the app's use cases into a Kodein module so callers can retrieve each one by type instead
 * of building it. Each binding calls a use case constructor and fills every argument with
 * instance(), whose type Kodein infers from that parameter. Those dependencies therefore come from
 * other modules imported into the same container. Every binding except the storage-permission one
 * is a provider, so each retrieval builds a new use case object. Any state shared between callers
 * lives only in the dependencies they receive, not in the use cases.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.Kodein
import android.app.Activity
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.factory
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.daldetro.synomanager.usecases.app.GetAppSettings
import com.daldetro.synomanager.usecases.app.RequestStoragePermission
import com.daldetro.synomanager.usecases.app.SaveAppSettings
import com.daldetro.synomanager.usecases.auth.ClearSession
import com.daldetro.synomanager.usecases.auth.Login
import com.daldetro.synomanager.usecases.auth.UpdateSession
import com.daldetro.synomanager.usecases.connections.DeleteConnection
import com.daldetro.synomanager.usecases.connections.GetConnections
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl
import com.daldetro.synomanager.usecases.connections.SaveConnection
import com.daldetro.synomanager.usecases.devicemonitor.GetDeviceInfo
import com.daldetro.synomanager.usecases.devicemonitor.GetStorageInfo
import com.daldetro.synomanager.usecases.devicemonitor.GetSystemUsage
import com.daldetro.synomanager.usecases.devicemonitor.RebootDevice
import com.daldetro.synomanager.usecases.devicemonitor.ShutdownDevice
import com.daldetro.synomanager.usecases.downloadstation.AddTorrentSearchSuggestion
import com.daldetro.synomanager.usecases.downloadstation.ClearTorrentSearchSuggestions
import com.daldetro.synomanager.usecases.downloadstation.CreateTask
import com.daldetro.synomanager.usecases.downloadstation.DeleteTasks
import com.daldetro.synomanager.usecases.downloadstation.GetConfig
import com.daldetro.synomanager.usecases.downloadstation.GetSchedule
import com.daldetro.synomanager.usecases.downloadstation.GetTorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.PauseTasks
import com.daldetro.synomanager.usecases.downloadstation.RefreshTask
import com.daldetro.synomanager.usecases.downloadstation.RefreshTasks
import com.daldetro.synomanager.usecases.downloadstation.ResumeTasks
import com.daldetro.synomanager.usecases.downloadstation.SaveTorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.SearchTorrent
import com.daldetro.synomanager.usecases.downloadstation.SetConfig
import com.daldetro.synomanager.usecases.downloadstation.SetSchedule

/**
 * Every use case is bound here, once; the module only takes effect once imported into a Kodein
 * container that also binds the repositories and services each constructor pulls in through
 * instance(). A missing binding fails at retrieval time, not at compile time.
 */
val useCaseModule = Kodein.Module {
    // Unlike every other binding in this module, this one is a factory taking the Activity, since
    // RxPermissions works per activity: callers ask for it with(activity).
    bind<RequestStoragePermission>() with factory { activity: Activity ->
        RequestStoragePermissionBinding(kodein, activity)
    }

    // No provider here caches its object: two retrievals of GetConnections give two distinct
    // objects, each handed whatever the container binds for its single dependency.
    bind<GetConnections>() with provider {
        // The number of instance() calls must match the constructor's parameter count, so adding
        // or removing a constructor parameter breaks compilation here until the binding is
        // updated.
        GetConnections(instance())
    }
    bind<SaveConnection>() with provider {
        SaveConnection(instance())
    }
    bind<DeleteConnection>() with provider {
        DeleteConnection(instance())
    }
    bind<ResolveHostUrl>() with provider {
        // Two dependencies are resolved here on every retrieval, since provider builds a new
        // object each time.
        ResolveHostUrl(instance(), instance())
    }

    bind<Login>() with provider {
        // Login resolves the most dependencies in the module, five, each typed by its constructor
        // slot; reordering parameters of different types needs no change here, while slots of the
        // same type all receive that one binding.
        Login(instance(), instance(), instance(), instance(), instance())
    }
    bind<UpdateSession>() with provider {
        UpdateSession(instance(), instance())
    }
    // Both session use cases resolve two dependencies apiece, and a container lacking either
    // binding fails only when one of them is first retrieved, not when the module is imported.
    bind<ClearSession>() with provider {
        ClearSession(instance(), instance())
    }

    bind<RefreshTasks>() with provider {
        RefreshTasks(instance())
    }
    bind<RefreshTask>() with provider {
        RefreshTask(instance())
    }
    bind<ResumeTasks>() with provider {
        ResumeTasks(instance())
    }
    bind<CreateTask>() with provider {
        // CreateTask is the only download station use case with three dependencies, so it is the
        // likeliest one here to fail retrieval if another module's bindings change.
        CreateTask(instance(), instance(), instance())
    }
    bind<PauseTasks>() with provider {
        PauseTasks(instance())
    }
    bind<DeleteTasks>() with provider {
        DeleteTasks(instance())
    }
    bind<GetConfig>() with provider {
        GetConfig(instance())
    }
    bind<SetConfig>() with provider {
        SetConfig(instance())
    }
    bind<GetSchedule>() with provider {
        GetSchedule(instance())
    }
    bind<SetSchedule>() with provider {
        SetSchedule(instance())
    }
    bind<GetTorrentSearchSettings>() with provider {
        GetTorrentSearchSettings(instance())
    }
    bind<AddTorrentSearchSuggestion>() with provider {
        AddTorrentSearchSuggestion(instance())
    }
    bind<ClearTorrentSearchSuggestions>() with provider {
        ClearTorrentSearchSuggestions(instance())
    }
    bind<SaveTorrentSearchSettings>() with provider {
        SaveTorrentSearchSettings(instance())
    }
    bind<SearchTorrent>() with provider {
        // SearchTorrent also needs two dependencies, while the other torrent search settings use
        // cases each take one.
        SearchTorrent(instance(), instance())
    }

    bind<GetDeviceInfo>() with provider {
        GetDeviceInfo(instance())
    }
    bind<GetStorageInfo>() with provider {
        GetStorageInfo(instance())
    }
    bind<GetSystemUsage>() with provider {
        GetSystemUsage(instance())
    }
    bind<RebootDevice>() with provider {
        // Reboot and shutdown share the same two-dependency shape, so a change to the type of
        // either constructor argument has to be bound in the container for both.
        RebootDevice(instance(), instance())
    }
    bind<ShutdownDevice>() with provider {
        ShutdownDevice(instance(), instance())
    }

    bind<GetAppSettings>() with provider {
        GetAppSettings(instance())
    }
    // Reading and saving settings use separate objects, so any consistency between them comes from
    // what the container binds for their dependencies, not from this module.
    bind<SaveAppSettings>() with provider {
        SaveAppSettings(instance())
    }
}
