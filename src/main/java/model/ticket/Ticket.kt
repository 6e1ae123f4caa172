package model.ticket

/** The name the video search gives the videos a search finds. */
typealias Ticket = app.data.VideoSearchItem
