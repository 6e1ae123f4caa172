package app.net.consumer

/** The name two favourites sources import for the same consumer. */
typealias ResponseConsumer<S, R> = app.consumer.ResponseConsumer<S, R>
