// Stand-in for the outside SDK's error types: the errors the picker hands to its callback.
package com.kakao.sdk.common.model

/** An error of the SDK; an Exception, so Serializable for a result Bundle. */
open class KakaoSdkError(message: String?) : RuntimeException(message)

/** An error found on the client, with its cause. */
class ClientError(val reason: ClientErrorCause, message: String? = null) : KakaoSdkError(message)

/**
 * The SDK's enum has more causes, such as Unknown.
 */
enum class ClientErrorCause { BadParameter, Cancelled }
