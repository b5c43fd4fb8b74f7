package com.kakao.sdk.partner.friend.model

/** The picker's theme: AUTO keeps the manifest's, LIGHT and DARK force one. */
enum class ViewAppearance { AUTO, LIGHT, DARK }
