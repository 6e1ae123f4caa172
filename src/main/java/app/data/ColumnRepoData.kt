package app.data

/** The name the gallery's column menu gives the column list answer (request 108, as the manga categories). */
typealias ColumnRepoData = app.account.model.ListResponse
