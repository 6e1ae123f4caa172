package app.event.navigation

/** The same facade as app.event.nav.ActivityNav. */
typealias ActivityNav = app.event.nav.ActivityNav
