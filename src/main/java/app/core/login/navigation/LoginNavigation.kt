package app.core.login.navigation

/** The login module's navigation under the name this package's callers import. */
typealias LoginNavigation = service.login.LoginNavigation
