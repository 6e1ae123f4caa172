package app.video.detail

// The callers' names for the video beans of this package (one bean each).
typealias VideoContentItem = VideoContentRVItemInfo
typealias VideoDetailEpisodeInfo = VideoDetailEpisodeRVItemInfo
typealias VideoDetailInfo = VideoDetailDesInfo
