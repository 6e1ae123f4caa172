package app.permission.catalog

import android.Manifest

/**
 * Permissions that the system grants through a settings page of their own rather than the
 * ordinary runtime dialog; PermissionRequester keeps them apart from the normal ones.
 */
object PermissionCatalog {
    val specialPermissions: Set<String> = setOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.REQUEST_INSTALL_PACKAGES,
    )
}
