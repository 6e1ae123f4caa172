package app.lifecycle

/** The same CountdownTimer as app.lifecycle.PausableTimer. */
typealias CountdownTimer = app.lifecycle.PausableTimer
