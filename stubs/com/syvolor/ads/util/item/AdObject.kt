// Stand-in for the maker's ad library (com.syvolor.ads): a loaded ad (its view for a banner).
package com.syvolor.ads.util.item

class AdObject(val ad: Any?)
