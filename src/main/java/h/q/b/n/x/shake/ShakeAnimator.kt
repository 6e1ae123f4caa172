/*
 * Plays a damped back-and-forth swing on one view in an endless loop: ten 100 ms segments, a 500
 * ms gap, then a replay started from the end listener. The loop is gated by the userPaused and
 * stopped flags and by the set's own paused state. pause and resume set userPaused, and stop sets
 * stopped until playOrResume clears it. pauseIfNotPaused and resumeIfPaused touch only the set.
 */
package h.q.b.n.x.shake

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import h.q.b.m.b.StringTable

class ShakeAnimator(
    val animationView: View,
) {
    private lateinit var codeAnimatorSet: AnimatorSet
    private lateinit var codeAnimatorSetListener: Animator.AnimatorListener
    private var userPaused = false
    private var stopped = false

    init {
        buildAnimation()
    }

    fun buildAnimation() {
        codeAnimatorSet = AnimatorSet()
        // The animated property name comes from StringTable and is passed to every segment.
        val prop = StringTable.lookup(30448)
        // Each segment lasts 1000 / 10 = 100 ms. Amplitudes shrink through 45, 30, 15, 8 and 4,
        // and the last segment ends at 0, so every cycle returns the view to rest.
        val totalDuration = 1000L
        val count = 10
        val list = listOf(
            ObjectAnimator.ofFloat(animationView, prop, 0f, -45f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, -45f, 45f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, 45f, -30f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, -30f, 30f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, 30f, -15f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, -15f, 15f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, 15f, -8f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, -8f, 8f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, 8f, -4f).setDuration(totalDuration / count),
            ObjectAnimator.ofFloat(animationView, prop, -4f, 0f).setDuration(totalDuration / count)
        )
        codeAnimatorSet.playSequentially(*list.toTypedArray())

        codeAnimatorSetListener = object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Also runs after cancel(), since cancelling an AnimatorSet ends it too. Only
                // userPaused, a paused set or stop() stops the replay.
                animationView.postDelayed({
                    // 未被暂停时重新播放
                    if (!codeAnimatorSet.isPaused && !userPaused && !stopped) {
                        codeAnimatorSet.start()
                    }
                }, 500)
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        }
        codeAnimatorSet.addListener(codeAnimatorSetListener)
    }

    fun isPaused(): Boolean {
        return codeAnimatorSet.isPaused
    }

    fun isRunning(): Boolean {
        return codeAnimatorSet.isRunning
    }

    fun stop() {
        // Also blocks a replay already posted in the 500 ms gap.
        stopped = true
        codeAnimatorSet.cancel()
        animationView.clearAnimation()
    }

    fun pause() {
        // Pausing a set that is between runs has no effect, so this flag is what keeps a replay
        // posted in the 500 ms gap from starting.
        userPaused = true
        codeAnimatorSet.pause()
    }

    fun resume() {
        userPaused = false
        // 只有当 animatorSet 真正是暂停状态时才 resume
        if (codeAnimatorSet.isPaused) {
            codeAnimatorSet.resume()
        }
    }

    // 仅当 animatorSet 未暂停时才调用 pause
    fun pauseIfNotPaused() {
        // Does not set userPaused, so the replay gate then relies only on the set being paused.
        if (!codeAnimatorSet.isPaused) {
            codeAnimatorSet.pause()
        }
    }

    // 仅当 animatorSet 已暂停时才调用 resume
    fun resumeIfPaused() {
        if (codeAnimatorSet.isPaused) {
            codeAnimatorSet.resume()
        }
    }

    fun playOrResume() {
        // Clearing stopped re-arms the replay loop that stop() blocked. The set is started only
        // when it has not started or is not running.
        stopped = false
        if (!codeAnimatorSet.isStarted) {
            codeAnimatorSet.start()
        } else if (!isRunning()) {
            codeAnimatorSet.start()
        }
    }
}
