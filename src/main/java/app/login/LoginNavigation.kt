package app.login

/** The login module's navigation under the name this package's callers import. */
typealias LoginNavigation = service.login.LoginNavigation
