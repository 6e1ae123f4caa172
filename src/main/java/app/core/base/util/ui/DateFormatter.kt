package app.core.base.util.ui

/** The same DateFormatter as app.util.DateFormatter. */
typealias DateFormatter = app.util.DateFormatter
