/*
 * Declares the one Retrofit request for a page of friends. Retrofit adds each non-null argument as
 * a query pair, and enum constants are sent by their names.
 */
package app.friendpicker.network

import com.kakao.sdk.partner.friend.network.model.PickerFriends
import com.kakao.sdk.partner.talk.model.FriendFilter
import com.kakao.sdk.partner.talk.model.FriendOrder
import com.kakao.sdk.partner.talk.model.FriendType
import com.kakao.sdk.partner.talk.model.Order
import com.kakao.sdk.partner.talk.model.PartnerFriend
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The friends API: one page of the user's friends. A null value leaves its query out. */
interface FriendApi {
    /**
     * The path is relative, so it resolves against the base URL of the Retrofit that creates this
     * interface, and that URL must end in a slash.
     */
    @GET("v1/friends")
    fun loadFriends(
        @Query("friend_type") friendType: FriendType?,
        @Query("friend_filter") friendFilter: FriendFilter?,
        @Query("friend_order") friendOrder: FriendOrder?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("order") order: Order?,
        @Query("country_codes") countryCodes: String?
    ): Call<PickerFriends<PartnerFriend>>
}
