package com.kakao.sdk.partner.friend.model

/** What the picker hands back to the callback: the picked friends. */
data class SelectedUsers(val users: List<SelectedUser>)
