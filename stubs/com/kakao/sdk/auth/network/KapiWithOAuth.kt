// Stand-in for the outside SDK's signed-in API client: a plain Retrofit with Gson, without sign-in
// (no token). Its base URL is the system property "kapi.url", this machine by default.
package com.kakao.sdk.auth.network

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.kakao.sdk.network.ApiFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val ApiFactory.kapiWithOAuth: Retrofit
    get() = Retrofit.Builder()
        .baseUrl(System.getProperty("kapi.url", "http://localhost:8080/"))
        .addConverterFactory(GsonConverterFactory.create(
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
        .build()
