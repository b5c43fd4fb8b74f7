// Stand-in for the outside SDK's network factory; its Retrofit is in com.kakao.sdk.auth.network.
package com.kakao.sdk.network

object ApiFactory
