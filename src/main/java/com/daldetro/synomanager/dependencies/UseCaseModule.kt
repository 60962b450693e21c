package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.androidActivityScope
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.scopedSingleton

/**
 * This module only declares bindings. It takes effect once imported into a Kodein container, and
 * each instance() inside is resolved from that container when the use case is first requested.
 */
internal val useCaseModule = Kodein.Module {

    // One instance per activity
    bind<GetProductsUseCase>() with scopedSingleton(androidActivityScope) {
        // Callers must ask for GetProductsUseCase, because ProductsUseCase itself is not bound.
        // Within one activity every retrieval returns this same object, and another activity gets
        // its own.
        ProductsUseCase(instance())
    }

    // Each provider builds a new use case on every retrieval, so no state is shared between
    // callers. instance() fails at that moment unless the container binds the constructor's
    // parameter type.
    bind<LoginUseCase>() with provider { LoginUseCase(instance()) }
    bind<LogoutUseCase>() with provider { LogoutUseCase(instance()) }
    bind<GetAccountsUseCase>() with provider { GetAccountsUseCase(instance()) }
    bind<AddAccountUseCase>() with provider { AddAccountUseCase(instance()) }
    bind<EditAccountUseCase>() with provider { EditAccountUseCase(instance()) }
    bind<DeleteAccountUseCase>() with provider { DeleteAccountUseCase(instance()) }
    bind<GetActiveAccountUseCase>() with provider { GetActiveAccountUseCase(instance()) }
    bind<SetActiveAccountUseCase>() with provider { SetActiveAccountUseCase(instance()) }
    bind<GetTasksUseCase>() with provider { GetTasksUseCase(instance()) }
    bind<GetTaskDetailsUseCase>() with provider { GetTaskDetailsUseCase(instance()) }
    bind<CreateTaskUseCase>() with provider { CreateTaskUseCase(instance()) }
    bind<CreateTaskFromFileUseCase>() with provider { CreateTaskFromFileUseCase(instance()) }
    bind<PauseTaskUseCase>() with provider { PauseTaskUseCase(instance()) }
    bind<ResumeTaskUseCase>() with provider { ResumeTaskUseCase(instance()) }
    bind<DeleteTaskUseCase>() with provider { DeleteTaskUseCase(instance()) }
    bind<PauseAllTasksUseCase>() with provider { PauseAllTasksUseCase(instance()) }
    bind<ResumeAllTasksUseCase>() with provider { ResumeAllTasksUseCase(instance()) }
    bind<ClearFinishedTasksUseCase>() with provider { ClearFinishedTasksUseCase(instance()) }
    bind<GetStatisticsUseCase>() with provider { GetStatisticsUseCase(instance()) }
    bind<GetConfigUseCase>() with provider { GetConfigUseCase(instance()) }
    bind<SetConfigUseCase>() with provider { SetConfigUseCase(instance()) }
    bind<GetSessionUseCase>() with provider { GetSessionUseCase(instance()) }
    bind<RefreshSessionUseCase>() with provider { RefreshSessionUseCase(instance()) }
    bind<GetServerInfoUseCase>() with provider { GetServerInfoUseCase(instance()) }
    bind<GetFolderListUseCase>() with provider { GetFolderListUseCase(instance()) }
    bind<GetFilesUseCase>() with provider { GetFilesUseCase(instance()) }
    bind<SearchUseCase>() with provider { SearchUseCase(instance()) }
    bind<GetSearchResultsUseCase>() with provider { GetSearchResultsUseCase(instance()) }
    bind<GetSettingsUseCase>() with provider { GetSettingsUseCase(instance()) }
}
