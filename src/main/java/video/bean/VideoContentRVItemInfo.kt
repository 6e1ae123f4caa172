package video.bean

// The video search source's name for the one video card bean.
typealias VideoContentRVItemInfo = app.video.detail.VideoContentRVItemInfo
