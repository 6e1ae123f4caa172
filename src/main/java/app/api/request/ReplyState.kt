package app.api.request

/** Answer of ApiRepository.fetchReplyDetail (code 205): whether the feedback has been replied to. */
class ReplyState(val submitted: Boolean = false)
