/*
 * Shows a screen that lists apps from the app data in a vertical list with dividers, plus up to
 * two banner ad slots. onCreate reads the app data, prepares both banner configs, sets the
 * toolbar, styles a header text and fills the list. The ad object fields start null and are
 * assigned only in the callbacks of initAdLayouts. The serving methods load an ad into a slot only
 * when its object exists, its config allows loading now and an advertiser is set; otherwise they
 * hide the slot. Stop and destroy calls pass to whichever ad objects exist.
 */
package com.syvolor.vs.page

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.vs.SubActivity
import com.syvolor.vs.adp.AppListAdapter
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.getApp

class AllAppsActivity: SubActivity() {

	private lateinit var toolbarContent: ToolbarContent
	private lateinit var appData: AppData
	/**
	 * Stay null until initAdLayouts' callbacks assign them; later banner calls check them or use
	 * safe calls.
	 */
	private var ad1: BannerAdObjectProvider? = null
	private var ad2: BannerAdObjectProvider? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.l_all_apps)

		// Later overrides read appData, so any call to them before this assignment fails on the
		// uninitialised lateinit.
		appData = this@AllAppsActivity.getApp().appData
		prepareBannerAd1(appData.ad_apps_b_1)
		prepareBannerAd2(appData.ad_apps_b_2)

		/*
			Toolbar.
		 */
		toolbarContent = ToolbarContent(this@AllAppsActivity, true)
		toolbarContent.setTitle(R.string.s_all_apps)

		// The header text is styled through the tools helper: colour, size and italics, then
		// centred horizontally.
		val x_more_apps = findViewById<TextView>(R.id.x_more_apps)
		tools.setTextColor(x_more_apps, R.color.c_sheet_text_1)
		tools.setTextSize(x_more_apps, R.dimen.dimen_14_sp)
		tools.setItalicText(x_more_apps)
		x_more_apps.setText(R.string.s_our_more_apps_you_might_be_interested_in)
		tools.setTextViewGravity(x_more_apps, Gravity.CENTER_HORIZONTAL)

		val x_listview = findViewById<RecyclerView>(R.id.x_listview)
		tools.linearRecyclerLayoutManager(x_listview, false)
		val adp = AppListAdapter(this)
		x_listview.adapter = adp
		x_listview.itemAnimator = DefaultItemAnimator()
		val divider = DividerItemDecoration(this@AllAppsActivity, DividerItemDecoration.VERTICAL)
		val dividerDrawable = ContextCompat.getDrawable(this@AllAppsActivity, R.drawable.d_line_1)
		// getDrawable can return null, and then the decoration keeps its default drawable.
		if (dividerDrawable != null) {
			divider.setDrawable(dividerDrawable)
		}
		x_listview.addItemDecoration(divider)
		adp.addItems(appData.appList)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Menu selections go to the toolbar's back handling, and its result is returned as the
		// handled flag.
		return toolbarContent.performBackButton(item)
	}

	/*
		Iron Source
	 */
	override fun buildIronSourceConfig() {
		// Test suite mode comes from the IRON_SOURCE entry of AppData.AdTestMode, and the app key
		// comes from a string resource.
		val isTestSuiteMode: Boolean = AppData.AdTestMode.IRON_SOURCE.isTestSuiteMode
		val appKey = getString(R.string.s_is_id)
		onIronSourceInitialise(isTestSuiteMode, appKey)
	}

	override fun initAdLayouts() {
		// Each call gets the current field value, and its callback writes the supplied object
		// back; these are the only places ad1 and ad2 are assigned.
		buildUninitializedAdObjectForValidAdvertiser(
			ad1, findViewById(R.id.x_ad_body_1),
			tools, appData.ad_apps_b_1, appData.getAdStyle(appData.ad_apps_b_1.adSize)
		) {
			ad1 = it
		}
		buildUninitializedAdObjectForValidAdvertiser(
			ad2, findViewById(R.id.x_ad_body_2),
			tools, appData.ad_apps_b_2, appData.getAdStyle(appData.ad_apps_b_2.adSize)
		) {
			ad2 = it
		}
	}

	/**
	 * The interstitial, network-change and reward hooks are left empty on this screen.
	 */
	override fun initInterstitialAd1() {
		//Nothing to do.
	}

	override fun initInterstitialAd2() {
		//Nothing to do.
	}

	override fun onNetworkStatusChanged(context: Context?, connected: Boolean) {
		//Nothing to do.
	}

	/*
		Banner
	*/
	override fun postStartServingBannerAd1() {
		// The slot is hidden when loading isn't allowed now, or through the elvis branch when no
		// advertiser is set; nothing happens while ad1 is null.
		if (ad1 != null) {
			if (appData.ad_apps_b_1.canLoadAdNow())
				appData.ad_apps_b_1.advertiser?.let {
					ad1?.setAdView(
						AdProvider.getBannerAd(
							appData.isTestingAd(it),
							appData.ad_apps_b_1.placementId,
							getString(R.string.s_fb_ad_qa),
							this@AllAppsActivity,
							it,
							object: BannerAdsListener {
								override fun onLoaded() {
									// Both a load and an error stamp the current time on the
									// config, so either outcome records a time.
									appData.ad_apps_b_1.setCurrentTimeIn_timer_counter()
								}

								override fun onClicked() {
									//Nothing to do.
								}

								override fun onLoggingImpression() {
									//Nothing to do.
								}

								override fun onError(errorCode: String, errorMessage: String) {
									appData.ad_apps_b_1.setCurrentTimeIn_timer_counter()
								}
							},
							ad1!!,
							appData.ad_apps_b_1
						)
					)
				} ?: ad1?.hideLayout(true)
			else ad1?.hideLayout(true)
		}
	}

	override fun postStartServingBannerAd2() {
		// Same flow as the first banner, using ad2 and the second banner config.
		if (ad2 != null) {
			if (appData.ad_apps_b_2.canLoadAdNow())
				appData.ad_apps_b_2.advertiser?.let {
					ad2?.setAdView(
						AdProvider.getBannerAd(
							appData.isTestingAd(it),
							appData.ad_apps_b_2.placementId,
							getString(R.string.s_fb_ad_qa),
							this@AllAppsActivity,
							it,
							object: BannerAdsListener {
								override fun onLoaded() {
									appData.ad_apps_b_2.setCurrentTimeIn_timer_counter()
								}

								override fun onClicked() {
									//Nothing to do.
								}

								override fun onLoggingImpression() {
									//Nothing to do.
								}

								override fun onError(errorCode: String, errorMessage: String) {
									appData.ad_apps_b_2.setCurrentTimeIn_timer_counter()
								}
							},
							ad2!!,
							appData.ad_apps_b_2
						)
					)
				} ?: ad2?.hideLayout(true)
			else ad2?.hideLayout(true)
		}
	}

	override fun postStartServingBannerAd3() {
		//Nothing to do.
	}

	override fun stopServingBanner() {
		// The safe calls skip any slot whose ad object was never built.
		ad1?.stopBanner()
		ad2?.stopBanner()
	}

	override fun destroyServingBanner() {
		ad1?.destroyBanner()
		ad2?.destroyBanner()
	}

	override fun destroyServingInterstitial() {
		//Nothing to do.
	}

	override fun destroyServingReward() {
		//Nothing to do.
	}

	override fun showStartIoInterstitialAdOnBackPress() = false
}
