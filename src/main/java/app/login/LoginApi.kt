package app.login

/** The login module's account state under the name this package's callers import. */
typealias LoginApi = service.login.LoginApi
