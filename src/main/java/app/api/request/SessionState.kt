package app.api.request

/** Answer of ApiRepository.fetchAdConfig (code 183): whether the server holds the session as logged in. */
class SessionState(val isLoggedIn: Boolean = false)
