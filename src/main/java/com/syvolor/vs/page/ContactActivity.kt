/*
 * Shows a contact form that sends mail in one of two modes, chosen by the "addSongSession" intent
 * extra: a general contact message, or a request that carries a video link. onCreate reads the
 * extras, labels the two banner configs with a page name and builds the subject and body fields.
 * It then wires the paste and send buttons, and finally adjusts titles and prefilled text for the
 * mode. Sending checks the fields and opens a mail composer whose body ends with device info. The
 * two banner slots are created into ad1 and ad2 by initAdLayouts, filled by the postStartServing
 * methods, and stopped or destroyed together.
 */
package com.syvolor.vs.page

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.syvolor.ads.listener.BannerAdsListener
import com.syvolor.ads.provider.AdProvider
import com.syvolor.ads.util.item.BannerAdObjectProvider
import com.syvolor.ads.util.item.buildUninitializedAdObjectForValidAdvertiser
import com.syvolor.bhojpuribhajan.R
import com.syvolor.common.toolbar.ToolbarContent
import com.syvolor.common.transition.Transitions
import com.syvolor.common.util.ClipBoardUtil
import com.syvolor.common.util.Gmail
import com.syvolor.values.validate.InputValidator
import com.syvolor.vs.App
import com.syvolor.vs.SubActivity
import com.syvolor.vs.util.AppData
import com.syvolor.vs.util.ItemThree
import com.syvolor.vs.util.app
import java.util.Locale

class ContactActivity : SubActivity() {
    private lateinit var appData: AppData
    private lateinit var sub: ItemThree
    private lateinit var body: ItemThree
    /**
     * Stays false unless the launching intent sets the extra. It decides the page name, the
     * prefilled fields, the subject format and whether the body must pass the YouTube link check.
     */
    private var addSongSession = false
    /**
     * Holds the "URL" extra. An empty string means no link was passed, and initSession then shows
     * the paste button.
     */
    private var clipBoardUrl = ""
    private lateinit var button: Button
    private lateinit var paste: Button
    private lateinit var toolbarContent: ToolbarContent
    /**
     * Both stay null until the initAdLayouts callbacks assign them, so every use goes through safe
     * calls.
     */
    private var ad1: BannerAdObjectProvider? = null
    private var ad2: BannerAdObjectProvider? = null
    override fun showStartIoInterstitialAdOnBackPress(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l_mail)
        appData = app.appData
        // Must run before prepareBanners, because the banner page name is chosen from
        // addSongSession.
        getSession()
        prepareBanners()
        toolbarContent = ToolbarContent(this, true)
        button = findViewById(R.id.x_btn)
        paste = findViewById(R.id.x_paste)
        sub = ItemThree(findViewById(R.id.x_subject), tools)
        body = ItemThree(findViewById(R.id.x_body), tools)

        // sub
        sub.title.setText(R.string.s_subject)
        sub.notes.setHint(R.string.s_type)
        tools.setMaxLength(sub.notes, Int.MAX_VALUE)

        // body
        body.notes.setHint(R.string.s_type)
        tools.setMaxLength(body.notes, Int.MAX_VALUE)
        // Lets the body hold several lines. The minimum height and top-start gravity below make it
        // behave like a message area.
        body.notes.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        tools.setTextViewMinimumHeight(body.notes, R.dimen.dimen_150_dp)
        tools.setTextViewGravity(
            body.notes,
            Gravity.START or Gravity.TOP
        )
        tools.setHeightWidth(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            body.notes
        )

        // paste from clipboard
        val transitions = Transitions()
        paste.setBackgroundResource(R.drawable.d_button_2)
        transitions.setForegroundOnView(
            paste,
            0,
            ContextCompat.getColor(this, R.color.c_sheet_btn_foreground_1),
            R.drawable.d_button_2
        )
        paste.setText(R.string.s_paste_from_clipbard)
        paste.setOnClickListener {
            val clip = ClipBoardUtil().pasteFromClipBoard(this)
            if (clip != null) {
                if (clip.lowercase(Locale.getDefault())
                        .startsWith("https".lowercase(Locale.getDefault()))
                ) body.notes.setText(clip.trim()) else Toast.makeText(
                    this, R.string.s_please_enter_valid_youtube_url, Toast.LENGTH_SHORT
                ).show()
            }
        }

