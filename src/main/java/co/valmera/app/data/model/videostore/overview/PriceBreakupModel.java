package co.valmera.app.data.model.videostore.overview;

/** How a resold course's selling price splits between the reseller, the owner and charges. */
public class PriceBreakupModel {
    public String sellingPrice;
    public String yourShare;
    public String ownerShare;
    public String handlingCharges;
}
