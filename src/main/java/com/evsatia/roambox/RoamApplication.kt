/*
 * After BaseApplication's onCreate, starts an AppInitializer with this application and flags true
 * and false.
 */
package com.evsatia.roambox

import app.base.BaseApplication
import app.init.AppInitializer

class RoamApplication : BaseApplication(){
    val serviceManager = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        initServices()
    }

    fun initServices() {
        serviceManager.onAppCreate(this, true, false)
    }
}
