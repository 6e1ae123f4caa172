package app.event.route

/** The same facade as app.event.nav.ActivityNav. */
typealias ActivityNav = app.event.nav.ActivityNav
