/*
 * Carries one selected user's nickname and uuid, both nullable, as a Parcelable whose
 * implementation @Parcelize generates.
 */
package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelectedUser(
    val profileNickname: String?,
    val uuid: String?
) : Parcelable
