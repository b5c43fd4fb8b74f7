/*
 * Models the rows of a friend list: a divider, titled headers, an empty-search placeholder and
 * users that can be filtered by nickname.
 */
package com.kakao.sdk.partner.friend.model

import app.friendpicker.sdk.internal.picker.filter.Filterable

sealed class Item
{
    object Divider : Item()
    data class Header(val title: String) : Item()
    object EmptySearchResult: Item()

    data class User(val nickname: String?, val profileImageUrl: String?, val uuid: String?, val msgAllowed: Boolean = true, var isChecked: Boolean = false) : Item(), Filterable
    {
        override fun equals(other: Any?): Boolean
        {
            // Users are considered equal when their uuids match
            if (other is User)
            {
                return uuid == other.uuid
            }
            return super.equals(other)
        }

        // Hashes only the uuid, to match equals. A null uuid hashes to 0, and changing isChecked
        // never changes the hash.
        override fun hashCode(): Int
        {
            return uuid.hashCode()
        }

        override val filterKeyword: String
        get()
        {
            return nickname?:""
        }
    }
}
