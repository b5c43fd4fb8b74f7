// Stand-in for the outside SDK's logger: writes to Android's log.
package com.kakao.sdk.common.util

import android.util.Log

object SdkLog {
    fun d(message: Any?) {
        Log.d("KakaoSdk", message.toString())
    }
}
