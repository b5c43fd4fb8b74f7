/*
 * Drives FriendPickerClient end to end under Robolectric against the local FriendsServer. Each
 * test calls a select method, waits for the picker intent or for the callback, then builds the
 * started activity and taps its rows. The server starts once per process, and reset runs before
 * each test and between cases so that state from one case is not seen by the next. The requests
 * finish asynchronously, so every wait goes through await, which idles the main looper between
 * polls, and Outcome records what the app's callback received.
 */
package app.friendpicker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import app.friendpicker.stub.FriendsServer
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.client.FriendPickerClient.Companion.instance as client
import com.kakao.sdk.partner.friend.model.DisableSelectionReason
import com.kakao.sdk.partner.friend.model.Item
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.model.OsFilter
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendType
import com.kakao.sdk.partner.friend.model.PickerOrientation
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.model.SelectedUsers
import com.kakao.sdk.partner.friend.model.ViewAppearance
import com.kakao.sdk.partner.friend.view.FriendPickerActivity
import com.kakao.sdk.partner.friend.view.FriendPopupPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

val app get() = RuntimeEnvironment.getApplication()

/** Started once for the run: FriendRepository builds its Retrofit once, on its first use. */
val server by lazy {
    // Port 0 lets the system choose a free port, and the URL ends in a slash, as a Retrofit base
    // URL must.
    FriendsServer.start().also { System.setProperty("kapi.url", "http://127.0.0.1:${it.address.port}/") }
}

/**
 * Reading server forces its lazy start, so kapi.url is set before anything reads it.
 */
fun reset() {
    server
    FriendRepository.clear()
}

/** Runs the main looper until value() gives something. */
fun <T : Any> await(value: () -> T?): T {
    // 2000 rounds of idling, each with a 5 ms sleep, allow about ten seconds before the
    // AssertionError.
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        // repeat is inline, so this return leaves await itself.
        value()?.let { return it }
        Thread.sleep(5)
    }
    throw AssertionError("nothing came")
}

/** What reaches an app's callback. */
class Outcome {
    var users: SelectedUsers? = null
    var error: Throwable? = null
    /**
     * Each call overwrites both fields, so only the latest outcome is kept.
     */
    val callback = { users: SelectedUsers?, error: Throwable? -> this.users = users; this.error = error }
}

/**
 * nextStartedActivity takes intents off the shadow's queue and is null until the client starts
 * one, so each intent is read only once.
 */
fun startedPicker(): Intent = await { shadowOf(app).nextStartedActivity }

/** Taps each friend's row in the picker. */
fun FriendPickerActivity.tap(vararg nicknames: String) = nicknames.forEach { name ->
    list.performItemClick(null, adapter.items.indexOfFirst { (it as? Item.User)?.nickname == name }, 0)
}

