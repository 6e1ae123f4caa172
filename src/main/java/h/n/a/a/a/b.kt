package h.n.a.a.a

/** The observable under its short name: common.livedata.ObservableValue. */
typealias b<T> = common.livedata.ObservableValue<T>
