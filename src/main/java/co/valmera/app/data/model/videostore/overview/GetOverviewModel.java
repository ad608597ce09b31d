/*
 * Gson turns the overview JSON into this tree of classes, which hold public fields and no logic.
 * The top object's data key lands in overviewModel, and its overViewCourseModel holds one field
 * per section of the page. Each section is a nested type here or a model from another package.
 * Every getter returns its field unchanged, so a section the server leaves out reads as null. Gson
 * builds these classes through their no-argument constructors, so a field initializer survives a
 * missing key, but an explicit JSON null replaces it.
 */
package co.valmera.app.data.model.videostore.overview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.batch.overview.BatchDetailsModel;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.videostore.content.ContentBaseModel;
import co.valmera.app.data.model.videostore.course.CourseFooterModel;
import co.valmera.app.data.model.videostore.course.MultipleValidityModel;
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel;

/**
 * Server response of a store course's overview (v2/course/{courseId}): the course under data, with
 * its details, metadata, prices, installments, live cards and free content. Flags are 1 for yes and
 * 0 for no; amounts in hundredths are named so.
 */
public class GetOverviewModel {

    /**
     * Maps the JSON key data onto this field. Without the annotation Gson would look for a key
     * named overviewModel and leave this null.
     */
    @SerializedName("data")
    public OverViewModel overviewModel;

    /** A state (region) of the buyer's address, as its key and its display name. */
    public static class States {
        /**
         * Starts as an empty string and stays so when the key is missing. An explicit JSON null
         * still replaces it.
         */
        public String key = "";
        public String name = "";
    }

    public static class OverViewModel {
        /**
         * Null when the response lacks this key, and every section below is reached only through
         * it.
         */
        public OverViewCourseModel overViewCourseModel;

        public OverViewCourseModel getOverViewCourseModel() {
            return overViewCourseModel;
        }
    }

    /**
     * Absent sections stay null. The JSON key names each field, and the three live cards share one
     * type, differing only in the key they come under.
     */
    public static class OverViewCourseModel {
        public MetaData metadata;
        public Details details;
        public OverviewPriceDetails priceDetails;
        public Installments installments;
        public PhysicalShipment physicalShipment;
        public UserShipmentAddress userShipmentAddress;
        /**
         * The regions offered for the shipment address. Installments.stateOfPurchase uses the same
         * States type.
         */
        public List<States> states;
        public UpcomingRenleRel upcomingRenleRel;
        public BatchDetailsModel.LiveCard goLiveCard;
        public BatchDetailsModel.LiveCard liveCard;
        public BatchDetailsModel.LiveCard zoomLiveCard;
        public CoownerMeta coownerMeta;
        public ArrayList<FacultiesInfoModel> coownerList;
        public Likes likes;
        /**
         * These three labels share the Label type, so each starts with empty text and colours.
         */
        public Label label;
        public Label samplingLabel;
        public Label importInfo;
        public List<Category> categories;
        public List<CourseFooterModel> cardData;
        public CertificateDetail certificateDetail;
        public OverviewResourcesModel resources;
        public VideoRestrictionModel videoRestrictionModel;
        public SamplingData samplingData;
        public VideoDisclaimerModel videoDisclaimerModel;
        public OverviewCreatedModel createdBy;
        public OverviewPaymentSummaryModel paymentSummary;
        public String alert;
        public UserBaseModel chatUser;
        public ArrayList<ContentBaseModel> freeContent;
        public ArrayList<MultipleValidityModel> multipleValidity;
        /**
         * Boxed, so it is null when the key is absent, and unboxing it into an int without a check
         * throws.
         */
        public Integer multipleValiditySelected;
        public EndSessionCard endSessionCard;
        public ArrayList<SocialLink> socialLinks;
        public CourseCouponsModel.Data priceDetailsForGuest;

        public MetaData getMetadata() {
            return metadata;
        }

        public Details getDetails() {
            return details;
        }

        public Installments getInstallments() {
            return installments;
        }

        public PhysicalShipment getPhysicalShipment() {
            return physicalShipment;
        }

        public List<States> getStates() {
            return states;
        }

        public ArrayList<SocialLink> getSocialLinks() {
            return socialLinks;
        }

