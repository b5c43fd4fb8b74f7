// Stand-in for the outside SDK's API factory; kapiWithOAuth extends it.
package com.kakao.sdk.network

object ApiFactory
