package co.valmera.app.data.model.videostore.overview;

/** What a reseller may charge for a course and the share they keep. */
public class ResalePricingModel {
    public Float resellerMinimumPrice;
    public Float resellerShare;
    public String minPrice;
    public String priceShare;
    public String description;
}
