/*
 * Builds the app-wide Kodein dependency container lazily from the Android and feature modules. At
 * startup it sets up crash reporting, a global RxJava error handler and ThreeTen date-time
 * support. The error handler looks up AnalyticsService in the container on each error it receives,
 * so the container may first be built then.
 */
package com.daldetro.synomanager

import android.app.Application
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.android.autoAndroidModule
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.jakewharton.threetenabp.AndroidThreeTen
import com.daldetro.synomanager.dependencies.Tags
import com.daldetro.synomanager.dependencies.activityModule
import com.daldetro.synomanager.dependencies.dataModule
import com.daldetro.synomanager.dependencies.fragmentModule
import com.daldetro.synomanager.dependencies.networkModule
import com.daldetro.synomanager.dependencies.repositoryModule
import com.daldetro.synomanager.dependencies.useCaseModule
import com.daldetro.synomanager.entity.exceptions.RxJavaUndeliveredException
import com.daldetro.synomanager.services.analytics.AnalyticsService
import io.fabric.sdk.android.Fabric
import io.reactivex.plugins.RxJavaPlugins

class App : Application(), KodeinAware {

    /**
     * Kodein.lazy builds the graph on first access to kodein, not when App is constructed.
     */
    override val kodein by Kodein.lazy {
        import(autoAndroidModule(this@App))

        import(dataModule)
        import(networkModule)
        import(repositoryModule)
        import(activityModule)
        import(fragmentModule)
        import(useCaseModule)

        // Binding the Application under Tags.ContextApp lets dependents ask for the application
        // Context by this tag.
        bind<Context>(Tags.ContextApp) with instance(this@App)
    }

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        // RxJava sends errors that no subscriber can receive here, and its default handling would
        // crash the app; this handler wraps the message and exception class name and logs them
        // instead.
        RxJavaPlugins.setErrorHandler({ e ->
            val ex = RxJavaUndeliveredException("${e.message} (${e.javaClass.name})")
            kodein.instance<AnalyticsService>().logException(ex)
        })

        // ThreeTen must be initialized before any date-time code reads time-zone rules.
        AndroidThreeTen.init(this)
    }
}
