package com.syvolor.values.validate

object InputValidator {
    private val youTubeLink =
        Regex("^(https?://)?((www|m)\\.)?(youtube\\.com/watch\\?(\\S*&)?v=|youtu\\.be/)[\\w-]+\\S*$")

    /**
     * Accepts youtube.com watch links (with a v parameter) and youtu.be short links.
     */
    fun isValidateYouTubeLink(link: String): Boolean = youTubeLink.matches(link)
}
