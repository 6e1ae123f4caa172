package app.sync

/** The name the video banner list gives the video list answer (request 113, the same shape as 114). */
typealias AccountModel = ItemListResponse
