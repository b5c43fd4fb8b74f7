/*
 * Turns the activity's mixed list of headers, dividers, users and the empty-search marker into
 * views built fresh for each row. The activity replaces items itself and then calls
 * notifyDataSetChanged.
 */
package com.kakao.sdk.partner.friend.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.kakao.sdk.partner.friend.model.Item

/** The picker's rows; only the users that pickable allows take a tap. */
class FriendPickerAdapter(private val pickable: (Item.User) -> Boolean) : BaseAdapter() {
    var items = listOf<Item>()

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Headers, dividers and the empty marker are disabled, and so are users that pickable refuses.
     */
    override fun isEnabled(position: Int) = (items[position] as? Item.User)?.let(pickable) == true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        // convertView is never reused. A divider is a bare gray view at least 2 pixels high.
        if (item == Item.Divider) return View(parent.context).apply { minimumHeight = 2; setBackgroundColor(Color.GRAY) }
        return TextView(parent.context).apply {
            setPadding(32, 16, 32, 16)
            // Unpickable users stay listed but drawn at 40% opacity.
            when (item) {
                is Item.Header -> { text = item.title; setTypeface(null, Typeface.BOLD) }
                is Item.User -> { text = (if (item.isChecked) "✔ " else "") + item.nickname; alpha = if (isEnabled(position)) 1f else 0.4f }
                else -> text = "No friends found"
            }
        }
    }
}
