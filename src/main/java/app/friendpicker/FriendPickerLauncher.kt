/*
 * Checks a friend-picker request, loads the friend list through FriendRepository and then opens
 * the full-screen or popup picker activity, handing it the request and a PickerResultReceiver. The
 * picker activity reports back to the caller through that receiver, and an invalid multi-pick
 * request sends its error through a receiver too. If loading friends fails, the receiver is
 * skipped: the repository is cleared and the callback gets the error directly.
 */
package app.friendpicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUsers
import com.kakao.sdk.partner.friend.view.FriendPickerActivity
import com.kakao.sdk.partner.friend.view.FriendPopupPickerActivity

/**
 * isSingle and isPopup are only copied into the launch bundle, and isPopup also picks which
 * activity class is started.
 */
class FriendPickerLauncher(
    val isSingle: Boolean = false,
    val isPopup: Boolean = false
) {
    fun launch(
        context: Context,
        param: Parcelable,
        callback: (selectedUsers: SelectedUsers?, error: Throwable?) -> Unit
    ) {
        var clientError: ClientError? = null

        if (param is MultiPickerRequestParams) {
            // The checks run in order and stop at the first failure; for example, minPickableCount
            // 5 with maxPickableCount 3 passes the first two checks and fails the third.
            if (param.minPickableCount!! < 1) {
                clientError = ClientError(
                    ClientErrorCause.BadParameter,
                    "Parameter minPickableCount must be greater than 1."
                )
            } else if (param.maxPickableCount!! > 100) {
                clientError = ClientError(
                    ClientErrorCause.BadParameter,
                    "Parameter maxPickableCount must be 100 or less."
                )
            } else if (param.minPickableCount!! > param.maxPickableCount!!) {
                clientError = ClientError(
                    ClientErrorCause.BadParameter,
                    "Parameter maxPickableCount is greater than or equal to parameter minPickableCount"
                )
            }

            if (clientError != null) {
                // With a main-looper Handler, send posts the error to the main thread, so the
                // callback runs later instead of inside launch, and the receiver also clears
                // FriendRepository.
                PickerResultReceiver(callback, Handler(Looper.getMainLooper())).apply {
                    val resultData = Bundle()
                    resultData.putSerializable("key.exception", clientError)
                    send(Activity.RESULT_CANCELED, resultData)
                }
                return
            }
        }

        param as PickerRequestParams

        FriendRepository.fetchFriends(
            param.pickerFriendType!!,
            param.pickerFriendFilter!!,
            param.countryCodes
        ) { error ->
            if (error != null) {
                FriendRepository.clear()
                callback(null, error)
            } else {
                val intent = Intent(
                    context,
                    if (isPopup) FriendPopupPickerActivity::class.java else FriendPickerActivity::class.java
                )

                val bundle = Bundle().apply {
                    putBoolean("key.issingle", isSingle)
                    putBoolean("key.ispopup", isPopup)
                    putParcelable(
                        "key.result.receiver",
                        PickerResultReceiver(callback, Handler(Looper.getMainLooper()))
                    )
                    putParcelable("key.param", param)
                }
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                context.startActivity(intent.putExtra("key.bundle", bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
