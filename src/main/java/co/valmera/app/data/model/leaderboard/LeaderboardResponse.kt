package co.valmera.app.data.model.leaderboard

/** Server response model. */
class LeaderboardResponse
