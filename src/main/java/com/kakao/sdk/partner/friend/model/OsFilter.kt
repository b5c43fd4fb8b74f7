package com.kakao.sdk.partner.friend.model

/** Which friends the picker lists by the OS of their device. */
enum class OsFilter { ALL, IOS, ANDROID }
