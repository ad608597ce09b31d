package co.valmera.app.data.model.batch.overview;

import co.valmera.app.data.model.common.deeplink.DeeplinkModel;

/** Server models of a batch or course page's cards. */
public class BatchDetailsModel {

    /**
     * A live-class card: its texts, image, call-to-action buttons with their deeplinks, emblems, and
     * what the user may do with it. Flags are 1 for yes.
     */
    public static class LiveCard {
        public String text;
        public String text1;
        public String text2;
        public Long scheduledTime;
        public String imageUrl;
        public Cta cta;
        public Cta cta1;
        public Cta cta2;
        public Emblem emblem;
        public Emblem2 emblem2;
        public Integer canEdit;
        public Integer canDelete;
        public Integer canStartnew;
        public Integer isLiveClassEligible;
        public Integer showRechargeButton;
        public String eligibilityText;
        public Integer isAgora;
    }

    public static class Cta {
        public String text;
        public DeeplinkModel deeplink;
        public Integer isExistingSession;

        public DeeplinkModel getDeeplink() {
            return deeplink;
        }

        public Integer isExistingSession() {
            return isExistingSession;
        }
    }

    /** The card's time emblem: a start and end in epoch milliseconds, or a text, and an icon. */
    public static class Emblem {
        public Long startDateEpoch;
        public Long endDateEpoch;
        public String text;
        public String iconUrl;
    }

    /** The card's coloured label. */
    public static class Emblem2 {
        public String text;
        public String color;
        public String bgColor;
    }
}
