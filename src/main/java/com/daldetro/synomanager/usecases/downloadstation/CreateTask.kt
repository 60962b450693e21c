/*
 * Creates a Download Station task either through downloadStationApi or, when a file is attached,
 * by posting a multipart form to task.cgi itself with okHttpClient. The multipart branch reads the
 * JSON reply into BaseResponse and turns it into completion or an error.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.daldetro.synomanager.entity.body.TaskAddBody
import com.daldetro.synomanager.entity.response.BaseResponse
import com.daldetro.synomanager.network.MultipartRequest
import com.daldetro.synomanager.network.apiparams.DownloadStationTaskParams
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCaseParameterized

import io.reactivex.Completable
import io.reactivex.Scheduler

import okhttp3.OkHttpClient

class CreateTask(
  private val downloadStationApi: DownloadStationApi,
  private val okHttpClient: OkHttpClient,
  private val downloadStationTaskParams: DownloadStationTaskParams
) : UseCaseParameterized<TaskAddBody, Completable> {
  override fun execute(params: TaskAddBody, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // Without a file, the API call carries the whole task.
    if (params.file == null) {
      return downloadStationApi.createTask(params)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
    } else {
      // The blocking call inside create runs only on subscription, so it happens on
      // subscribeScheduler.
      return Completable.create { emitter ->
        val request = MultipartRequest()
          .path("/webapi/DownloadStation/task.cgi")
          .addFormData("api", downloadStationTaskParams.api)
          .addFormData("version", downloadStationTaskParams.version.toString())
          .addFormData("method", "create")
          .addFormData("destination", params.destination)
          .addFormData("unzip_password", params.unzipPassword)
          .addFormData("username", params.username)
          .addFormData("password", params.password)
          .addFile("file", params.file)

        try {
          val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request.build()))
          // Gson returns null for a null or empty body, and the first branch below reports that as
          // an error.
          val baseResponse = GsonBuilder().create().fromJson(response.body()?.string(), BaseResponse::class.java)

          when {
            baseResponse == null -> emitter.onError(RuntimeException("Response is null"))
            // A parsed reply with success false, such as {"success":false}, fails with "Response
            // failed".
            !baseResponse.success -> emitter.onError(RuntimeException("Response failed"))
            else -> emitter.onComplete()
          }
        } catch (e: Exception) {
          // Network, body-read and parse failures all end here instead of escaping create.
          emitter.onError(e)
        }
      }.subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
    }
  }
}
