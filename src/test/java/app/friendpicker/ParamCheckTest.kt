package app.friendpicker

import android.os.Looper
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.client.FriendPickerClient
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParamCheckTest {

    @Test
    fun outOfRangeCountsReachTheCallbackAsBadParameter() {
        val app = RuntimeEnvironment.getApplication()
        for ((min, max) in listOf(5 to 3, 0 to 30, 1 to 101)) {
            var error: Throwable? = null
            FriendPickerClient.instance.selectMultiple(app,
                MultiPickerRequestParams("t", minPickableCount = min, maxPickableCount = max)) { users, e ->
                assertNull(users)
                error = e
            }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(ClientErrorCause.BadParameter, (error as ClientError).reason)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
