package app.client.core.api.request.task

/** The name one caller imports for the same task. */
typealias RequestTask = app.async.task.RequestTask
