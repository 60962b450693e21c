/*
 * Declares the Retrofit login call, which posts form-encoded fields to the auth script and emits
 * the Authorization inside a DataResponse.
 */
package com.daldetro.synomanager.repository.api

import com.daldetro.synomanager.entity.Authorization
import com.daldetro.synomanager.entity.response.DataResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthRetrofitApi {

    @FormUrlEncoded
    @POST("/webapi/auth.cgi")
    fun login(@FieldMap params: Map<String, String>): Single<DataResponse<Authorization>>

}
