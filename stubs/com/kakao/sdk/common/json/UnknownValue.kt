// Stand-in for the outside SDK's JSON marker: names the enum constant that stands for a value it doesn't know.
package com.kakao.sdk.common.json

annotation class UnknownValue
