/*
 * Classifies a Throwable by exception type or HTTP status and maps it to a string resource id for
 * a user-facing error message. Callers can pass API error codes that take precedence over the
 * generic mapping.
 */
package com.daldetro.synomanager.features.errorhandler

import com.daldetro.synomanager.R
import com.daldetro.synomanager.network.ApiException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ErrorHandler {

  fun isNoNetwork(t: Throwable) = t is UnknownHostException

  fun isConnectionTimeout(t: Throwable) = t is SocketTimeoutException

  fun isIo(t: Throwable) = t is IOException

  fun isHttp(t: Throwable) = t is HttpException

  /**
   * isHttp is checked first, so the cast only ever runs on an HttpException and other throwables
   * just yield false.
   */
  fun isHttpBadRequest(t: Throwable) = isHttp(t) && (t as HttpException).code() == 400

  fun isHttpUnauthorized(t: Throwable) = isHttp(t) && (t as HttpException).code() == 401

  fun isHttpForbidden(t: Throwable) = isHttp(t) && (t as HttpException).code() == 403

  fun isHttpNotFound(t: Throwable) = isHttp(t) && (t as HttpException).code() == 404

  /**
   * With pairs given and t an ApiException, the first pair whose key equals its code supplies the
   * message. A missing match or a null value falls back to the common message: code 105 with (105
   * to null) gives the common message.
   */
  fun getMessage(t: Throwable, vararg apiCodes: Pair<Int, Int?>): Int = if (apiCodes.isEmpty()) {
    commonErrorMessage(t)
  } else t.takeIf {
    it is ApiException
  } ?.let {
    apiCodes.find {
      it.first == (t as ApiException).code
    } ?.second
  } ?: commonErrorMessage(t)

  /**
   * Order matters: UnknownHostException and SocketTimeoutException are IOException subtypes, so
   * they must be tested before isIo.
   */
  private fun commonErrorMessage(t: Throwable) = when {
    isNoNetwork(t) -> R.string.error_no_network
    isConnectionTimeout(t) -> R.string.error_timeout
    isIo(t) -> R.string.error_io
    isHttp(t) -> R.string.error_unexpected
    else -> R.string.error_unexpected
  }
}
