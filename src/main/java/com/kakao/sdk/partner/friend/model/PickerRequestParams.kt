package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only title is required. Every other field has a default, but since each is nullable, passing an
 * explicit null replaces the default instead of falling back to it.
 */
@Parcelize
open class PickerRequestParams(
    open val title: String, // 화면 상단 타이틀
    open val pickerFriendType: PickerFriendType? = PickerFriendType.KAKAO_TALK, // default=KAKAO_TALK
    open val pickerFriendFilter: PickerFriendFilter? = PickerFriendFilter.NONE, // 친구 필터
    open val viewAppearance: ViewAppearance? = ViewAppearance.AUTO,
    open val countryCodes: List<String>? = null, // 친구목록에서 노출할 국가 코드 (ISO 3166 국가코드. ex; “KR”, “CN”, “US”)
    open val usingOsFilter: OsFilter? = OsFilter.ALL, // 친구목록 중 특정 디바이스를 사용하는 친구만 노출하고 싶을 경우
    open val orientation: PickerOrientation? = PickerOrientation.AUTO,
    open val enableSearch: Boolean? = true,
    open val searchPlaceHolder: String? = null,
    open val enableIndex: Boolean? = true,
    open val showMyProfile: Boolean? = true,
    open val showFavorite: Boolean? = true,
    open val disableSelectReasons: DisableSelectionReason? = null
) : Parcelable
