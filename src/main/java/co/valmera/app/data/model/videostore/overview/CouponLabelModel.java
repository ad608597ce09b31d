package co.valmera.app.data.model.videostore.overview;

/**
 * The coupon line of a course: its text and image, the coupon applied (code and redemption id, when
 * one is), the link's text and colour (apply or remove), secondary text and link, and the buy
 * button.
 */
public class CouponLabelModel {
    public String text;
    public String image;
    public String code;
    public String redeemId;
    public String linkText;
    public String linkTextColor;
    public String secondaryText;
    public String secondaryTextColor;
    public String hyperLink;
    public String hyperLinkColor;
    public CouponButtonModel submitButton;
}
