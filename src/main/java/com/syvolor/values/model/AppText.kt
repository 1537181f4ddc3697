/*
 * Holds one app's name and description in one language; both default to empty, which AppModel
 * returns when no text is found.
 */
package com.syvolor.values.model

class AppText {
    var appName: String = ""
    var appDesc: String = ""
}
