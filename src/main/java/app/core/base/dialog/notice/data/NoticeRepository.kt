package app.core.base.dialog.notice.data

/** The notices that StartupTasks loads (event 20001) under the name the main screen reads. */
typealias NoticeRepository = h.q.b.n.list.items.ItemRepository
