/*
 * Provides standalone extension helpers: readable byte sizes and remaining-time text, unwrapping
 * API response wrappers into Rx values or ApiException errors, and snake/camel case conversion.
 * The functions share no state and do not call each other.
 */
package com.daldetro.synomanager.core

import com.daldetro.synomanager.entity.response.BaseResponse
import com.daldetro.synomanager.entity.response.DataResponse
import com.daldetro.synomanager.network.ApiException
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The exponent is the base-1024 logarithm, and it picks a letter from "KMGTPE" at exp-1: 1536
 * gives exp 1 and 1536/1024 = 1.5, so "1.5 KB"; Locale.US keeps a dot as the decimal separator.
 */
fun Long.toStringBytes(): String = when {
    this < 1024 -> "$this B"
    else -> {
        val exp = (Math.log(this.toDouble()) / Math.log(1024.0)).toInt()
        "%.1f %sB".format(Locale.US, this / Math.pow(1024.0, exp.toDouble()), "KMGTPE"[exp - 1])
    }
}

@SuppressWarnings(value = ["unused", "MagicNumber"])
fun Long.toStringTimeLeft(): String = when {
    // Anything under one second prints as "0 secs".
    this < 1000 -> String.format("0 %s", "secs")
    else -> {
        val units = arrayOf("day", "hour", "min", "sec")
        val vals = LongArray(4)
        // Each unit is taken in whole values, converted back to milliseconds and subtracted, so
        // the next unit only sees the remainder.
        vals[0] = TimeUnit.DAYS.convert(this, TimeUnit.MILLISECONDS)
        var aux = this - TimeUnit.MILLISECONDS.convert(vals[0], TimeUnit.DAYS)

        vals[1] = TimeUnit.HOURS.convert(aux, TimeUnit.MILLISECONDS)
        aux -= TimeUnit.MILLISECONDS.convert(vals[1], TimeUnit.HOURS)

        vals[2] = TimeUnit.MINUTES.convert(aux, TimeUnit.MILLISECONDS)
        aux -= TimeUnit.MILLISECONDS.convert(vals[2], TimeUnit.MINUTES)

        vals[3] = TimeUnit.SECONDS.convert(aux, TimeUnit.MILLISECONDS)

        val sb = StringBuilder()

        // Precision is trimmed: with days it keeps days and hours, with hours it keeps hours and
        // minutes; for example 90061000 ms is 1 day 1 hour 1 min 1 sec, which becomes "1 day, 1
        // hour".
        when {
            vals[0] > 0 -> {
                vals[2] = 0
                vals[3] = 0
            }
            vals[1] > 0 -> vals[3] = 0
        }
        (0..3)
                .filter { vals[it] > 0 }
                .forEach {
                    // Adds the plural "s" unless the value is exactly 1.
                    sb.append(String.format("%d %s%s, ", vals[it], units[it], if (vals[it] == 1L) "" else "s"))
                }
        // Removes the trailing ", " after the last part.
        sb.toString().substring(0, sb.length - 2)
    }
}

/**
 * Only a successful response with non-null data yields its data; otherwise the Single fails with
 * ApiException carrying the error code, or 0 when there is none.
 */
fun <P> Single<DataResponse<P>>.mapDataResponse(): Single<P> = map {
    if (!it.success || it.data == null) {
        throw ApiException(it.error?.code ?: 0)
    } else {
        it.data
    }
}

/**
 * Only the success flag is checked, and a failure raises ApiException with no code.
 */
fun Single<BaseResponse>.mapBaseResponse(): Completable =
        flatMapCompletable {
            if (!it.success) {
                throw ApiException()
            } else {
                Completable.complete()
            }
        }

// Underscores go before upper-case letters, except at the first and last position.
fun String.toSnakeCase(): String {
    // For example "fooBar" becomes "foo_bar", while "getX" becomes "getx" because its upper-case
    // letter is last.
    return this.foldIndexed("") { index, acc, c ->
        when {
            c.isUpperCase() -> "$acc${if (index != 0 && index != lastIndex) "_" else ""}${c.toLowerCase()}"
            else -> acc + c
        }
    }
}

/**
 * Each underscore-separated piece is capitalized, including the first: "foo_bar" becomes "FooBar".
 */
fun String.toCamelCase(): String =
        this.split('_')
                .map { it.capitalize() }
                .joinToString("")
