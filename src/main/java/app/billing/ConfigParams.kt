package app.billing

/** The name a request class of app.net.requests gives this param. */
typealias ConfigParams = PairRequest
