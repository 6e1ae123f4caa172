/*
 * Describes one task and its reward; the current completion count and the reward status are its
 * only vars, so a task can advance in place.
 */
package app.signin

/**
 * Equality and hashCode include the two var fields, so changing progress or reward status changes
 * both results.
 */
data class TaskInfo(
    val taskId: String?,
    val taskIndex: Int,
    val taskName: String?,
    val taskType: Int,
    val taskIcon: String?,
    val taskIconResId: Int,
    val taskRewardName: String?,
    val taskRewardIcon: String?,
    val taskRewardIconResId: Int,
    var taskNowCompleteNum: Int,
    val taskNeedCompleteNum: Int,
    var rewardStatus: Int
) {
    override fun toString(): String =
        "TaskInfoEntity(taskId=" + taskId + ", taskIndex=" + taskIndex + ", taskName=" + taskName +
            ", taskType=" + taskType + ", taskIcon=" + taskIcon + ", taskIconResId=" + taskIconResId +
            ", taskRewardName=" + taskRewardName + ", taskRewardIcon=" + taskRewardIcon +
            ", taskRewardIconResId=" + taskRewardIconResId + ", taskNowCompleteNum=" + taskNowCompleteNum +
            ", taskNeedCompleteNum=" + taskNeedCompleteNum + ", rewardStatus=" + rewardStatus + ")"
}
