/*
 * Two constants naming why selecting a friend may be disabled.
 */
package com.kakao.sdk.partner.friend.model

enum class DisableSelectionReason
{
    MSG_BLOCKED,
    ETC
}
