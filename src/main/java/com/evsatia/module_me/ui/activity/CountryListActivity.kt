/*
 * Shows a country list and sends the chosen row onward when the save action is tapped. The
 * launching intent supplies a source type and a preselected country. That country, or a
 * StringTable fallback when it is missing or empty, is stored in CountryRepository before the
 * adapter is built from getCountries(). On save, the item goes straight to InformationActivity for
 * source type 1; otherwise it goes to a class named in StringTable through the LoginNavigation
 * module. In both cases the activity then finishes.
 */
package com.evsatia.module_me.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.activity.BasePortraitActivity
import app.base.text.StringTable
import app.login.LoginNavigation
import app.module.ModuleManager
import app.res.IdResources
import app.res.LayoutResources
import app.userdata.entity.country.CountryListAdapter
import app.userdata.entity.country.CountryRepository

/**
 *  选择国家地区界面
 */
class CountryListActivity : BasePortraitActivity() {
    private var title: TextView? = null
    private var saveButton: TextView? = null
    private var backIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Holds the preselected country from the launching intent; initViews replaces it with a
     * fallback when it is null or empty.
     */
    private var selectedCountry:String? = null


    /**
     * Starts at -1, but onPageCreate overwrites it with the intent extra, which defaults to 0 when
     * absent. Only an explicit 1 takes the InformationActivity route.
     */
    private var sourceType = -1


    override fun onSaveState(savedInstanceState: Bundle) {

    }

    override fun onRestoreState(savedInstanceState: Bundle) {

    }

    override fun isSecure(): Boolean {
        return false
    }

    override fun onBackPressedDefault() {
        super.onBackPressedDefault()
    }

    override fun onPageCreate(savedInstanceState: Bundle?) {
        super.onPageCreate(savedInstanceState)
        // Read before the layout is built so that initViews and the save handler see the caller's
        // values.
        sourceType = intent.getIntExtra(StringTable.get(30596), 0)
        selectedCountry = intent.getStringExtra(StringTable.get(30597))
        setContentView(LayoutResources.me_activity_country_list)
        barColor.setup(this)
        initViews()
    }

    /**
     * 初始化资源
     */
    private fun initViews() {
        backIcon = findViewById(IdResources.biz_activity_iv_top_back)
        saveButton = findViewById(IdResources.biz_activity_tv_save)
        title = findViewById(IdResources.biz_activity_tv_title)
        // The title bar's save view is made visible and serves as this screen's save action below.
        saveButton!!.visibility = View.VISIBLE

        title!!.text = StringTable.get(60316)
        saveButton!!.text = StringTable.get(60371)
        recyclerView = findViewById(IdResources.me_activity_country_rv)

        recyclerView?.layoutManager = LinearLayoutManager(this)

        selectedCountry = if(selectedCountry.isNullOrEmpty()) StringTable.get(30737) else  selectedCountry
        // Stored in the repository before the adapter is created from getCountries().
        CountryRepository.setSelectedCountry(selectedCountry)
        val adapter = CountryListAdapter(CountryRepository.getCountries())
        recyclerView?.adapter = adapter
        //保存
        saveButton?.setOnClickListener {
            // The clicked position indexes a fresh getCountries() call, so the repository must
            // return the same list and order it gave the adapter.
            // Nothing is saved while no row is checked (position -1).
            val countryItem = CountryRepository.getCountries().getOrNull(adapter.getClickedPosition())
                ?: return@setOnClickListener
            val intent = Intent()
            // Source type 1 starts InformationActivity directly with the country as an extra. Any
            // other value builds an intent by class name and leaves the launch to the
            // LoginNavigation module.
            if(sourceType == 1){
                // 从个人信息界面跳转而来
                val intentInformationActivity = Intent(this,InformationActivity::class.java)
                intentInformationActivity.putExtra(StringTable.get(30599),countryItem)
                startActivity(intentInformationActivity)
            }else{
                //类名跳转
                intent.setClassName(this, StringTable.get(30598))
                intent.putExtra(StringTable.get(30599), countryItem)
                ModuleManager.getInstance().getModule(LoginNavigation::class.java).navigate(this, intent)
            }
            // Runs after either branch, so this list leaves the back stack once a country has been
            // sent.
            finish()
        }
        /**
         * 返回
         */
        backIcon?.setOnClickListener(this::onBackClick)
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        // Closes with finish() directly, passing no country and no result back.
        finish()
    }

}
