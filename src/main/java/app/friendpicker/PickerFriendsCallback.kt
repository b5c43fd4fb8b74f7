/*
 * Adapts a Retrofit Callback to one lambda that receives either the body or an error, never both.
 */
package app.friendpicker

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** Hands a call's body on, or its error: an HTTP error status or a failure to reach the server. */
class PickerFriendsCallback<T>(private val callback: (T?, Throwable?) -> Unit) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A 2xx reply with an empty body still reaches the lambda with both arguments null.
        if (response.isSuccessful) callback(response.body(), null) else callback(null, HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = callback(null, t)
}
