package app.transport.params

/** The name two favourites sources give the source type of a consumer. */
typealias RequestParams = app.consumer.source.ResponseSource
