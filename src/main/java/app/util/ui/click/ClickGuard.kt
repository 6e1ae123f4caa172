package app.util.ui.click

/** The same ClickGuard as ui.click.ClickDebouncer. */
typealias ClickGuard = ui.click.ClickDebouncer
