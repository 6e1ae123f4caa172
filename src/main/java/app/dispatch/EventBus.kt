package app.dispatch

/** The same bus as app.core.base.event.bus.EventBus. */
typealias EventBus = app.core.base.event.bus.EventBus
