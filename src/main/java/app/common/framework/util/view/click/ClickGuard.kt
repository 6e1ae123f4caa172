package app.common.framework.util.view.click

/** The same ClickGuard as ui.click.ClickDebouncer. */
typealias ClickGuard = ui.click.ClickDebouncer
