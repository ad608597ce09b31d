package co.valmera.app.data.model.videostore.overview.live;

import java.util.ArrayList;

/** Server response: a page of a course's upcoming live classes. */
public class UpcomingListResponseModel {
    public Data data;

    public static class Data {
        public ArrayList<UpcomingLiveModel> upcomingRenleRel;
        public Integer hasMore;
    }
}
