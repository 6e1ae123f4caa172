package app.platform.base.track.event

/** The same facade as app.event.nav.ActivityNav. */
typealias ActivityNav = app.event.nav.ActivityNav
