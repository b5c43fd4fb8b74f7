/*
 * Shows the friends FriendRepository already holds as a picker, and reports the pick or a
 * cancellation through the ResultReceiver in the intent bundle. onCreate reads the bundle and
 * applies the theme and orientation. It then wraps each friend in one Item.User that the favorites
 * section, the letter index and the search results all share, so a check made through any row
 * shows on all of them. Taps go to pick, which either finishes at once in single mode or toggles a
 * check within counts; update then refreshes the confirm button and the picked line. Every call to
 * finish sends the receiver a result.
 */
package com.kakao.sdk.partner.friend.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.friendpicker.FriendRepository
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.partner.friend.model.DisableSelectionReason
import com.kakao.sdk.partner.friend.model.Item
import com.kakao.sdk.partner.friend.model.MultiPickerRequestParams
import com.kakao.sdk.partner.friend.model.OsFilter
import com.kakao.sdk.partner.friend.model.PickerOrientation
import com.kakao.sdk.partner.friend.model.PickerRequestParams
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.model.ViewAppearance

/** The picker over FriendRepository's friends; its outcome goes to the receiver when it finishes. */
open class FriendPickerActivity : Activity() {
    private lateinit var params: PickerRequestParams
    private lateinit var receiver: ResultReceiver
    private var isSingle = false
    /**
     * This is the allowed number of checked friends: 1..30 unless MultiPickerRequestParams sets an
     * end, so a null min and a max of 3 give 1..3. The last bound stops further checks, and the
     * whole range enables confirm.
     */
    private var counts = 1..30
    /**
     * pickable compares rows against this one by identity, so the own profile never counts as a
     * pick.
     */
    private var me: Item.User? = null
    private var friends = listOf<Item.User>()
    private var favorites = listOf<Item.User>()
    /**
     * Only finishWith sets this, so a null here at finish means no pick was made.
     */
    private var result: Bundle? = null
    val adapter = FriendPickerAdapter { pickable(it) }
    lateinit var list: ListView
    /**
     * These stay null when hidden: search when enableSearch is false, picked in single mode,
     * without multi params or when showPickedFriend is false, and confirm in single mode.
     */
    var search: EditText? = null
    var picked: TextView? = null
    var confirm: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = intent.getBundleExtra("key.bundle")!!
        params = bundle.getParcelable("key.param")!!
        receiver = bundle.getParcelable("key.result.receiver")!!
        isSingle = bundle.getBoolean("key.issingle")
        val popup = bundle.getBoolean("key.ispopup")
        // The theme must be set before super.onCreate builds the window. Any other value keeps the
        // manifest's theme, and popup chooses the Material dialog variant.
        when (params.viewAppearance) {
            ViewAppearance.LIGHT -> setTheme(if (popup) android.R.style.Theme_Material_Light_Dialog else android.R.style.Theme_Material_Light)
            ViewAppearance.DARK -> setTheme(if (popup) android.R.style.Theme_Material_Dialog else android.R.style.Theme_Material)
            else -> {}
        }
        super.onCreate(savedInstanceState)
        title = params.title
        requestedOrientation = when (params.orientation) {
            PickerOrientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            PickerOrientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> requestedOrientation
        }

