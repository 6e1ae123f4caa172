package h.q.o.a

/** The login module's account state under the name this package's callers import. */
typealias LoginApi = service.login.LoginApi