@RunWith(RobolectricTestRunner::class)
class FriendPickerClientTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own Outcome.
     */
    private val outcome = Outcome()
    private val multi = MultiPickerRequestParams("Invite")
    private val single = PickerRequestParams("Send")

    @Before
    fun setUp() = reset()

    private fun uuids() = FriendRepository.friends.map { it.uuid }

    /** Opens the picker that the call started. */
    @Suppress("UNCHECKED_CAST")
    private fun open(call: () -> Unit): FriendPickerActivity {
        call()
        val intent = startedPicker()
        // The class comes from the intent, so the popup variant is built when the client chose it.
        // setup takes the activity through to resumed.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FriendPickerActivity>, intent).setup().get()
    }

    /**
     * Dividers and the empty-search marker both show as "-".
     */
    private fun FriendPickerActivity.rows() = adapter.items.map { (it as? Item.User)?.nickname ?: (it as? Item.Header)?.title ?: "-" }

    /**
     * Reads a boolean theme attribute, which is false when the theme doesn't set it.
     */
    private fun FriendPickerActivity.has(attribute: Int) = theme.obtainStyledAttributes(intArrayOf(attribute)).getBoolean(0, false)

    private fun picked() = await { outcome.users }.users

    /** Picks the friends in the picker that the call opens: one by a tap, more by a confirm. */
    private fun pickIn(popup: Boolean, vararg nicknames: String, call: () -> Unit) {
        val picker = open(call)
        assertEquals(popup, picker is FriendPopupPickerActivity && picker.has(android.R.attr.windowIsFloating))
        picker.tap(*nicknames)
        // One name means a single picker, where the tap itself finishes and no confirm button
        // exists.
        if (nicknames.size > 1) picker.confirm!!.performClick() else assertNull(picker.confirm)
        assertEquals(nicknames.toList(), picked().map { it.profileNickname })
        assertTrue(FriendRepository.friends.isEmpty())
    }

    @Test
    fun outOfRangeCountsReachTheCallbackAsBadParameter() {
        // Each pair breaks a bound in a different way: min above max, a zero minimum, and a
        // maximum of 101.
        for ((min, max) in listOf(5 to 3, 0 to 30, 1 to 101)) {
            val got = Outcome()
            client.selectMultiple(app, MultiPickerRequestParams("t", minPickableCount = min, maxPickableCount = max), got.callback)
            assertEquals(ClientErrorCause.BadParameter, (await { got.error } as ClientError).reason)
            assertNull(FriendRepository.context)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun everyPageArrivesBeforeThePickerOpens() {
        client.selectMultiple(app, multi, outcome.callback)
        val intent = startedPicker()
        assertEquals(FriendPickerActivity::class.java.name, intent.component!!.className)
        val bundle = intent.getBundleExtra("key.bundle")!!
        // The default is true, so a false here proves the key was written as false.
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
            PickerRequestParams("t", PickerFriendType.KAKAO_STORY, PickerFriendFilter.REGISTERED) to listOf("f05", "f12"),
            PickerRequestParams("t", PickerFriendType.KAKAO_TALK_AND_STORY, PickerFriendFilter.INVITABLE, countryCodes = listOf("JP", "US"))
                to listOf("f02", "f08")
        )) {
            // Each case starts from an empty repository and a fresh request.
            reset()
            client.selectSingle(app, params, outcome.callback)
            // Once the intent exists, uuids reads the full list, as in the paging test.
            startedPicker()
            assertEquals(expected, uuids())
        }
    }

    @Test
    fun aFailedRequestReachesTheCallbackAndOpensNothing() {
        // "Korea" is not two capital letters, so the stub answers 400 and the error arrives as
        // Retrofit's HttpException.
        client.selectSingle(app, PickerRequestParams("t", countryCodes = listOf("Korea")), outcome.callback)
        assertEquals(400, (await { outcome.error } as HttpException).code())
        assertNull(FriendRepository.context)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun multiPicker() = pickIn(false, "Amy", "Emma") { client.selectMultiple(app, multi, outcome.callback) }

    @Test
    fun singlePicker() = pickIn(false, "Daniel") { client.selectSingle(app, single, outcome.callback) }

    @Test
    fun multiPopupPicker() = pickIn(true, "Alice", "Lucy") { client.selectMultiplePopup(app, multi, outcome.callback) }

    @Test
    fun singlePopupPicker() = pickIn(true, "Grace") { client.selectSinglePopup(app, single, outcome.callback) }

    @Test
    fun leavingWithoutAPickIsCancelled() {
        val picker = open { client.selectMultiple(app, multi, outcome.callback) }
        // A check alone is not a pick: finishing without confirm still reports Cancelled.
        picker.tap("Amy")
        picker.finish()
        assertEquals(ClientErrorCause.Cancelled, (await { outcome.error } as ClientError).reason)
    }

    @Test
    fun searchListsTheMatchingFriends() {
        val picker = open { client.selectSingle(app, PickerRequestParams("Send", searchPlaceHolder = "Name"), outcome.callback) }
        val search = picker.search!!
        assertEquals("Name", search.hint)
        // setText fires the TextWatcher at once, and "EM" matches Emma regardless of case.
        search.setText("EM")
        assertEquals(listOf("Emma"), picker.rows())
        search.setText("zz")
        assertEquals(listOf(Item.EmptySearchResult), picker.adapter.items)
    }

    @Test
    fun screenFollowsTheOptions() {
        val full = open { client.selectSingle(app, single, outcome.callback) }
        // Alice appears under Favorites and again under A as the same Item.User, and each "-" is a
        // Divider between sections.
        assertEquals(listOf("My profile", "Minji", "-", "Favorites", "Alice", "Grace", "-", "A", "Alice", "Amy", "B", "Ben"),
            full.rows().take(12))
        // The own profile row is never pickable, so the single picker stays open.
        full.tap("Minji")
        assertFalse(full.isFinishing)
        reset()
        val plain = open {
            client.selectSingle(app, PickerRequestParams("Plain", viewAppearance = ViewAppearance.DARK, usingOsFilter = OsFilter.IOS,
                orientation = PickerOrientation.LANDSCAPE, enableSearch = false, enableIndex = false,
                showMyProfile = false, showFavorite = false), outcome.callback)
        }
        // The iOS filter leaves six friends; with one section there is no divider and there are no
        // letter headers.
        assertEquals(listOf("Friends", "Amy", "Chloe", "Emma", "Hana", "Jisoo", "Lucy"), plain.rows())
        assertEquals("Plain", plain.title)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, plain.requestedOrientation)
        assertFalse(plain.has(android.R.attr.isLightTheme))
        assertNull(plain.search)
    }

    @Test
    fun pickingFollowsTheCountsAndReasons() {
        val picker = open {
            client.selectMultiple(app, MultiPickerRequestParams("Invite", minPickableCount = 2, maxPickableCount = 3,
                disableSelectReasons = DisableSelectionReason.MSG_BLOCKED), outcome.callback)
        }
        // Ben's tap is refused under MSG_BLOCKED, so only Alice is checked, and one check is below
        // the minimum of two.
        picker.tap("Ben", "Alice")
        assertFalse(picker.confirm!!.isEnabled)
        // Daniel's tap comes at the maximum of three and is dropped. The result follows list
        // order, not tap order.
        picker.tap("Amy", "Chloe", "Daniel")
        assertEquals("Alice, Amy, Chloe", picker.picked!!.text.toString())
        picker.confirm!!.performClick()
        assertEquals(listOf(SelectedUser("Alice", "f01"), SelectedUser("Amy", "f02"), SelectedUser("Chloe", "f05")), picked())
    }
}
