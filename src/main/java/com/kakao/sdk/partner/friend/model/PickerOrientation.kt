package com.kakao.sdk.partner.friend.model

/** The picker's screen orientation: AUTO keeps the manifest's. */
enum class PickerOrientation { AUTO, PORTRAIT, LANDSCAPE }
