package app.core.login.google

/** The Google sign-in helper under the name the settings screen imports. */
typealias GoogleLoginHelper = app.shared.social.google.GoogleLoginHelper
