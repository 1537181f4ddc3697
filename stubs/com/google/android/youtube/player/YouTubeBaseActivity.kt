// Stand-in for YouTubeBaseActivity of the YouTube Android Player API (not served): a plain Activity.
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