        // send button
        button.setText(R.string.s_send)
        button.setBackgroundResource(R.drawable.d_button_2)
        transitions.setForegroundOnView(
            button,
            0,
            ContextCompat.getColor(this, R.color.c_sheet_btn_foreground_1),
            R.drawable.d_button_2
        )
        // Both trimmed fields must be non-empty, so a subject of only spaces counts as empty. In
        // link mode the subject is prefilled and hidden, so in practice only the body can fail
        // this check.
        button.setOnClickListener {
            if (
                sub.notes.text.toString().trim().isNotEmpty() &&
                body.notes.text.toString().trim().isNotEmpty()
            ) {
                // The YouTube check applies only in link mode. On failure the listener returns
                // early and no mail is opened.
                if (addSongSession) if (!InputValidator.isValidateYouTubeLink(
                        body.notes.text.toString().trim()
                    )) {
                    Toast.makeText(
                        this, R.string.s_please_enter_valid_youtube_url, Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                val gMail = Gmail()
                // In link mode the subject goes out as typed, because initSession already put the
                // app name in it. Otherwise the app name is added, so "Bug" becomes "<app name>:
                // Bug". The body gets five newlines and then the device info.
                gMail.openGMailForText(
                    this,
                    getString(R.string.s_mail),
                    if (addSongSession) sub.notes.text.toString().trim() else getString(
                        R.string.s_app_name
                    ) + ": " + sub.notes.text.toString().trim(),
                    body.notes.text.toString().trim() + "\n\n\n\n\n" + (application as App).downloader.systemCalls.getDeviceInfoForMail(
                        tools, this
                    )
                )

            } else Toast.makeText(this, R.string.s_please_enter_body_and_sub, Toast.LENGTH_SHORT)
                .show()
        }
        initSession()
    }

    /**
     * Both banner configs get the same page name, "Send_Video_Link" in link mode and "Contact"
     * otherwise, before each is prepared.
     */
    private fun prepareBanners() {
        val pageName = if (addSongSession) "Send_Video_Link"
        else "Contact"
        appData.ad_contact_b_1.pageName = pageName
        appData.ad_contact_b_2.pageName = pageName
        prepareBannerAd1(appData.ad_contact_b_1)
        prepareBannerAd2(appData.ad_contact_b_2)
    }

    /**
     * A missing intent or missing extras leaves the defaults: contact mode and an empty URL.
     */
    private fun getSession() {
        intent?.let { intent1 ->
            intent1.extras?.let { bundle ->
                addSongSession = bundle.getBoolean("addSongSession", false)
                clipBoardUrl = bundle.getString("URL", "")
            }
        }
    }

    /**
     * Must run after the views are bound in onCreate. Link mode prefills the subject with the app
     * name plus the add-video text and hides its container, fills the body with the passed URL,
     * and shows paste only when no URL came in.
     */
    private fun initSession() {
        if (addSongSession) {
            toolbarContent.setTitle(R.string.s_send_us_link)
            if (clipBoardUrl == "") paste.visibility = View.VISIBLE
            sub.notes.setText("${
                getString(R.string.s_app_name)
            }: ${getString(R.string.s_add_video)}")
            sub.parent.visibility = View.GONE
            body.notes.setText(clipBoardUrl)
            body.title.setText(R.string.s_enter_youtube_url)
        } else {
            toolbarContent.setTitle(R.string.s_contact)
            body.title.setText(R.string.s_body)
        }
    }

    /**
     * The toolbar helper decides whether the item is handled, for example the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return toolbarContent.performBackButton(item)
    }

    /**
     * Network changes have no effect on this screen.
     */
    override fun onNetworkStatusChanged(context: Context?, isConnected: Boolean) {
    }

    /**
     * Uses the IronSource test-suite flag and the id stored in resources.
     */
    override fun buildIronSourceConfig() {
        onIronSourceInitialise(
            AppData.AdTestMode.IRON_SOURCE
                .isTestSuiteMode,
            getString(R.string.s_is_id)
        )
    }

    /**
     * Each callback stores the built object in ad1 or ad2. Later serving, stop and destroy calls
     * act on those fields.
     */
    override fun initAdLayouts() {
        buildUninitializedAdObjectForValidAdvertiser(
            ad1,
            findViewById(R.id.x_ad_body_1),
            tools,
            appData.ad_contact_b_1,
            appData.getAdStyle(appData.ad_contact_b_1.adSize)
        ) { ad: BannerAdObjectProvider -> ad1 = ad }
        buildUninitializedAdObjectForValidAdvertiser(
            ad2,
            findViewById(R.id.x_ad_body_2),
            tools,
            appData.ad_contact_b_2,
            appData.getAdStyle(appData.ad_contact_b_2.adSize)
        ) { ad: BannerAdObjectProvider -> ad2 = ad }
    }

    /**
     * state stays null when the config has no advertiser, and the slot is then hidden. The slot is
     * also hidden when canLoadAdNow refuses. Both a load and an error record the current time in
     * the config's timer counter.
     */
    override fun postStartServingBannerAd1() {
        var state: Any? = null
        if (ad1 != null) ad1?.apply {
            if (appData.ad_contact_b_1.canLoadAdNow()) {
                appData.ad_contact_b_1.advertiser?.let { it ->
                    setAdView(
                        AdProvider.getBannerAd(
                            appData.isTestingAd(
                                it
                            ),
                            appData.ad_contact_b_1.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this@ContactActivity, it, object : BannerAdsListener {
                                override fun onClicked() {
                                    // do nothing
                                }

                                override fun onLoggingImpression() {
                                    // do nothing
                                }

                                override fun onError(code: String, error: String) {
                                    appData.ad_contact_b_1.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoaded() {
                                    appData.ad_contact_b_1.setCurrentTimeIn_timer_counter()
                                }
                            }, this, appData.ad_contact_b_1
                        )
                    )
                    state = Unit
                }
                // Runs inside apply, so hideLayout acts on ad1.
                if (state == null) hideLayout(true)
            } else hideLayout(true)
        }
    }

    /**
     * Same flow as the first banner, using ad2 and ad_contact_b_2.
     */
    override fun postStartServingBannerAd2() {
        var state: Any? = null
        if (ad2 != null) ad2?.apply {
            if (appData.ad_contact_b_2.canLoadAdNow()) {
                appData.ad_contact_b_2.advertiser?.let { it ->
                    setAdView(
                        AdProvider.getBannerAd(
                            appData.isTestingAd(
                                it
                            ),
                            appData.ad_contact_b_2.placementId,
                            getString(R.string.s_fb_ad_qa),
                            this@ContactActivity, it, object : BannerAdsListener {
                                override fun onClicked() {
                                    // do nothing
                                }

                                override fun onLoggingImpression() {
                                    // do nothing
                                }

                                override fun onError(code: String, error: String) {
                                    appData.ad_contact_b_2.setCurrentTimeIn_timer_counter()
                                }

                                override fun onLoaded() {
                                    appData.ad_contact_b_2.setCurrentTimeIn_timer_counter()
                                }
                            }, this, appData.ad_contact_b_2
                        )
                    )
                    state = Unit
                }
                if (state == null) hideLayout(true)
            } else hideLayout(true)
        }
    }

    override fun postStartServingBannerAd3() {
    }

    override fun initInterstitialAd1() {
    }

    override fun initInterstitialAd2() {
    }

    /**
     * Safe calls make this a no-op for any slot that was never created.
     */
    override fun stopServingBanner() {
        ad1?.stopBanner()
        ad2?.stopBanner()
    }

    override fun destroyServingBanner() {
        ad1?.destroyBanner()
        ad2?.destroyBanner()
    }

    override fun destroyServingInterstitial() {
    }

    override fun destroyServingReward() {
    }
}
