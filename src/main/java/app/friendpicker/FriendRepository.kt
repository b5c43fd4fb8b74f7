/*
 * Keeps one shared, page-by-page load of the user's partner friend list together with the user's
 * own profile. fetchFriends builds the first-page request from the picker filter and type, and
 * loadPage sends each request. Each page's friends are appended to friends until a page comes back
 * without afterUrl. context serves both as the paging cursor and as a sign that a load is
 * underway, so clear has to run before a fresh load.
 */
package app.friendpicker

import com.kakao.sdk.auth.network.kapiWithOAuth
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendType
import com.kakao.sdk.partner.friend.network.model.Me
import com.kakao.sdk.partner.friend.network.model.PickerFriends
import com.kakao.sdk.partner.talk.model.FriendFilter
import com.kakao.sdk.partner.talk.model.FriendType
import com.kakao.sdk.partner.talk.model.PartnerFriend
import com.kakao.sdk.partner.talk.model.PartnerFriendsContext
import app.friendpicker.network.FriendApi

object FriendRepository {

    val friendApi = ApiFactory.kapiWithOAuth.create(FriendApi::class.java)
    /**
     * Null means the next fetchFriends call starts from the first page; otherwise it holds the
     * request for the next page to load.
     */
    var context: PartnerFriendsContext? = null
    var friends: MutableList<PartnerFriend> = mutableListOf()
    var me: Me? = null

    fun fetchFriends(
        friendType: PickerFriendType,
        friendFilter: PickerFriendFilter,
        countryCodes: List<String>?,
        callback: (error: Throwable?) -> Unit
    ) {
        // On the recursive calls for later pages, context is already set, so the friendType,
        // friendFilter and countryCodes arguments are not read again.
        if (context == null) {
            context = PartnerFriendsContext(
                limit = 10_000,
                friendFilter = when (friendFilter) {
                    PickerFriendFilter.INVITABLE -> FriendFilter.INVITABLE
                    PickerFriendFilter.REGISTERED -> FriendFilter.REGISTERED
                    else -> FriendFilter.NONE
                },
                friendType = when (friendType) {
                    PickerFriendType.KAKAO_STORY -> FriendType.KAKAO_STORY
                    PickerFriendType.KAKAO_TALK_AND_STORY -> FriendType.KAKAO_TALK_AND_STORY
                    else -> FriendType.KAKAO_TALK
                },
                countryCodes = countryCodes
            )
        }

        context?.let {
            loadPage(it) {pickerFriends, error ->
                if (error != null) {
                    callback(error)
                } else if (pickerFriends != null) {
                    friends.addAll(pickerFriends.friends.elements)
                    if (pickerFriends.friends.afterUrl == null) {
                        // 마지막 페이지의 데이터를 요청한 경우
                        // friends에 친구목록, me에 사용자 정보가 들어가있어야 함
                        callback(null)
                        me = pickerFriends.me
                    } else {
                        // 이후 페이지 데이터를 요청해야 하는 경우 (pagination)
                        context = PartnerFriendsContext(pickerFriends.friends.afterUrl!!)
                        fetchFriends(friendType, friendFilter, countryCodes, callback)
                    }
                }
            }
        }
    }

    private fun loadPage(
        context: PartnerFriendsContext,
        callback: (
            pickerFriends: PickerFriends<PartnerFriend>?,
            error: Throwable?
        ) -> Unit
    ) {
        friendApi.loadFriends(
            context.friendType,
            context.friendFilter,
            context.friendOrder,
            context.offset,
            context.limit,
            context.order,
            context.countryCodes?.joinToString(",")
        ).enqueue(PickerFriendsCallback(callback))
    }

    /**
     * Resets the friend list, cursor and profile, so the next fetchFriends starts again from the
     * first page.
     */
    fun clear() {
        friends.clear()
        context = null
        me = null
    }

}
