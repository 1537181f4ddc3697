// Stand-in for the maker's ad library (com.syvolor.ads): the listener kept with a loaded ad.
package com.syvolor.ads.util.item

interface AdObjectListener
