// Stand-in for the outside SDK's friends model: what the friends API is asked and answers.
package com.kakao.sdk.partner.talk.model

import android.net.Uri

enum class FriendType { KAKAO_TALK, KAKAO_STORY, KAKAO_TALK_AND_STORY }

enum class FriendFilter { NONE, REGISTERED, INVITABLE }

enum class FriendOrder { NICKNAME, FAVORITE }

enum class Order { ASC, DESC }

/** A friend as the API sends it. */
data class PartnerFriend(
    val uuid: String,
    val profileNickname: String?,
    val profileThumbnailImage: String?,
    val favorite: Boolean?,
    val allowedMsg: Boolean?,
    val os: String?
)

/** What one page request asks for; the one from an after URL reads its query back. */
class PartnerFriendsContext(
    val offset: Int? = null,
    val limit: Int? = null,
    val order: Order? = null,
    val friendOrder: FriendOrder? = null,
    val friendFilter: FriendFilter? = null,
    val friendType: FriendType? = null,
    val countryCodes: List<String>? = null
) {
    constructor(afterUrl: String) : this(Uri.parse(afterUrl))

    private constructor(url: Uri) : this(
        url.getQueryParameter("offset")?.toInt(),
        url.getQueryParameter("limit")?.toInt(),
        url.getQueryParameter("order")?.let(Order::valueOf),
        url.getQueryParameter("friend_order")?.let(FriendOrder::valueOf),
        url.getQueryParameter("friend_filter")?.let(FriendFilter::valueOf),
        url.getQueryParameter("friend_type")?.let(FriendType::valueOf),
        url.getQueryParameter("country_codes")?.split(",")
    )
}
