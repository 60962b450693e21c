/*
 * Registers a Kodein module that builds the feature presenters and the torrent search sort dialog,
 * each as one instance per Android fragment through androidFragmentScope. Most constructor
 * arguments are resolved from the container by type, while the task presenters and the dialog also
 * draw on the fragment's activity.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.androidFragmentScope
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.scopedSingleton
import com.github.salomonbrys.kodein.with
import com.daldetro.synomanager.features.devicemonitor.DeviceMonitorPresenter
import com.daldetro.synomanager.features.downloadstation.DownloadStationPresenter
import com.daldetro.synomanager.features.taskdetails.TaskDetailsPresenter
import com.daldetro.synomanager.features.taskfiles.TaskFilesPresenter
import com.daldetro.synomanager.features.torrentsearch.TorrentSearchPresenter
import com.daldetro.synomanager.features.torrentsearchsettings.TorrentSearchSortDialog

/**
 * With allowSilentOverride false, this module may not silently replace an existing binding for the
 * same type.
 */
val fragmentModule = Kodein.Module(allowSilentOverride =  false) {
    bind<DeviceMonitorPresenter>() with scopedSingleton(androidFragmentScope) {
        // Each instance() is resolved by the constructor parameter type it fills.
        DeviceMonitorPresenter(instance(), instance(), instance(), instance())
    }
    bind<DownloadStationPresenter>() with scopedSingleton(androidFragmentScope) {
        DownloadStationPresenter(instance(), instance(), instance(), instance())
    }
    bind<TorrentSearchPresenter>() with scopedSingleton(androidFragmentScope) {
        TorrentSearchPresenter(instance(), instance())
    }
    // Task presenters are shared through the hosting activity's binding
    bind<TaskDetailsPresenter>() with scopedSingleton(androidFragmentScope) {
        // Here it is the scoped fragment; with(it.activity) resolves a binding that takes the
        // activity as its argument.
        TaskDetailsPresenter(with(it.activity).instance())
    }
    bind<TaskFilesPresenter>() with scopedSingleton(androidFragmentScope) {
        TaskFilesPresenter(with(it.activity).instance())
    }
    bind<TorrentSearchSortDialog>() with scopedSingleton(androidFragmentScope) {
        // The activity is passed directly, alongside two instances resolved by type.
        TorrentSearchSortDialog(it.activity, instance(), instance())
    }
}
