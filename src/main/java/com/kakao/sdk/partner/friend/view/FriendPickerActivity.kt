package com.kakao.sdk.partner.friend.view

import android.app.Activity

open class FriendPickerActivity : Activity()