        val os = params.usingOsFilter ?: OsFilter.ALL
        // The OS match ignores case, and a friend with no os shows only under ALL.
        val users = FriendRepository.friends.filter { os == OsFilter.ALL || it.os.equals(os.name, true) }
            .associateWith { Item.User(it.profileNickname, it.profileThumbnailImage, it.uuid, it.allowedMsg != false) }
        friends = users.values.toList()
        favorites = users.filterKeys { it.favorite == true }.values.toList()
        me = FriendRepository.me?.let { Item.User(it.profileNickname, it.profileThumbnailImage, it.uuid) }

        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        (params as? MultiPickerRequestParams)?.let {
            counts = (it.minPickableCount ?: 1)..(it.maxPickableCount ?: 30)
            if (!isSingle && it.showPickedFriend != false) picked = TextView(this).also(root::addView)
        }
        if (params.enableSearch != false) {
            search = EditText(this).apply {
                hint = params.searchPlaceHolder
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) = show(s.toString())
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })
            }.also(root::addView)
        }
        list = ListView(this).apply {
            adapter = this@FriendPickerActivity.adapter
            setOnItemClickListener { _, _, position, _ -> pick(position) }
        }
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        if (!isSingle) {
            confirm = Button(this).apply {
                text = "OK"
                setOnClickListener { finishWith(checked()) }
            }.also(root::addView)
        }
        setContentView(root)
        show("")
        update()
    }

    /**
     * A friend whose allowedMsg is false is refused only when disableSelectReasons is MSG_BLOCKED;
     * the adapter greys out the same rows.
     */
    private fun pickable(user: Item.User) = user !== me &&
        (user.msgAllowed || params.disableSelectReasons != DisableSelectionReason.MSG_BLOCKED)

    /**
     * The result follows repository order, not the order of the taps.
     */
    private fun checked() = friends.filter { it.isChecked }

    /** Lists the users matching the query; without one, the sections. */
    private fun show(query: String) {
        adapter.items = if (query.isNotEmpty()) {
            // Search matches filterKeyword anywhere in the text, ignoring case. No match leaves a
            // single EmptySearchResult row.
            friends.filter { it.filterKeyword.contains(query, true) }.ifEmpty { listOf(Item.EmptySearchResult) }
        } else {
            // Hidden sections drop out as null, and reduce puts a Divider between the sections
            // left. The friends section is always present, so reduce never gets an empty list.
            listOfNotNull(
                me?.takeIf { params.showMyProfile != false }?.let { listOf(Item.Header("My profile"), it) },
                favorites.takeIf { params.showFavorite != false && it.isNotEmpty() }?.let { listOf(Item.Header("Favorites")) + it },
                if (params.enableIndex != false) {
                    // Sorting before groupBy keeps the headers alphabetical: alice, Amy and ben
                    // give A, alice, Amy, B, ben.
                    friends.sortedBy { it.filterKeyword.uppercase() }.groupBy { it.filterKeyword.take(1).uppercase() }
                        .flatMap { (letter, users) -> listOf(Item.Header(letter)) + users }
                } else {
                    listOf(Item.Header("Friends")) + friends
                }
            ).reduce { sections, section -> sections + Item.Divider + section }
        }
        adapter.notifyDataSetChanged()
    }

    private fun pick(position: Int) {
        // Headers, dividers, the empty marker and unpickable users are ignored. pickable is
        // checked here as well as in the adapter.
        val user = (adapter.items[position] as? Item.User)?.takeIf(::pickable) ?: return
        if (isSingle) return finishWith(listOf(user))
        // At the maximum only unchecking works: with counts 2..3 and three friends checked, a
        // fourth tap is dropped.
        if (!user.isChecked && checked().size >= counts.last) return
        user.isChecked = !user.isChecked
        update()
    }

    private fun update() {
        // With counts 2..3, the button is enabled only for two or three checks. Names are joined
        // with commas, and a null nickname shows as empty.
        confirm?.isEnabled = checked().size in counts
        picked?.text = checked().joinToString { it.nickname ?: "" }
        adapter.notifyDataSetChanged()
    }

    private fun finishWith(users: List<Item.User>) {
        result = Bundle().apply {
            putParcelableArrayList("key.selected.friends", ArrayList(users.map { SelectedUser(it.nickname, it.uuid) }))
        }
        finish()
    }

    /**
     * RESULT_OK carries the picked users. Otherwise a ClientError with cause Cancelled goes under
     * key.exception. The receiver is told before the activity finishes.
     */
    override fun finish() {
        receiver.send(if (result != null) RESULT_OK else RESULT_CANCELED, result ?: Bundle().apply {
            putSerializable("key.exception", ClientError(ClientErrorCause.Cancelled, "The picker was left without a pick."))
        })
        super.finish()
    }
}
