// Stand-in for the maker's ad library (com.syvolor.ads): the served style of one ad size.
package com.syvolor.ads.ui.config.multiple

import org.json.JSONObject

class AdMultipleStyleConfigHolder {
    var style = JSONObject()
}
