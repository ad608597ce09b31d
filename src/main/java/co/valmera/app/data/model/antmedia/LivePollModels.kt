package co.valmera.app.data.model.antmedia

/** A poll the tutor started: its question, kind, options and (for a quiz) the correct option's index. */
class CreatedPollData(
    var pollId: String? = null,
    var question: String? = null,
    var kind: Int? = null,
    var correctAnswer: Int? = null,
    var optionList: MutableList<OptionData>? = null,
    /** How long the poll stays open, in seconds. */
    var duration: Int? = null
)

/** One option of a poll and how many picked it. */
class OptionData(var index: Int? = null, var text: String? = null, var count: Int? = null) {
    private var selected: Boolean? = null

    fun isSelected(): Boolean? = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}

/** A student's answer to a poll: the option's position, and 1/0/-1 for correct, wrong or not attempted. */
class SelectedPollOption(val selection: Int?, val pollId: String, private val isCorrect: Int) {
    fun isCorrect(): Int = isCorrect

    override fun toString(): String = "SelectedPollOption(selection=$selection, pollId=$pollId, isCorrect=$isCorrect)"
}

/** An answer sent to the tutor. */
class SubmitPollData

/** One row of a poll leaderboard. */
class LeaderboardData(var userId: String? = null, var name: String? = null, var score: Int = 0, var rank: Int = 0)
