package com.impatiens.requestentitiesv4.request

/** The name the feedback manager and ApiRepository give the feedback sent. */
typealias UserFeedbackRequest = com.common.api.model.FeedbackRequest
