/*
 * One check-in calendar day; checkInState is its only var, and data-class equality and hashCode
 * include it.
 */
package app.signin

data class CheckInDay(
    val day: Int,
    var checkInState: Int,
    val rewardIconResId: Int,
    val rewardIcon: String?
) {
    override fun toString(): String =
        "CheckInCalendarEntity(day=" + day + ", checkInState=" + checkInState + ", rewardIconResId=" +
            rewardIconResId + ", rewardIcon=" + rewardIcon + ")"
}
