package app.config

/**
 * The app configuration under the name LoginIdActivity imports.
 */
typealias ConfigManager = AppConfig
