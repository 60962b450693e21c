/*
 * Loads the Download Station config and schedule together, shows them as a preference list, and
 * writes back only what the user changed. The `config` and `schedule` objects are edited in place
 * by the preference callbacks, while `oldConfig` and `oldSchedule` keep the values as loaded.
 * `loadSettings` must finish before any edits exist. If `saveSettings` runs earlier, its
 * `isInitialized` checks make it finish without sending anything. A successful save closes the
 * activity; a failed one offers a retry.
 */
package com.daldetro.synomanager.features.downloadstationsettings

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.entity.DownloadStationSchedule
import com.daldetro.synomanager.usecases.downloadstation.GetConfig
import com.daldetro.synomanager.usecases.downloadstation.GetSchedule
import com.daldetro.synomanager.usecases.downloadstation.SetConfig
import com.daldetro.synomanager.usecases.downloadstation.SetSchedule

import io.reactivex.Completable
import io.reactivex.rxkotlin.Singles

class DownloadStationSettingsPresenter(
      private val getConfig: GetConfig,
      private val setConfig: SetConfig,
      private val getSchedule: GetSchedule,
      private val setSchedule: SetSchedule)
   : MvpPresenter<DownloadStationSettingsView>() {

   /**
    * Snapshots as loaded, compared by equality in the save methods to decide whether a write is
    * needed.
    */
   lateinit var oldConfig: DownloadStationConfig
   lateinit var oldSchedule: DownloadStationSchedule
   /**
    * Live objects that the preference callbacks mutate.
    */
   lateinit var config: DownloadStationConfig
   lateinit var schedule: DownloadStationSchedule

   fun loadSettings() {
      view.showLoadingState()
      // `zip` emits only when both requests succeed. If either fails, `onLoadFailed` runs and the
      // view stays in its loading state.
      dispose(Singles
         .zip(getConfig.execute(), getSchedule.execute())
         .subscribe({ onLoadCompleted(it.first, it.second) }, this::onLoadFailed))
   }

   private fun onLoadCompleted(loadedConfig: DownloadStationConfig, loadedSchedule: DownloadStationSchedule) {
      config = loadedConfig
      schedule = loadedSchedule
      // Copies are needed because the callbacks mutate `config`. Without them the snapshot would
      // be the same object, equality would always hold, and nothing would ever be saved.
      oldConfig = loadedConfig.copy()
      oldSchedule = loadedSchedule.copy()

      view.showContentState()

      view.addCategory(R.string.downloadstationsettings_category_common)
      view.addPrefCheckbox(R.string.downloadstationsettings_schedule, R.string.downloadstationsettings_schedule_summary, schedule.enabled, { schedule.enabled = it })
      view.addPrefCheckbox(R.string.downloadstationsettings_unzip, R.string.downloadstationsettings_unzip_summary, config.unzipServiceEnabled, { config.unzipServiceEnabled = it })
      // A null destination is shown as an empty string; the field stays null unless the text
      // callback fires.
      view.addPrefText(R.string.downloadstationsettings_destination, R.string.downloadstationsettings_destination_summary, config.defaultDestination ?: "", { config.defaultDestination = it })
      view.addCategory(R.string.downloadstationsettings_category_torrent)
      // The number callback's value is parsed with toInt(); its dialog takes 1 to 9 digits only, so
      // the value always fits.
      view.addPrefNumber(R.string.downloadstationsettings_max_download, R.string.downloadstationsettings_max_download_summary, config.btMaxDownload, { config.btMaxDownload = it.toInt() })
      view.addPrefNumber(R.string.downloadstationsettings_max_upload, R.string.downloadstationsettings_max_upload_summary, config.btMaxUpload, { config.btMaxUpload = it.toInt() })
      view.addCategory(R.string.downloadstationsettings_category_http)
      // The same label strings are reused under each protocol category, so the category header is
      // what tells these rows apart.
      view.addPrefNumber(R.string.downloadstationsettings_max_download, R.string.downloadstationsettings_max_download_summary, config.httpMaxDownload, { config.httpMaxDownload = it.toInt() })
      view.addCategory(R.string.downloadstationsettings_category_nzb)
      view.addPrefNumber(R.string.downloadstationsettings_max_download, R.string.downloadstationsettings_max_download_summary, config.nzbMaxDownload, { config.nzbMaxDownload = it.toInt() })
      view.addCategory(R.string.downloadstationsettings_category_emule)
      view.addPrefCheckbox(R.string.downloadstationsettings_emule_service, R.string.downloadstationsettings_emule_service_summary, config.emuleEnabled, { config.emuleEnabled = it })
      view.addPrefCheckbox(R.string.downloadstationsettings_emule_schedule, R.string.downloadstationsettings_emule_schedule_summary, schedule.emuleEnabled, { schedule.emuleEnabled = it })
      view.addPrefText(R.string.downloadstationsettings_destination, R.string.downloadstationsettings_destination_summary, config.emuleDefaultDestination ?: "", { config.emuleDefaultDestination = it })
      view.addPrefNumber(R.string.downloadstationsettings_max_download, R.string.downloadstationsettings_max_download_summary, config.emuleMaxDownload, { config.emuleMaxDownload = it.toInt() })
      view.addPrefNumber(R.string.downloadstationsettings_max_upload, R.string.downloadstationsettings_max_upload_summary, config.emuleMaxUpload, { config.emuleMaxUpload = it.toInt() })
   }

   private fun onLoadFailed(throwable: Throwable) {
      throwable.printStackTrace()
   }

   fun saveSettings() {
      // Cancelling the dialog clears the disposables, which drops an in-flight save without
      // finishing the activity.
      view.showProgressDialog(R.string.common_saving, { clearDisposables() })
      // With `andThen`, the schedule is written only after the config write completes; a config
      // failure skips the schedule.
      dispose(saveConfig()
         .andThen(saveSchedule())
         .subscribe(::onSaveCompleted, ::onSaveFailed))
   }

   private fun saveConfig(): Completable {
      // Skipping unchanged values avoids a network call. For example, ticking the unzip box on and
      // then off again restores equality, so nothing is sent.
      if (::config.isInitialized && ::oldConfig.isInitialized && config != oldConfig) {
         return setConfig.execute(config)
      }

      return Completable.complete()
   }

   private fun saveSchedule(): Completable {
      if (::schedule.isInitialized && ::oldSchedule.isInitialized && schedule != oldSchedule) {
         return setSchedule.execute(schedule)
      }

      return Completable.complete()
   }

   private fun onSaveCompleted() {
      view.dismissProgressDialog()
      view.finishActivity()
   }

   private fun onSaveFailed(throwable: Throwable) {
      throwable.printStackTrace()
      view.dismissProgressDialog()
      // The retry reruns `saveSettings`. Because `oldConfig` is not updated after a successful
      // write, a failure in the schedule step leads to the config being sent again.
      view.showSnackbarError(errorHandler.getMessage(throwable), { saveSettings() })
   }
}
