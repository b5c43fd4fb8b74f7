package com.kakao.sdk.partner.friend.model

import com.google.gson.annotations.SerializedName
import com.kakao.sdk.common.json.UnknownValue

/**
 * 표시할 친구 리스트를 설정합니다.
 */
enum class PickerFriendType
{
    // In JSON, Gson uses the SerializedName strings rather than the constant names.
    @SerializedName("talk") KAKAO_TALK,//카카오톡 친구 선택기를 띄웁니다.
    @SerializedName("story") KAKAO_STORY,//카카오스토리 친구 선택기를 띄웁니다.
    @SerializedName("talkstory") KAKAO_TALK_AND_STORY,//카카오톡 친구와 카카오스토리 친구를 모두 포함하는 선택기를 띄웁니다.
    @UnknownValue UNKNOWN
}
