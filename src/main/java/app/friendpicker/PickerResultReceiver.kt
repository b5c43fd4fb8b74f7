/*
 * Turns the picker's result code and Bundle into a call to the caller's callback, then clears
 * FriendRepository so the next launch loads friends again.
 */
package app.friendpicker

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.kakao.sdk.common.model.KakaoSdkError
import com.kakao.sdk.common.util.SdkLog
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.model.SelectedUsers

class PickerResultReceiver(
    private val callback: (SelectedUsers?, Throwable?) -> Unit,
    handler: Handler
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        SdkLog.d("***** Friend Picker RESULT: $resultData")
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A missing bundle or list leaves selectedUsers null, and that null reaches the
                // callback with a null error.
                val selectedFriends = resultData?.getParcelableArrayList<SelectedUser>(
                    "key.selected.friends"
                )
                val selectedUsers = selectedFriends?.let { SelectedUsers(it) }

                callback(selectedUsers, null)
            }
            Activity.RESULT_CANCELED -> {
                callback(null, resultData?.getSerializable("key.exception") as KakaoSdkError)
            }
            else -> {
                callback(null, IllegalArgumentException("Unknown resultCode"))
            }
        }
        // Runs after whichever branch handled the result, emptying the shared friend list and
        // paging cursor.
        FriendRepository.clear()
    }

}
