package app.core.base.event.bus

/** Registration on the same bus as EventBus. */
typealias EventDispatcher = EventBus
