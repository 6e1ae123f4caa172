package common.lifecycle.livedata

/** The same observable as common.livedata.ObservableValue. */
typealias ObservableValue<T> = common.livedata.ObservableValue<T>
