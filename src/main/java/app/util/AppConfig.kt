package app.util

/**
 * The locale settings under the name ConfigChangeWatcher and AppConfig import.
 */
typealias AppConfig = LocaleSettings
