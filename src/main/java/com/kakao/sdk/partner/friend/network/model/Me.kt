package com.kakao.sdk.partner.friend.network.model

/** The user's own profile, sent with the friends. */
data class Me(val uuid: String?, val profileNickname: String?, val profileThumbnailImage: String?)
