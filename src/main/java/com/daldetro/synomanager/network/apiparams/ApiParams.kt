package com.daldetro.synomanager.network.apiparams

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * base abstract class for every Api params, it also contains helper method used to generate
 * url requests.
 */
abstract class ApiParams {
    private val gson = GsonBuilder().
            setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * name of Api used as 'api' parameter in requests
     */
    abstract val api: String

    /**
     * Api version used as 'version' parameter in requests
     */
    abstract val version: Int

    /**
     * generate a map with default parameters:
     * -api - name of Api being used
     * -version - version number of used Api
     * -method - name of method to call on Api
     */
    fun wrap(method: String): Map<String, String> = mapOf("api" to api,
            "version" to version.toString(), "method" to method)

    /**
     * generate a complete map of parameters with additional parameters for given [body]
     */
    fun <T> wrap(method: String, body: T): Map<String, String> {
        val default = wrap(method)
        // The body is serialized to JSON and parsed back into a string map, so every field name
        // becomes snake_case through the Gson naming policy, and a field that is null in the body
        // is absent from the result.
        val additional: Map<String, String> = gson.fromJson(gson.toJson(body))

        // Additional entries come second in the sum, so a body field named api, version or method
        // replaces the default value.
        return default + additional
    }
}
