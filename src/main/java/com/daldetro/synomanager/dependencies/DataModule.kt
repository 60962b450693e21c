/*
 * Declares a Kodein module of data-layer bindings: one shared Gson set for snake_case field names
 * and ISO offset timestamps, app-wide singletons for navigation, analytics and the API parameter
 * holders, and the session and settings read from PreferencesStorage. Session and AppSettings are
 * read on first request and then reused. The module resolves PreferencesStorage and the
 * Tags.ContextApp context from other bindings. NsdHelper is the only binding scoped per activity.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.androidActivityScope
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.scopedSingleton
import com.github.salomonbrys.kodein.singleton
import com.github.salomonbrys.kotson.registerTypeAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.daldetro.nsdhelper.NsdHelper
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.features.navigator.Navigator
import com.daldetro.synomanager.network.apiparams.AuthParams
import com.daldetro.synomanager.network.apiparams.CoreParams
import com.daldetro.synomanager.network.apiparams.CoreUsageParams
import com.daldetro.synomanager.network.apiparams.DownloadStationBtSearchParams
import com.daldetro.synomanager.network.apiparams.DownloadStationInfoParams
import com.daldetro.synomanager.network.apiparams.DownloadStationScheduleParams
import com.daldetro.synomanager.network.apiparams.DownloadStationTaskParams
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.services.analytics.AnalyticsService
import com.daldetro.synomanager.services.analytics.AnalyticsServiceFirebase
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

val dataModule = Kodein.Module {

    bind<Gson>() with singleton {
        GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter<OffsetDateTime> {
                    // Writes the timestamp with its offset; parsing expects the same format, so a
                    // string without an offset throws.
                    serialize { JsonPrimitive(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(it.src)) }
                    deserialize { DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(it.json.asString, OffsetDateTime::from) }
                }.create()
    }

    bind<Navigator>() with singleton {
        Navigator()
    }

    // Read once from PreferencesStorage; every later request gets that same object rather than
    // re-reading storage.
    bind<Session>() with singleton {
        instance<PreferencesStorage>().session
    }

    bind<AppSettings>() with singleton {
        instance<PreferencesStorage>().appSettings
    }

    bind<AnalyticsService>() with singleton {
        // Firebase is given the application context, and the second argument is resolved by Kodein
        // from the constructor's parameter type.
        AnalyticsServiceFirebase(
                FirebaseAnalytics.getInstance(instance(Tags.ContextApp)),
                instance()
        )
    }

    // Each activity gets its own NsdHelper built with that activity, reused for lookups within it.
    bind<NsdHelper>() with scopedSingleton(androidActivityScope) { activity ->
        NsdHelper(activity)
    }

    // Each parameter holder from here on is built once with its no-argument constructor and shared
    // across the app.
    bind<AuthParams>() with singleton {
        AuthParams()
    }

    bind<DownloadStationTaskParams>() with singleton {
        DownloadStationTaskParams()
    }

    bind<DownloadStationInfoParams>() with singleton {
        DownloadStationInfoParams()
    }

    bind<DownloadStationScheduleParams>() with singleton {
        DownloadStationScheduleParams()
    }

    bind<DownloadStationBtSearchParams>() with singleton {
        DownloadStationBtSearchParams()
    }

    bind<CoreParams>() with singleton {
        CoreParams()
    }

    bind<CoreUsageParams>() with singleton {
        CoreUsageParams()
    }
}
