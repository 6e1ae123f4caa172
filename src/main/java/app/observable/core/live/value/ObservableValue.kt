package app.observable.core.live.value

/** The same observable as common.livedata.ObservableValue. */
typealias ObservableValue<T> = common.livedata.ObservableValue<T>
