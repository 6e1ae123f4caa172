package app.permission.request

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A permission request built by PermissionRequester: the activity or fragment that asks, and the
 * normal and special permissions it asks for.
 */
class PermissionRequest(
    val activity: FragmentActivity?,
    val fragment: Fragment?,
    val normalPermissions: Set<String>,
    val specialPermissions: Set<String>,
)
