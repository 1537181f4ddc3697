// Stand-in for the maker's ad library (com.syvolor.ads): advertisers and ad sizes.
package com.syvolor.ads.util

object AdEnum {
    enum class Advertiser { FACEBOOK, ADMOB, IRON_SOURCE, MOPUB, START_IO, APP_LOVIN, QUREKA }

    enum class AdSize { BANNER, RECTANGLE_BANNER, BANNER_EXTENDED }
}
