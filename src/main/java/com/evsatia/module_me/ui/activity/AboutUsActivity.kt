/*
 * Shows the app's about page: localized labels, a version line, two rows that open the service
 * agreement and privacy policy in an external viewer, and a list of contacts from the view model.
 * onPageCreate sets the layout, then bindViews finds and fills every view, then bindAgreementLinks
 * attaches the row clicks. Both link URLs are built from a host resolved from the config title
 * plus a path field of the config data.
 */
package com.evsatia.module_me.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppBootstrap
import app.config.AppConfig
import app.lang.AppInit
import app.base.activity.BasePortraitActivity
import app.util.ImageLoader
import app.core.me.R
import me.adapter.InfoAdapter
import app.me.viewmodel.ContactListViewModel
import app.data.Offer

class AboutUsActivity : BasePortraitActivity() {

    /**
     * Created on first access, which happens in bindViews when the contact adapter is built.
     */
    val viewModel: ContactListViewModel by lazy {
        ViewModelProvider(this).get(ContactListViewModel::class.java)
    }

    /**
     * Nothing is saved or restored here; every view is refilled from config and string ids each
     * time the page is created.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun isSecure(): Boolean = false

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        barColor.attach(this)
        // Must run before bindAgreementLinks, which reads the clServiceAgreement and
        // clPrivacyPolicy lateinit fields that bindViews assigns; in the reverse order the first
        // access throws.
        bindViews()
        bindAgreementLinks()
    }

    private fun bindAgreementLinks() {
        val config = AppConfig.instance.configData
        // configData is asserted non-null, so a missing config throws a NullPointerException
        // during page creation.
        val host = AppBootstrap.resolveHost(config!!.title)
        val self = this

        clServiceAgreement.setOnClickListener { view -> openServiceAgreement(host, config, self, view) }
        clPrivacyPolicy.setOnClickListener { view -> openPrivacyPolicy(host, config, self, view) }
    }

    private fun openServiceAgreement(host: String, offer: Offer, activity: AboutUsActivity, view: View) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            // The URL is plain concatenation with no separator: host H and description /terms give
            // H/terms, so any needed slash must come from one of the two parts.
            data = Uri.parse("$host${offer.description}")
        }
        activity.startActivity(intent)
    }

    private fun openPrivacyPolicy(host: String, offer: Offer, activity: AboutUsActivity, view: View) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            // Built the same way as the service link, but the path comes from subtitle.
            data = Uri.parse("$host${offer.subtitle}")
        }
        activity.startActivity(intent)
    }

    private fun onBackClicked(v: View) {
        this.onBackPressedDefault()
    }

    private fun bindViews() {
        ivBack = findViewById(R.id.biz_activity_iv_top_back)
        tvTitle = findViewById(R.id.biz_activity_tv_title)
        tvAppName = findViewById(R.id.me_activity_about_tv_app_name)
        tvAppVersion = findViewById(R.id.me_activity_about_tv_app_version)
        tvServiceAgreement = findViewById(R.id.me_activity_about_tv_service_agreement)
        tvPrivacyPolicy = findViewById(R.id.me_activity_about_tv_privacy_policy)
        tvContact = findViewById(R.id.me_activity_about_tv_contact)
        rvContact = findViewById(R.id.me_activity_about_rv_contact)
        ivSAArrow = findViewById(R.id.me_activity_about_iv_sa_arrow)
        ivPPArrow = findViewById(R.id.me_activity_about_iv_pp_arrow)

        // Both arrows get the same drawable, chosen by the config's support flag.
        if (AppConfig.instance.isSupported) {
            ImageLoader.loadResource(ivSAArrow, R.drawable.arrow_supported)
            ImageLoader.loadResource(ivPPArrow, R.drawable.arrow_supported)
        } else {
            ImageLoader.loadResource(ivSAArrow, R.drawable.arrow_unsupported)
            ImageLoader.loadResource(ivPPArrow, R.drawable.arrow_unsupported)
        }

        val self = this
        ivBack.setOnClickListener { view -> self.onBackClicked(view) }

        tvTitle.text = AppInit.getString(60304)

        tvAppName.text = AppInit.getString(30592)

        tvServiceAgreement.text = AppInit.getString(60305)
        tvPrivacyPolicy.text = AppInit.getString(60306)
        tvContact.text = AppInit.getString(60307)

        // Label and version name are joined directly, so any spacing must come from the label
        // string.
        val versionText = AppInit.getString(30260) + AppConfig.instance.versionName
        tvAppVersion.text = versionText

        clServiceAgreement = findViewById(R.id.me_activity_about_cl_service_agreement)
        clPrivacyPolicy = findViewById(R.id.me_activity_about_cl_privacy_policy)

        // loadContacts is called once, while the page is being created.
        mAdapter = InfoAdapter(this, R.layout.item_contact, viewModel.loadContacts())
        rvContact.layoutManager = LinearLayoutManager(this)
        rvContact.adapter = mAdapter
    }

    // --- View Fields ---
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvAppVersion: TextView
    private lateinit var tvServiceAgreement: TextView
    private lateinit var tvPrivacyPolicy: TextView
    private lateinit var tvContact: TextView
    private lateinit var rvContact: RecyclerView
    private lateinit var ivSAArrow: ImageView
    private lateinit var ivPPArrow: ImageView
    private lateinit var clServiceAgreement: ConstraintLayout
    private lateinit var clPrivacyPolicy: ConstraintLayout

    private lateinit var mAdapter: InfoAdapter
}
