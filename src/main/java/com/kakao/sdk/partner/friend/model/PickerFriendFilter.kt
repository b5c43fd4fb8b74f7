package com.kakao.sdk.partner.friend.model

/**
 * 선택기에 카카오톡 이외 서비스 친구를 포함할지 설정합니다.
 */
enum class PickerFriendFilter
{
    // The request params default to NONE, which shows every friend.
    REGISTERED, // 카카오톡 가입자만 선택할 수 있는 선택기를 띄웁니다.
    INVITABLE, // 카카오톡 미가입자만 선택할 수 있는 선택기를 띄웁니다.
    NONE // 모든 친구를 보여주는 선택기를 띄웁니다.
}