        public OverviewCreatedModel getCreatedBy() {
            return createdBy;
        }
    }

    public static class MetaData {
        /**
         * Primitive, so it is 0, not null, when the key is absent.
         */
        public int id;
        /**
         * The -1 initializer stays when the server sends no like state, which keeps a missing
         * value apart from 0 and 1.
         */
        public int isLiked = -1;
        /**
         * Boxed flags from here on are null when their key is absent, so comparing one with == 1
         * unboxes it and throws. This flag is separate from PhysicalShipment's flag of the same
         * name, and nothing here keeps the two equal.
         */
        public Integer isPhysicalDeliveryEnabled;
        public Integer showSignUp;
        public Integer isFeatured;
        public Float maxDiscount;
        public Integer hasCoupon;
        public Integer hasViewed;
        public Integer isPurchased;
        public Integer isOwn;
        public Integer isReselling;
        public Integer canEditPermissions;
        public Integer isPriceEditable;
        public Integer isResellerUpdated;
        public Integer isPublished;
        public Integer canPublishCourse;
        public Integer isRecommendedCourseAvailable;
        public Integer toShowShareObjects;
        public String recommendTitle;
        public String recommendMessage;
        public Float price;
        /** The id of the course's GST rate, if one is set. */
        public Integer gstId;
        public BundleData bundleData;

        /**
         * Java lets a method share its field's name. This one returns the field unchanged, -1
         * included.
         */
        public int isLiked() {
            return isLiked;
        }

        public Integer isPhysicalDeliveryEnabled() {
            return isPhysicalDeliveryEnabled;
        }

        public Integer isPurchased() {
            return isPurchased;
        }

        public Integer isOwn() {
            return isOwn;
        }

        public Integer isReselling() {
            return isReselling;
        }

        public Integer getToShowShareObjects() {
            return toShowShareObjects;
        }
    }

    public static class BundleData {
        public Integer bundleId;
        public List<CourseFooterModel> bundles;
    }

    public static class Details {
        public String name;
        public String description;
        public String duration;
        public String courseExpiresAt;
        public String thumbnail;
        public String shareUrl;
        public String shareStatus;
        public String tncUrl;
        public Integer isAvailableOnWeb;
    }

    public static class OverviewPriceDetails {
        public Integer isPreview;
        public Integer isPriceDetails;
        public ResalePricingModel resalePricing;
        public PriceBreakupModel priceBreakup;
        public String tncUrl;
        /**
         * Boxed Floats, null when absent, unlike the two long totals below, which read 0 when
         * absent. A totalPayableAmount of 49900 stands for 499.00.
         */
        public Float coursePrice;
        public Float discount;
        public Float handlingCharges;
        /** In hundredths. */
        public long totalPayableAmount;
        /** In hundredths; -1 when there is no total to show. */
        public long totalAmount;
    }

    public static class Installments {
        public Integer purchasedViaInstallment;
        /**
         * Reuses the States type of the address regions: a key and a display name.
         */
        public States stateOfPurchase;
        public InstallmentEmblem installmentEmblem;
        public InstallmentsData installmentData;
        public InstallmentPaymentData installmentPaymentData;
        public PaidInstallmentSummary paidInstallmentSummary;
    }

    public static class InstallmentsData {
        public String icon;
        public String arrowIcon;
        public String heading;
        public String text;
        public DeeplinkModel deeplink;
    }

    /**
     * Adds only a getter. Gson also fills fields declared in a superclass, so this reads the same
     * JSON keys as InstallmentsData.
     */
    public static class InstallmentEmblem extends InstallmentsData {
        public DeeplinkModel getDeeplink() {
            return deeplink;
        }
    }

    public static class InstallmentPaymentData {
        public String purchaseText;
        public Long purchaseAmount;
    }

    public static class PaidInstallmentSummary {
        /**
         * Each row pairs a key with a ColoredText value whose color is kept as the string sent.
         */
        public List<InfoItem> info;
        public ButtonModel buttonModel;
    }

    public static class InfoItem {
        public String key;
        public ColoredText value;
    }

    public static class ColoredText {
        public String text;
        public String color;
    }

    public static class ButtonModel {
        public String text;
        public DeeplinkModel deeplink;
    }

