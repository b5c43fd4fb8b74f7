package com.kakao.sdk.partner.friend.view

/** The picker in the manifest's dialog-themed window. */
class FriendPopupPickerActivity : FriendPickerActivity()
