package app.request

/** The name the feedback view model gives the feedback it sends. */
typealias FeedbackRequestEntity = com.common.api.model.FeedbackRequest
