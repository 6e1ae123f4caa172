package app.feed.model

/** The name the video browse history gives the answer of request 124. */
typealias FeedResponse = app.proto.net.feed.RecordResponse
