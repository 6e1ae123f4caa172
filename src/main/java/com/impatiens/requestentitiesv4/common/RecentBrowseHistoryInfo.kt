package com.impatiens.requestentitiesv4.common

/** The name the start-up history gives the recent-browse entries the Me tab reads as ItemRecord (answer of request 203). */
typealias RecentBrowseHistoryInfo = app.data.ItemRecord
