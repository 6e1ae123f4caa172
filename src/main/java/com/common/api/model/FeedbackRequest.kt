package com.common.api.model

/** A feedback as the user sends it (param of request 204): content and pictures are Base64. */
class FeedbackRequest {
    var feedbackType: Int = 0
    var email: String? = null
    var content: String? = null
    var images: List<String>? = null
}
