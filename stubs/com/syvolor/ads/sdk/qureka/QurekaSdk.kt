// Stand-in for the maker's ad library (com.syvolor.ads): the Qureka SDK's served index.
package com.syvolor.ads.sdk.qureka

import org.json.JSONObject

object QurekaSdk {
    private var config: JSONObject? = null

    /**
     * The index must be a JSON object; other text throws JSONException.
     */
    fun parseConfig(text: String) {
        config = JSONObject(text)
    }

    fun destroy() {
        config = null
    }
}
