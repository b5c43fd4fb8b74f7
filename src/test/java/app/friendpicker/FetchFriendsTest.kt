package app.friendpicker

import com.kakao.sdk.partner.friend.client.FriendPickerClient
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendType
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.view.FriendPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class FetchFriendsTest {

    @Before
    fun setUp() = reset()

    private fun uuids() = FriendRepository.friends.map { it.uuid }

    @Test
    fun everyPageArrivesBeforeThePickerOpens() {
        FriendPickerClient.instance.selectMultiple(app, MultiPickerRequestParams("Invite"), Outcome().callback)
        val intent = startedPicker()
        assertEquals(FriendPickerActivity::class.java.name, intent.component!!.className)
        val bundle = intent.getBundleExtra("key.bundle")!!
        assertEquals(false, bundle.getBoolean("key.issingle", true))
        assertEquals(false, bundle.getBoolean("key.ispopup", true))
        assertTrue(bundle.get("key.result.receiver") is PickerResultReceiver)
        assertEquals("Invite", (bundle.get("key.param") as PickerRequestParams).title)
        // 11 talk friends: three pages of at most 5.
        assertEquals((1..13).map { "f%02d".format(it) } - listOf("f04", "f12"), uuids())
        assertEquals("Minji", FriendRepository.me!!.profileNickname)
    }

    @Test
    fun typeFilterAndCountriesNarrowTheFriends() {
        for ((params, expected) in listOf(
            PickerRequestParams("t", PickerFriendType.KAKAO_STORY) to listOf("f04", "f05", "f10", "f12"),
            PickerRequestParams("t", PickerFriendType.KAKAO_TALK_AND_STORY, PickerFriendFilter.INVITABLE)
                to listOf("f02", "f04", "f08", "f10"),
            PickerRequestParams("t", pickerFriendFilter = PickerFriendFilter.REGISTERED, countryCodes = listOf("JP", "US"))
                to listOf("f06", "f13")
        )) {
            reset()
            FriendPickerClient.instance.selectSingle(app, params, Outcome().callback)
            startedPicker()
            assertEquals(expected, uuids())
        }
    }

    @Test
    fun aFailedRequestReachesTheCallbackAndOpensNothing() {
        val outcome = Outcome()
        FriendPickerClient.instance.selectSingle(app, PickerRequestParams("t", countryCodes = listOf("Korea")), outcome.callback)
        assertEquals(400, (await { outcome.error } as HttpException).code())
        assertNull(outcome.users)
        assertTrue(FriendRepository.friends.isEmpty())
        assertNull(FriendRepository.context)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
