package co.valmera.app.data.model.peerchallenge

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A student's peer-challenge scoreboard: its title and card. */
class ScoreBoardSummary {
    var title: String? = null
    var scoreboardCard: ScoreboardCard? = null

    /** Two facts with icons, a background, a call to action and a footer. */
    class ScoreboardCard {
        var info: Info? = null
        var info2: Info? = null
        var backgroundUrl: String? = null
        var cta: Cta? = null
        var footer: FooterCard? = null
    }

    class Info {
        var icon: String? = null
        var heading: String? = null
        var subHeading: String? = null
    }

    class Cta {
        var text: String? = null
        var textColor: String? = null
        var deeplink: DeeplinkModel? = null
    }
}

/** A card's footer row: icons on either side, a text in its colour, and where a tap leads. */
class FooterCard {
    var leftIcon: String? = null
    var rightIcon: String? = null
    var text: String? = null
    var textColor: String? = null
    var deeplink: DeeplinkModel? = null
}