    public static class PhysicalShipment {
        /**
         * Read from this section's own JSON, independent of MetaData's flag of the same name.
         */
        public Integer isPhysicalDeliveryEnabled;
        public String icon;
        public String text;
        public String tentativeDeliveryDays;

        public Integer isPhysicalDeliveryEnabled() {
            return isPhysicalDeliveryEnabled;
        }
    }

    public static class UserShipmentAddress {
        public Integer deliveryAddressId;
        public String address;
        public String phoneNumber;
    }

    public static class UpcomingRenleRel {
        public String text;
        public String subText;
        public Integer isViewAllEnabled;
        /**
         * Shares its name with the enclosing class because the JSON nests a list under the key
         * upcomingRenleRel inside the object of that name.
         */
        public ArrayList<UpcomingLiveModel> upcomingRenleRel;
    }

    public static class CoownerMeta {
        public String header;
        /**
         * Read as a JSON boolean, unlike the 1/0 Integer flags elsewhere in this model.
         */
        public Boolean isNew;
    }

    public static class Likes {
        public String icon;
        public String value;
    }

    public static class Label {
        /**
         * Empty strings, not null, when the keys are missing.
         */
        public String text = "";
        public String txtColor = "";
        public String bgColor = "";
    }

    public static class Category {
        public int id;
        public String name;
        /**
         * Recursive: a category may hold sub-categories to whatever depth the server sends, and a
         * leaf's list is null or empty.
         */
        public List<Category> subCat;
    }

    public static class CertificateDetail {
        public String icon;
        public String text;
        public String subText;
        public String nextIcon;
        public DeeplinkModel deeplink;
    }

    public static class OverviewResourcesModel {
        /**
         * Counts of each content kind, null when a key is absent.
         */
        public Integer videos;
        public Integer files;
        public Integer tests;
    }

    public static class VideoRestrictionModel {
        public Integer isWebVideoAllowed;
        public Integer isVideoRestricted;
        public List<String> restrictionTexts;

        /**
         * Returns the list itself, so a caller's changes show up in this model.
         */
        public List<String> getRestrictionTexts() {
            return restrictionTexts;
        }
    }

    public static class SamplingData {
        public Integer isEnabled;
        public Integer showHint;
        public String hintText;

        public Integer isEnabled() {
            return isEnabled;
        }
    }

    public static class VideoDisclaimerModel {
        /**
         * Both restriction infos share one type, a subheading over a list of lines.
         */
        public OverviewRestrictionInfoModel restrictionViewsModel;
        public OverviewRestrictionInfoModel restrictionDurationModel;

        public OverviewRestrictionInfoModel getRestrictionViewsModel() {
            return restrictionViewsModel;
        }

        public OverviewRestrictionInfoModel getRestrictionDurationModel() {
            return restrictionDurationModel;
        }
    }

    public static class OverviewRestrictionInfoModel {
        public String subHeading;
        public List<String> textList;
    }

    public static class OverviewCreatedModel {
        public String name;
        public String institute;
        public String phoneNumber;
        /**
         * Holds Parcelable permission models, so this list can be passed between Android
         * components.
         */
        public ArrayList<ResellPermissionModel> sharedPermissions;
    }

    public static class OverviewPaymentSummaryModel {
        /**
         * Kept as text; nothing here parses it into a number.
         */
        public String amount;
        public String receiptDate;
        public String receiptUrl;
    }

    /** The card of a trial that ended, offering the course for purchase. */
    public static class EndSessionCard {
        public String title;
        public String courseName;
        public String courseImageUrl;
        /**
         * Boxed, so null when absent, unlike the primitive totals in OverviewPriceDetails.
         */
        public Float price;
        public Float discount;
        public String handlingChargesText;
        public String text;
        public String buttonText;
        public BottomDrawerFooter bottomDrawerFooter;
    }

    public static class BottomDrawerFooter {
        public String icon;
        public String heading;
        public String subHeading;
        /**
         * Reuses Label, so its text and colours start as empty strings.
         */
        public Label emblem;
    }

    /** A place the course can be shared to, with the link to share. */
    public static class SocialLink {
        public String name;
        public String icon;
        public String url;
    }
}
