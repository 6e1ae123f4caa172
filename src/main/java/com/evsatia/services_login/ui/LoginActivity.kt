/*
 * A portrait activity with no layout or behaviour of its own, which saves and restores no state.
 */
package com.evsatia.services_login.ui

import android.os.Bundle
import app.base.activity.BasePortraitActivity

class LoginActivity : BasePortraitActivity(){
    override fun onSaveState(savedInstanceState: Bundle) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun isSecure()=false

}
