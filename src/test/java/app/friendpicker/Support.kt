package app.friendpicker

import android.content.Intent
import android.os.Looper
import app.friendpicker.stub.FriendsServer
import com.kakao.sdk.partner.friend.model.SelectedUsers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app get() = RuntimeEnvironment.getApplication()

/** Started once for the run: FriendRepository builds its Retrofit once, on its first use. */
val server by lazy {
    FriendsServer.start().also { System.setProperty("kapi.url", "http://127.0.0.1:${it.address.port}/") }
}

fun reset() {
    server
    FriendRepository.clear()
}

/** Runs the main looper until value() gives something. */
fun <T : Any> await(value: () -> T?): T {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(5)
    }
    throw AssertionError("nothing came")
}

/** What reaches an app's callback. */
class Outcome {
    var users: SelectedUsers? = null
    var error: Throwable? = null
    var called = false
    val callback = { users: SelectedUsers?, error: Throwable? -> this.users = users; this.error = error; called = true }
}

fun startedPicker(): Intent = await { shadowOf(app).nextStartedActivity }
