/*
 * Reports availability by asking the shared FeedbackManager whether its feedback items have
 * loaded.
 */
package app.navigation

import app.startup.FeedbackManager
import app.video.callback.VideoStateChecker

class FeatureGate : VideoStateChecker {
    override fun isAvailable(): Boolean {
        return FeedbackManager.instance.isLoaded()
    }

}
