package com.kakao.sdk.partner.friend.client

import android.content.Context
import app.friendpicker.FriendPickerLauncher
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUsers

/**
 * The instance is created lazily on first access. Kotlin's default lazy is synchronized, so
 * callers on different threads share one instance.
 */
class FriendPickerClient
{
    companion object
    {
        @JvmStatic
        val instance: FriendPickerClient by lazy {
            FriendPickerClient()
        }
    }

    /**
     * 카카오톡 다중 친구 선택기를 Fullscreen Activity로 실행합니다.
     * @param callback 요청 결과를 전달합니다.
     */
    fun selectMultiple(context: Context, pickerRequestParams: MultiPickerRequestParams, callback: (selectedUsers: SelectedUsers?, throwable: Throwable?) -> Unit)
    {
        // A new launcher is built for each call, so the popup and single-picker flags never carry
        // over between requests.
        FriendPickerLauncher().launch(context, pickerRequestParams, callback)
    }

    /**
     * 카카오톡 단일 친구 선택기를 Fullscreen Activity로 실행합니다.
     * @param callback 요청 결과를 전달합니다.
     */
    fun selectSingle(context: Context, pickerRequestParams: PickerRequestParams, callback: (selectedUsers: SelectedUsers?, throwable: Throwable?) -> Unit)
    {
        // The single-picker variants take the base params type, which has no limits on how many
        // friends can be picked.
        FriendPickerLauncher(isSingle = true).launch(context,
                pickerRequestParams,
                callback)
    }

    /**
     * 카카오톡 다중 친구 선택기를 Popup Activity로 실행합니다.
     * @param callback 요청 결과를 전달합니다.
     */
    fun selectMultiplePopup(context: Context, pickerRequestParams: MultiPickerRequestParams, callback: (selectedUsers: SelectedUsers?, throwable: Throwable?) -> Unit)
    {
        FriendPickerLauncher(isPopup = true).launch(context, pickerRequestParams, callback)
    }

    /**
     * 카카오톡 단일 친구 선택기를 Popup Activity로 실행합니다.
     * @param callback 요청 결과를 전달합니다.
     */
    fun selectSinglePopup(context: Context, pickerRequestParams: PickerRequestParams, callback: (selectedUsers: SelectedUsers?, throwable: Throwable?) -> Unit)
    {
        // Setting both flags gives the single picker in a popup.
        FriendPickerLauncher(isPopup = true, isSingle = true).launch(context,
                pickerRequestParams,
                callback)
    }


}
