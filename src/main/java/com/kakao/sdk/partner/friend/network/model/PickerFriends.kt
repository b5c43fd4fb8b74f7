package com.kakao.sdk.partner.friend.network.model

/** One page of the friends API: the user's own profile and a page of friends. */
data class PickerFriends<T>(val me: Me?, val friends: Friends<T>)

/** A page of friends; afterUrl requests the next page and is null on the last. */
data class Friends<T>(val elements: List<T>, val afterUrl: String?)
