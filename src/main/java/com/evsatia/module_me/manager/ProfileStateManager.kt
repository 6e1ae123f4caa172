package com.evsatia.module_me.manager

/** The profile editor's name for the Me tab's refresh flags. */
typealias ProfileStateManager = app.me.state.MeRefreshState
