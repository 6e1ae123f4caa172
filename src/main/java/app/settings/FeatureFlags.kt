/*
 * Two mutable switches, both on by default, shared through a single companion-held instance.
 */
package app.settings

class FeatureFlags {
    var primaryEnabled: Boolean = true
    var secondaryEnabled: Boolean = true
    companion object {

        val instance = FeatureFlags()
    }
}
