/*
 * Declares the one string an entry offers to keyword matching.
 */
package app.friendpicker.sdk.internal.picker.filter

/** An entry the picker's search matches against its keyword. */
interface Filterable {
    val filterKeyword: String
}
