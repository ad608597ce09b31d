package co.valmera.app.data.model.videostore.overview.live;

import co.valmera.app.data.model.batch.overview.BatchDetailsModel;

/** An upcoming live class of a course, with its card and the actions its menu offers. */
public class UpcomingLiveModel {
    public Integer id;
    public String shareLink;
    public BatchDetailsModel.LiveCard liveCard;
    public DotMenu upcomingDotMenu;

    /** The menu's actions, 1 where offered. */
    public static class DotMenu {
        public Integer canEdit;
        public Integer canDuplicate;
        public Integer canDelete;
        public Integer canShare;
    }
}
