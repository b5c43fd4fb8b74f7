/*
 * Shows the calling side of the picker in one test. It points the SDK at a stub server and
 * requests a multi pick with a callback that prints. It then drives the started picker with taps
 * and a confirm.
 */
package example

import app.friendpicker.startedPicker
import app.friendpicker.tap
import app.friendpicker.stub.FriendsServer
import com.kakao.sdk.partner.friend.client.FriendPickerClient
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.view.FriendPickerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The app's part: opens the multi picker, checks two friends, confirms and prints the result. */
@RunWith(RobolectricTestRunner::class)
class PickerExample {
    @Test
    fun pickTwoFriends() {
        // This test starts its own stub server rather than the shared lazy one, and the property
        // must be set before the client's first request.
        System.setProperty("kapi.url", "http://127.0.0.1:${FriendsServer.start().address.port}/")
        FriendPickerClient.instance.selectMultiple(RuntimeEnvironment.getApplication(), MultiPickerRequestParams("Invite")) { users, error ->
            println("Picked: $users, error: $error")
        }
        // startedPicker waits for the intent, and selectMultiple opens the full-screen
        // FriendPickerActivity, so that class is built directly.
        val picker = Robolectric.buildActivity(FriendPickerActivity::class.java, startedPicker()).setup().get()
        picker.tap("Alice", "Chloe")
        picker.confirm!!.performClick()
        // Idling the main looper lets anything the result posts run, including the println, before
        // the test returns.
        ShadowLooper.idleMainLooper()
    }
}
