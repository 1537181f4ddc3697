/*
 * Turns placeholder strings into empty text.
 */
package com.syvolor.values.validate

open class AvoidNulls {
    /**
     * The match is exact and case-sensitive, so "NULL" is returned unchanged.
     */
    fun parseValue(value: String) : String = when(value)
    {
        "nil", "N/A", "null" -> ""
        else -> value
    }
}
