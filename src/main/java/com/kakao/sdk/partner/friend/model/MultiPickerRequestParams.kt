/*
 * Holds the options for a multi-selection friend picker. Every base picker option is overridden
 * and passed unchanged to PickerRequestParams, and three multi-select fields are added on top.
 * With defaults, the picker shows a Talk friend list with no friend filter, automatic appearance
 * and orientation, and search, index, own profile and favorites enabled, with a selection range of
 * 1 to 30.
 */
package com.kakao.sdk.partner.friend.model

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and reading code from the primary constructor, so
 * instances can be written to and restored from a Parcel; new fields belong in that constructor.
 */
@Parcelize
class MultiPickerRequestParams(override val title: String,
                               override val pickerFriendType: PickerFriendType? = PickerFriendType.KAKAO_TALK,
                               override val pickerFriendFilter: PickerFriendFilter? = PickerFriendFilter.NONE,
                               override val viewAppearance: ViewAppearance? = ViewAppearance.AUTO,
                               override val countryCodes: List<String>? = null,
                               override val usingOsFilter: OsFilter? = OsFilter.ALL,
                               override val orientation: PickerOrientation? = PickerOrientation.AUTO,
                               override val enableSearch: Boolean? = true,
                               override val searchPlaceHolder: String? = null,
                               override val enableIndex: Boolean? = true,
                               override val showMyProfile: Boolean? = true,
                               override val showFavorite: Boolean? = true,
                               override val disableSelectReasons: DisableSelectionReason? = null,
                               val maxPickableCount: Int? = 30,// 선택 가능한 최대 유저 수. 설정하지 않으면 기본값은 30명입니다.
                               val minPickableCount: Int? = 1,// 최소한으로 선택해야 하는 사용자 수. 설정하지 않으면 기본값은 1명입니다.
                               val showPickedFriend: Boolean? = true) : PickerRequestParams(title, pickerFriendType, pickerFriendFilter, viewAppearance, countryCodes, usingOsFilter, orientation, enableSearch, searchPlaceHolder, enableIndex, showMyProfile, showFavorite, disableSelectReasons)
