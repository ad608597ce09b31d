/*
 * Binds the course overview fragment layout: inflate builds the view tree, bind wraps it, and the
 * private constructor resolves every view through require. require throws a NullPointerException
 * naming the first absent id, so a built binding never holds a missing view. Some fields are
 * second names for a view already bound, so both names point to one object. Included sections are
 * wrapped in nested holder classes. The constructor finds each section's container anywhere in the
 * tree, then the holder resolves its children inside that container only, which lets three
 * containers reuse InstallmentRow and its ids.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import app.ui.views.ExpandableTextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import co.alicia.zedi.R;

/** Views of layout/fragment_course_overview.xml; a view the code reads under two names is held under both. */
public final class CourseOverviewBinding {
    /**
     * Cast from the inflated root before any lookup, so a root of another type fails with
     * ClassCastException ahead of any missing-id error; getRoot returns this same object.
     */
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * Typed as plain View, so any widget carrying this id passes the lookup.
     */
    @NonNull
    public final View shimmerPlaceholder;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Same object as swipeRefreshLayout, assigned from it rather than looked up, so refreshing
     * state or listeners set through either name act on the one widget.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout scrollBody;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final LinearLayout layoutCourseOverview;
    @NonNull
    public final FrameLayout flThumbnail;
    @NonNull
    public final ImageView ivCourseThumbnail;
    @NonNull
    public final TextView tvThumbnailName;
    @NonNull
    public final ImageView ivFeatured;
    @NonNull
    public final ViewFlipper bannerView;
    @NonNull
    public final LinearLayout layoutLabel;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final LinearLayout llSamplingLabel;
    @NonNull
    public final TextView tvSamplingLabel;
    @NonNull
    public final TextView tvCourseName;
    /**
     * Second name for tvCourseName; both refer to the tv_course_name view.
     */
    @NonNull
    public final TextView courseName;
    @NonNull
    public final TextView tvCategories;
    @NonNull
    public final LinearLayout llLikesRow;
    @NonNull
    public final ImageView ivLikes;
    @NonNull
    public final TextView tvLikes;
    @NonNull
    public final LinearLayout llImportInfo;
    @NonNull
    public final TextView tvImportInfo;
    @NonNull
    public final LinearLayout llAvailableOnWeb;
    @NonNull
    public final TextView tvAvailableOnWeb;
    @NonNull
    public final LinearLayout llDuration;
    @NonNull
    public final TextView tvDurationLabel;
    @NonNull
    public final TextView tvDurationValue;
    @NonNull
    public final ExpandableTextView tvDescription;
    /**
     * Alias of tvDescription; it holds the same ExpandableTextView.
     */
    @NonNull
    public final ExpandableTextView descriptionView;
    @NonNull
    public final TextView tvReadMore;
    /**
     * Alias of tvReadMore, the tv_read_more view.
     */
    @NonNull
    public final TextView readMoreText;
    @NonNull
    public final LinearLayout llAlert;
    @NonNull
    public final TextView tvAlert;
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvShareOptions;
    @NonNull
    public final LinearLayout llShareDefault;
    @NonNull
    public final TextView tvShareDefault;
    @NonNull
    public final TextView tvShareStatus;
    @NonNull
    public final LinearLayout layoutCourseContent;
    @NonNull
    public final TextView tvCourseContentTitle;
    @NonNull
    public final TextView tvCourseContentSubtitle;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llVideos;
    @NonNull
    public final TextView tvVideos;
    @NonNull
    public final LinearLayout llFiles;
    @NonNull
    public final TextView tvFiles;
    @NonNull
    public final LinearLayout llTests;
    @NonNull
    public final TextView tvTests;
    @NonNull
    public final View dividerCourseContent;
    @NonNull
    public final LinearLayout llFreeContentHeader;
    @NonNull
    public final TextView tvFreeContentTitle;
    @NonNull
    public final ImageView ivFreeContentDropDown;
    @NonNull
    public final RecyclerView rvFreeContent;
    /**
     * Same RecyclerView as rvFreeContent, so setting an adapter through one name replaces the
     * adapter seen through the other.
     */
    @NonNull
    public final RecyclerView freeContentRecyclerView;
    @NonNull
    public final TextView tvViewAllFreeContent;
    /**
     * Alias of tvViewAllFreeContent.
     */
    @NonNull
    public final TextView viewAllTextView;
    @NonNull
    public final LinearLayout llRestrictions;
    @NonNull
    public final TextView tvRestrictions;
    @NonNull
    public final LinearLayout llVideoDisclaimer;
    @NonNull
    public final TextView tvVideoDisclaimer;
    @NonNull
    public final LinearLayout layoutCardData;
    @NonNull
    public final RecyclerView mRvCoursesForYou;
    @NonNull
    public final View viewCertificate;
    @NonNull
    public final TextView tvAddressAction;
    @NonNull
    public final LinearLayout llStateSelection;
    @NonNull
    public final TextView tvStateSelection;
    /**
     * Bound to the tv_state_selection view, the same object as tvStateSelection; this binding
     * looks up no separate view for it.
     */
    @NonNull
    public final TextView tvPurchasingIn;
    @NonNull
    public final View viewInstallmentsDivider;
    @NonNull
    public final View viewCreatorInstallmentsDivider;
    @NonNull
    public final LinearLayout llCoowners;
    @NonNull
    public final TextView tvCoownerHeader;
    @NonNull
    public final ImageView ivCoownerNew;
    @NonNull
    public final RecyclerView rvFaculties;
    @NonNull
    public final TextView tvViewAllFaculties;
    @NonNull
    public final View viewCoownersDivider;
    @NonNull
    public final LinearLayout llCreatedBy;
    @NonNull
    public final TextView tvCreatorName;
    @NonNull
    public final TextView tvCreatorInstitute;
    @NonNull
    public final TextView tvCreatorPhone;
    @NonNull
    public final TextView tvPermissions;
    @NonNull
    public final View viewCreatedByDivider;
    @NonNull
    public final LinearLayout llChat;
    @NonNull
    public final Button btnChat;
    @NonNull
    public final LinearLayout llSingleValidity;
    @NonNull
    public final TextView tvSingleValidity;
    @NonNull
    public final RecyclerView rvMultipleValidity;
    @NonNull
    public final LinearLayout layoutCoupons;
    @NonNull
    public final LinearLayout layoutCouponsHeader;
    @NonNull
    public final TextView tvCouponsHeader;
    @NonNull
    public final LinearLayout layoutCouponLabel;
    /**
     * Alias of layoutCouponLabel under the ll prefix; both hold the layout_coupon_label view.
     */
    @NonNull
    public final LinearLayout llCouponLabel;
    @NonNull
    public final ImageView ivCouponLabel;
    @NonNull
    public final TextView tvCouponLabel;
    @NonNull
    public final TextView tvCouponLink;
    @NonNull
    public final TextView tvApplyCoupon;
    @NonNull
    public final TextView tvSecondaryText;
    @NonNull
    public final TextView tvHyperLink;
    @NonNull
    public final LinearLayout llApplyCoupon;
    @NonNull
    public final TextView tvApplyCouponHint;
    @NonNull
    public final LinearLayout llPriceDetails;
    /**
     * Holds ll_price_details, the same view as llPriceDetails.
     */
    @NonNull
    public final LinearLayout layoutPriceDetails;
    @NonNull
    public final LinearLayout llPrice;
    /**
     * Holds ll_price, the same view as llPrice.
     */
    @NonNull
    public final LinearLayout layoutDefaultPrice;
    @NonNull
    public final TextView tvCoursePrice;
    @NonNull
    public final LinearLayout llDiscount;
    @NonNull
    public final TextView tvDiscount;
    @NonNull
    public final LinearLayout llHandlingCharges;
    @NonNull
    public final TextView tvHandlingCharges;
    @NonNull
    public final LinearLayout llTotalAmount;
    @NonNull
    public final TextView tvPayLabel;
    @NonNull
    public final TextView tvTotalAmount;
    @NonNull
    public final RecyclerView rvCoupons;
    @NonNull
    public final LinearLayout llCouponTotal;
    @NonNull
    public final TextView tvTotalLabel;
    @NonNull
    public final TextView tvTotalValue;
    @NonNull
    public final TextView tvPriceInfo;
    @NonNull
    public final TextView tvTnc;
    @NonNull
    public final LinearLayout layoutGuestPrice;
    @NonNull
    public final TextView tvPriceLabel;
    @NonNull
    public final TextView tvPriceValue;
    @NonNull
    public final LinearLayout llResalePrice;
    @NonNull
    public final TextView tvResalePriceLabel;
    @NonNull
    public final TextView tvResellerMinPrice;
    @NonNull
    public final TextView tvResellerShare;
    @NonNull
    public final LinearLayout llResaleDescription;
    @NonNull
    public final TextView tvResaleDescription;
    @NonNull
    public final LinearLayout llResalePriceDetails;
    @NonNull
    public final TextView tvResaleCoursePrice;
    @NonNull
    public final LinearLayout llResaleDiscount;
    @NonNull
    public final TextView tvResaleDiscount;
    @NonNull
    public final CheckBox cbResaleTnc;
    /**
     * Same checkbox as cbResaleTnc, so the checked state read through either name is identical.
     */
    @NonNull
    public final CheckBox agreeTermsCheckBox;
    @NonNull
    public final LinearLayout llPaymentSummary;
    @NonNull
    public final TextView tvPaidAmount;
    @NonNull
    public final TextView tvReceiptDate;
    @NonNull
    public final LinearLayout llReceipt;
    @NonNull
    public final TextView tvReceipt;
    @NonNull
    public final LinearLayout llStudentActions;
    @NonNull
    public final LinearLayout llLike;
    /**
     * Alias of llLike.
     */
    @NonNull
    public final LinearLayout llLikeCourse;
    @NonNull
    public final TextView tvLike;
    /**
     * Alias of tvLike.
     */
    @NonNull
    public final TextView tvLikeCourse;
    @NonNull
    public final LinearLayout llCreatorActions;
    @NonNull
    public final LinearLayout llRecommend;
    @NonNull
    public final TextView tvRecommend;
    @NonNull
    public final LinearLayout llManage;
    @NonNull
    public final TextView tvManage;
    @NonNull
    public final LinearLayout layoutSubmit;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final LinearLayout layoutDefaultButtons;
    @NonNull
    public final LinearLayout llBuy;
    @NonNull
    public final Button btnBuy;
    @NonNull
    public final Button btnPurchase;
    @NonNull
    public final Button btnDownload;
    @NonNull
    public final SearchView searchView;
    /**
     * The remaining fields are section holders rather than views. A section's views are reached
     * through its holder, for example layoutGoLive.llGoLive.
     */
    @NonNull
    public final LiveGo layoutGoLive;
    @NonNull
    public final LiveCard layoutLiveCard;
    @NonNull
    public final LiveHeader layoutLiveHeader;
    @NonNull
    public final UpcomingLive layoutUpcomingLive;
    @NonNull
    public final Bundles layoutBundles;
    /**
     * Holds the Certificate holder, whose own llCertificate field is the container view, so the
     * container is reached as llCertificate.llCertificate.
     */
    @NonNull
    public final Certificate llCertificate;
    @NonNull
    public final PhysicalShipment layoutPhysicalShipment;
    @NonNull
    public final ShipmentAddress layoutShipmentAddress;
    @NonNull
    public final Address layoutAddress;
    /**
     * Three fields share InstallmentRow, each wrapping a different container, so their ivIcon,
     * tvHeading, tvText and ivArrow are separate views.
     */
    @NonNull
    public final InstallmentRow layoutInstallmentEmblem;
    @NonNull
    public final InstallmentRow layoutInstallments;
    @NonNull
    public final InstallmentRow layoutCreatorInstallments;
    @NonNull
    public final PaidInstallments layoutPaidInstallments;
    @NonNull
    public final EmptyState layoutEmptyState;

    /**
     * Resolves views in declaration order. The first absent id throws NullPointerException, and no
     * binding is returned.
     */
    private CourseOverviewBinding(@NonNull View rootView) {
        this.root = (FrameLayout) rootView;
        // The first require call. T is inferred as ShimmerFrameLayout from the field, so no
        // explicit cast is written.
        this.shimmerLayout = require(rootView, R.id.shimmer_layout, "shimmer_layout");
        this.shimmerPlaceholder = require(rootView, R.id.shimmer_placeholder, "shimmer_placeholder");
        this.swipeRefreshLayout = require(rootView, R.id.swipe_refresh_layout, "swipe_refresh_layout");
        // Assigned from the field resolved on the line above, so this line must stay after that
        // lookup.
        this.swipeRefresh = this.swipeRefreshLayout;
        this.scrollView = require(rootView, R.id.scroll_view, "scroll_view");
        this.scrollBody = require(rootView, R.id.scroll_body, "scroll_body");
        this.layoutContent = require(rootView, R.id.layout_content, "layout_content");
        this.layoutCourseOverview = require(rootView, R.id.layout_course_overview, "layout_course_overview");
        this.flThumbnail = require(rootView, R.id.fl_thumbnail, "fl_thumbnail");
        this.ivCourseThumbnail = require(rootView, R.id.iv_course_thumbnail, "iv_course_thumbnail");
        this.tvThumbnailName = require(rootView, R.id.tv_thumbnail_name, "tv_thumbnail_name");
        this.ivFeatured = require(rootView, R.id.iv_featured, "iv_featured");
        this.bannerView = require(rootView, R.id.banner_view, "banner_view");
        this.layoutLabel = require(rootView, R.id.layout_label, "layout_label");
        this.tvLabel = require(rootView, R.id.tv_label, "tv_label");
        this.llSamplingLabel = require(rootView, R.id.ll_sampling_label, "ll_sampling_label");
        this.tvSamplingLabel = require(rootView, R.id.tv_sampling_label, "tv_sampling_label");
        this.tvCourseName = require(rootView, R.id.tv_course_name, "tv_course_name");
        this.courseName = this.tvCourseName;
        this.tvCategories = require(rootView, R.id.tv_categories, "tv_categories");
        this.llLikesRow = require(rootView, R.id.ll_likes_row, "ll_likes_row");
        this.ivLikes = require(rootView, R.id.iv_likes, "iv_likes");
        this.tvLikes = require(rootView, R.id.tv_likes, "tv_likes");
        this.llImportInfo = require(rootView, R.id.ll_import_info, "ll_import_info");
        this.tvImportInfo = require(rootView, R.id.tv_import_info, "tv_import_info");
        this.llAvailableOnWeb = require(rootView, R.id.ll_available_on_web, "ll_available_on_web");
        this.tvAvailableOnWeb = require(rootView, R.id.tv_available_on_web, "tv_available_on_web");
        this.llDuration = require(rootView, R.id.ll_duration, "ll_duration");
        this.tvDurationLabel = require(rootView, R.id.tv_duration_label, "tv_duration_label");
        this.tvDurationValue = require(rootView, R.id.tv_duration_value, "tv_duration_value");
        // If tv_description holds a plain TextView, this ExpandableTextView assignment throws
        // ClassCastException here, rather than the missing-view error.
        this.tvDescription = require(rootView, R.id.tv_description, "tv_description");
        this.descriptionView = this.tvDescription;
        this.tvReadMore = require(rootView, R.id.tv_read_more, "tv_read_more");
        this.readMoreText = this.tvReadMore;
        this.llAlert = require(rootView, R.id.ll_alert, "ll_alert");
        this.tvAlert = require(rootView, R.id.tv_alert, "tv_alert");
        this.llShare = require(rootView, R.id.ll_share, "ll_share");
        this.tvShare = require(rootView, R.id.tv_share, "tv_share");
        this.tvShareOptions = require(rootView, R.id.tv_share_options, "tv_share_options");
        this.llShareDefault = require(rootView, R.id.ll_share_default, "ll_share_default");
        this.tvShareDefault = require(rootView, R.id.tv_share_default, "tv_share_default");
        this.tvShareStatus = require(rootView, R.id.tv_share_status, "tv_share_status");
        this.layoutCourseContent = require(rootView, R.id.layout_course_content, "layout_course_content");
        this.tvCourseContentTitle = require(rootView, R.id.tv_course_content_title, "tv_course_content_title");
        this.tvCourseContentSubtitle = require(rootView, R.id.tv_course_content_subtitle, "tv_course_content_subtitle");
        this.llContent = require(rootView, R.id.ll_content, "ll_content");
        this.llVideos = require(rootView, R.id.ll_videos, "ll_videos");
        this.tvVideos = require(rootView, R.id.tv_videos, "tv_videos");
        this.llFiles = require(rootView, R.id.ll_files, "ll_files");
        this.tvFiles = require(rootView, R.id.tv_files, "tv_files");
        this.llTests = require(rootView, R.id.ll_tests, "ll_tests");
        this.tvTests = require(rootView, R.id.tv_tests, "tv_tests");
        this.dividerCourseContent = require(rootView, R.id.divider_course_content, "divider_course_content");
        this.llFreeContentHeader = require(rootView, R.id.ll_free_content_header, "ll_free_content_header");
        this.tvFreeContentTitle = require(rootView, R.id.tv_free_content_title, "tv_free_content_title");
        this.ivFreeContentDropDown = require(rootView, R.id.iv_free_content_drop_down, "iv_free_content_drop_down");
        this.rvFreeContent = require(rootView, R.id.rv_free_content, "rv_free_content");
        this.freeContentRecyclerView = this.rvFreeContent;
        this.tvViewAllFreeContent = require(rootView, R.id.tv_view_all_free_content, "tv_view_all_free_content");
        this.viewAllTextView = this.tvViewAllFreeContent;
        this.llRestrictions = require(rootView, R.id.ll_restrictions, "ll_restrictions");
        this.tvRestrictions = require(rootView, R.id.tv_restrictions, "tv_restrictions");
        this.llVideoDisclaimer = require(rootView, R.id.ll_video_disclaimer, "ll_video_disclaimer");
        this.tvVideoDisclaimer = require(rootView, R.id.tv_video_disclaimer, "tv_video_disclaimer");
        this.layoutCardData = require(rootView, R.id.layout_card_data, "layout_card_data");
        this.mRvCoursesForYou = require(rootView, R.id.m_rv_courses_for_you, "m_rv_courses_for_you");
        this.viewCertificate = require(rootView, R.id.view_certificate, "view_certificate");
        this.tvAddressAction = require(rootView, R.id.tv_address_action, "tv_address_action");
        this.llStateSelection = require(rootView, R.id.ll_state_selection, "ll_state_selection");
        this.tvStateSelection = require(rootView, R.id.tv_state_selection, "tv_state_selection");
        this.tvPurchasingIn = this.tvStateSelection;
        this.viewInstallmentsDivider = require(rootView, R.id.view_installments_divider, "view_installments_divider");
        this.viewCreatorInstallmentsDivider = require(rootView, R.id.view_creator_installments_divider, "view_creator_installments_divider");
        this.llCoowners = require(rootView, R.id.ll_coowners, "ll_coowners");
        this.tvCoownerHeader = require(rootView, R.id.tv_coowner_header, "tv_coowner_header");
        this.ivCoownerNew = require(rootView, R.id.iv_coowner_new, "iv_coowner_new");
        this.rvFaculties = require(rootView, R.id.rv_faculties, "rv_faculties");
        this.tvViewAllFaculties = require(rootView, R.id.tv_view_all_faculties, "tv_view_all_faculties");
        this.viewCoownersDivider = require(rootView, R.id.view_coowners_divider, "view_coowners_divider");
        this.llCreatedBy = require(rootView, R.id.ll_created_by, "ll_created_by");
        this.tvCreatorName = require(rootView, R.id.tv_creator_name, "tv_creator_name");
        this.tvCreatorInstitute = require(rootView, R.id.tv_creator_institute, "tv_creator_institute");
        this.tvCreatorPhone = require(rootView, R.id.tv_creator_phone, "tv_creator_phone");
        this.tvPermissions = require(rootView, R.id.tv_permissions, "tv_permissions");
        this.viewCreatedByDivider = require(rootView, R.id.view_created_by_divider, "view_created_by_divider");
        this.llChat = require(rootView, R.id.ll_chat, "ll_chat");
        this.btnChat = require(rootView, R.id.btn_chat, "btn_chat");
        this.llSingleValidity = require(rootView, R.id.ll_single_validity, "ll_single_validity");
        this.tvSingleValidity = require(rootView, R.id.tv_single_validity, "tv_single_validity");
        this.rvMultipleValidity = require(rootView, R.id.rv_multiple_validity, "rv_multiple_validity");
        this.layoutCoupons = require(rootView, R.id.layout_coupons, "layout_coupons");
        this.layoutCouponsHeader = require(rootView, R.id.layout_coupons_header, "layout_coupons_header");
        this.tvCouponsHeader = require(rootView, R.id.tv_coupons_header, "tv_coupons_header");
        this.layoutCouponLabel = require(rootView, R.id.layout_coupon_label, "layout_coupon_label");
        // Here the alias takes the ll name and the looked-up field the layout name, the reverse of
        // the llPriceDetails and layoutPriceDetails pair below.
        this.llCouponLabel = this.layoutCouponLabel;
        this.ivCouponLabel = require(rootView, R.id.iv_coupon_label, "iv_coupon_label");
        this.tvCouponLabel = require(rootView, R.id.tv_coupon_label, "tv_coupon_label");
        this.tvCouponLink = require(rootView, R.id.tv_coupon_link, "tv_coupon_link");
        this.tvApplyCoupon = require(rootView, R.id.tv_apply_coupon, "tv_apply_coupon");
        this.tvSecondaryText = require(rootView, R.id.tv_secondary_text, "tv_secondary_text");
        this.tvHyperLink = require(rootView, R.id.tv_hyper_link, "tv_hyper_link");
        this.llApplyCoupon = require(rootView, R.id.ll_apply_coupon, "ll_apply_coupon");
        this.tvApplyCouponHint = require(rootView, R.id.tv_apply_coupon_hint, "tv_apply_coupon_hint");
        this.llPriceDetails = require(rootView, R.id.ll_price_details, "ll_price_details");
        this.layoutPriceDetails = this.llPriceDetails;
        this.llPrice = require(rootView, R.id.ll_price, "ll_price");
        this.layoutDefaultPrice = this.llPrice;
        this.tvCoursePrice = require(rootView, R.id.tv_course_price, "tv_course_price");
        this.llDiscount = require(rootView, R.id.ll_discount, "ll_discount");
        this.tvDiscount = require(rootView, R.id.tv_discount, "tv_discount");
        this.llHandlingCharges = require(rootView, R.id.ll_handling_charges, "ll_handling_charges");
        this.tvHandlingCharges = require(rootView, R.id.tv_handling_charges, "tv_handling_charges");
        this.llTotalAmount = require(rootView, R.id.ll_total_amount, "ll_total_amount");
        this.tvPayLabel = require(rootView, R.id.tv_pay_label, "tv_pay_label");
        this.tvTotalAmount = require(rootView, R.id.tv_total_amount, "tv_total_amount");
        this.rvCoupons = require(rootView, R.id.rv_coupons, "rv_coupons");
        this.llCouponTotal = require(rootView, R.id.ll_coupon_total, "ll_coupon_total");
        this.tvTotalLabel = require(rootView, R.id.tv_total_label, "tv_total_label");
        this.tvTotalValue = require(rootView, R.id.tv_total_value, "tv_total_value");
        this.tvPriceInfo = require(rootView, R.id.tv_price_info, "tv_price_info");
        this.tvTnc = require(rootView, R.id.tv_tnc, "tv_tnc");
        this.layoutGuestPrice = require(rootView, R.id.layout_guest_price, "layout_guest_price");
        this.tvPriceLabel = require(rootView, R.id.tv_price_label, "tv_price_label");
        this.tvPriceValue = require(rootView, R.id.tv_price_value, "tv_price_value");
        this.llResalePrice = require(rootView, R.id.ll_resale_price, "ll_resale_price");
        this.tvResalePriceLabel = require(rootView, R.id.tv_resale_price_label, "tv_resale_price_label");
        this.tvResellerMinPrice = require(rootView, R.id.tv_reseller_min_price, "tv_reseller_min_price");
        this.tvResellerShare = require(rootView, R.id.tv_reseller_share, "tv_reseller_share");
        this.llResaleDescription = require(rootView, R.id.ll_resale_description, "ll_resale_description");
        this.tvResaleDescription = require(rootView, R.id.tv_resale_description, "tv_resale_description");
        this.llResalePriceDetails = require(rootView, R.id.ll_resale_price_details, "ll_resale_price_details");
        this.tvResaleCoursePrice = require(rootView, R.id.tv_resale_course_price, "tv_resale_course_price");
        this.llResaleDiscount = require(rootView, R.id.ll_resale_discount, "ll_resale_discount");
        this.tvResaleDiscount = require(rootView, R.id.tv_resale_discount, "tv_resale_discount");
        this.cbResaleTnc = require(rootView, R.id.cb_resale_tnc, "cb_resale_tnc");
        this.agreeTermsCheckBox = this.cbResaleTnc;
        this.llPaymentSummary = require(rootView, R.id.ll_payment_summary, "ll_payment_summary");
        this.tvPaidAmount = require(rootView, R.id.tv_paid_amount, "tv_paid_amount");
        this.tvReceiptDate = require(rootView, R.id.tv_receipt_date, "tv_receipt_date");
        this.llReceipt = require(rootView, R.id.ll_receipt, "ll_receipt");
        this.tvReceipt = require(rootView, R.id.tv_receipt, "tv_receipt");
        this.llStudentActions = require(rootView, R.id.ll_student_actions, "ll_student_actions");
        this.llLike = require(rootView, R.id.ll_like, "ll_like");
        this.llLikeCourse = this.llLike;
        this.tvLike = require(rootView, R.id.tv_like, "tv_like");
        this.tvLikeCourse = this.tvLike;
        this.llCreatorActions = require(rootView, R.id.ll_creator_actions, "ll_creator_actions");
        this.llRecommend = require(rootView, R.id.ll_recommend, "ll_recommend");
        this.tvRecommend = require(rootView, R.id.tv_recommend, "tv_recommend");
        this.llManage = require(rootView, R.id.ll_manage, "ll_manage");
        this.tvManage = require(rootView, R.id.tv_manage, "tv_manage");
        this.layoutSubmit = require(rootView, R.id.layout_submit, "layout_submit");
        this.btnSubmit = require(rootView, R.id.btn_submit, "btn_submit");
        this.layoutDefaultButtons = require(rootView, R.id.layout_default_buttons, "layout_default_buttons");
        this.llBuy = require(rootView, R.id.ll_buy, "ll_buy");
        this.btnBuy = require(rootView, R.id.btn_buy, "btn_buy");
        this.btnPurchase = require(rootView, R.id.btn_purchase, "btn_purchase");
        this.btnDownload = require(rootView, R.id.btn_download, "btn_download");
        // search_view must be the androidx appcompat SearchView imported above, not the framework
        // widget, or the assignment fails with ClassCastException.
        this.searchView = require(rootView, R.id.search_view, "search_view");
        // Each section container is first found anywhere under rootView. Its holder then searches
        // only that container, so a holder's ids cannot match views in other sections.
        this.layoutGoLive = new LiveGo(require(rootView, R.id.ll_go_live, "ll_go_live"));
        this.layoutLiveCard = new LiveCard(require(rootView, R.id.layout_live_card, "layout_live_card"));
        this.layoutLiveHeader = new LiveHeader(require(rootView, R.id.layout_live_header, "layout_live_header"));
        this.layoutUpcomingLive = new UpcomingLive(require(rootView, R.id.ll_upcoming_live, "ll_upcoming_live"));
        this.layoutBundles = new Bundles(require(rootView, R.id.ll_bundles, "ll_bundles"));
        this.llCertificate = new Certificate(require(rootView, R.id.ll_certificate, "ll_certificate"));
        this.layoutPhysicalShipment = new PhysicalShipment(require(rootView, R.id.ll_physical_shipment, "ll_physical_shipment"));
        this.layoutShipmentAddress = new ShipmentAddress(require(rootView, R.id.ll_shipment_address, "ll_shipment_address"));
        this.layoutAddress = new Address(require(rootView, R.id.layout_address, "layout_address"));
        // These three lookups differ only in container id. A missing container throws before the
        // holder is built. If layout_installments exists but lacks tv_heading, the error names
        // tv_heading from inside InstallmentRow.
        this.layoutInstallmentEmblem = new InstallmentRow(require(rootView, R.id.layout_installment_emblem, "layout_installment_emblem"));
        this.layoutInstallments = new InstallmentRow(require(rootView, R.id.layout_installments, "layout_installments"));
        this.layoutCreatorInstallments = new InstallmentRow(require(rootView, R.id.layout_creator_installments, "layout_creator_installments"));
        this.layoutPaidInstallments = new PaidInstallments(require(rootView, R.id.ll_paid_installments, "ll_paid_installments"));
        // Last lookup; once it passes, every required view and every section child has been found.
        this.layoutEmptyState = new EmptyState(require(rootView, R.id.ll_empty_state, "ll_empty_state"));
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not applied; the caller
     * attaches the returned root.
     */
    @NonNull
    public static CourseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CourseOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. The view is added to parent only when attachToParent is
        // true and parent is non-null, then bound whether or not it was added.
        View view = inflater.inflate(R.layout.fragment_course_overview, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Accepts any already-inflated tree. The tree must have a FrameLayout root and every required
     * id, or construction throws.
     */
    @NonNull
    public static CourseOverviewBinding bind(@NonNull View rootView) {
        return new CourseOverviewBinding(rootView);
    }

    /** The views of the layout go live section. */
    public static final class LiveGo {
        /**
         * Keeps only the container, cast to LinearLayout; no children are looked up.
         */
        @NonNull
        public final LinearLayout llGoLive;

        LiveGo(@NonNull View container) {
            this.llGoLive = (LinearLayout) container;
        }
    }

    /** The views of the layout live card section. */
    public static final class LiveCard {
        @NonNull
        public final LinearLayout liveCardContainer;
        @NonNull
        public final LinearLayout cardLive;

        /**
         * Keeps two views found inside the container but not the container itself. findViewById
         * also matches the container if it carries one of these ids.
         */
        LiveCard(@NonNull View container) {
            this.liveCardContainer = require(container, R.id.live_card_container, "live_card_container");
            this.cardLive = require(container, R.id.card_live, "card_live");
        }
    }

    /** The views of the layout live header section. */
    public static final class LiveHeader {
        @NonNull
        public final Button btnLiveAction;

        /**
         * Only the action button is kept; the container serves just as the search scope.
         */
        LiveHeader(@NonNull View container) {
            this.btnLiveAction = require(container, R.id.btn_live_action, "btn_live_action");
        }
    }

    /** The views of the layout upcoming live section. */
    public static final class UpcomingLive {
        @NonNull
        public final LinearLayout llUpcomingLive;
        @NonNull
        public final TextView tvUpcomingTitle;
        @NonNull
        public final TextView tvUpcomingSubtitle;
        @NonNull
        public final TextView tvViewAll;
        @NonNull
        public final TabLayout tabLayout;
        @NonNull
        public final ViewPager viewPager;

        /**
         * The container is cast to LinearLayout and kept. The title, subtitle, view-all text, tab
         * layout and pager must all exist inside it.
         */
        UpcomingLive(@NonNull View container) {
            this.llUpcomingLive = (LinearLayout) container;
            this.tvUpcomingTitle = require(container, R.id.tv_upcoming_title, "tv_upcoming_title");
            this.tvUpcomingSubtitle = require(container, R.id.tv_upcoming_subtitle, "tv_upcoming_subtitle");
            this.tvViewAll = require(container, R.id.tv_view_all, "tv_view_all");
            this.tabLayout = require(container, R.id.tab_layout, "tab_layout");
            this.viewPager = require(container, R.id.view_pager, "view_pager");
        }
    }

    /** The views of the layout bundles section. */
    public static final class Bundles {
        @NonNull
        public final LinearLayout llBundles;
        @NonNull
        public final RecyclerView rvBundles;

        /**
         * The RecyclerView must lie inside ll_bundles; one elsewhere in the tree is not found.
         */
        Bundles(@NonNull View container) {
            this.llBundles = (LinearLayout) container;
            this.rvBundles = require(container, R.id.rv_bundles, "rv_bundles");
        }
    }

    /** The views of the ll certificate section. */
    public static final class Certificate {
        @NonNull
        public final LinearLayout llCertificate;
        @NonNull
        public final ImageView ivCertificate;
        @NonNull
        public final TextView tvCertificateTitle;
        @NonNull
        public final TextView tvCertificateSubtitle;
        @NonNull
        public final ImageView ivNext;

        /**
         * Certificate container and its two icons and two texts; a missing child throws with that
         * child's id.
         */
        Certificate(@NonNull View container) {
            this.llCertificate = (LinearLayout) container;
            this.ivCertificate = require(container, R.id.iv_certificate, "iv_certificate");
            this.tvCertificateTitle = require(container, R.id.tv_certificate_title, "tv_certificate_title");
            this.tvCertificateSubtitle = require(container, R.id.tv_certificate_subtitle, "tv_certificate_subtitle");
            this.ivNext = require(container, R.id.iv_next, "iv_next");
        }
    }

    /** The views of the layout physical shipment section. */
    public static final class PhysicalShipment {
        @NonNull
        public final LinearLayout llPhysicalShipment;
        @NonNull
        public final ImageView ivShipmentIcon;
        @NonNull
        public final TextView tvShipmentText;
        @NonNull
        public final TextView tvTentativeDelivery;

        /**
         * The container is cast to LinearLayout. The icon, shipment text and tentative delivery
         * text are required within it.
         */
        PhysicalShipment(@NonNull View container) {
            this.llPhysicalShipment = (LinearLayout) container;
            this.ivShipmentIcon = require(container, R.id.iv_shipment_icon, "iv_shipment_icon");
            this.tvShipmentText = require(container, R.id.tv_shipment_text, "tv_shipment_text");
            this.tvTentativeDelivery = require(container, R.id.tv_tentative_delivery, "tv_tentative_delivery");
        }
    }

    /** The views of the layout shipment address section. */
    public static final class ShipmentAddress {
        @NonNull
        public final LinearLayout llShipmentAddress;
        @NonNull
        public final TextView tvPhoneNumber;
        @NonNull
        public final TextView tvAddress;
        @NonNull
        public final TextView tvChangeAddress;

        /**
         * The phone, address and change-address texts must sit inside ll_shipment_address.
         */
        ShipmentAddress(@NonNull View container) {
            this.llShipmentAddress = (LinearLayout) container;
            this.tvPhoneNumber = require(container, R.id.tv_phone_number, "tv_phone_number");
            this.tvAddress = require(container, R.id.tv_address, "tv_address");
            this.tvChangeAddress = require(container, R.id.tv_change_address, "tv_change_address");
        }
    }

    /** The views of the layout address section. */
    public static final class Address {
        @NonNull
        public final TextView tvEdit;

        /**
         * Only tv_edit is kept; the layout_address container itself is not stored.
         */
        Address(@NonNull View container) {
            this.tvEdit = require(container, R.id.tv_edit, "tv_edit");
        }
    }

    /** The views of the layout installment emblem section. */
    public static final class InstallmentRow {
        @NonNull
        public final LinearLayout llItem;
        @NonNull
        public final ImageView ivIcon;
        @NonNull
        public final TextView tvHeading;
        @NonNull
        public final TextView tvText;
        @NonNull
        public final ImageView ivArrow;

        /**
         * Shared by three containers. Each instance searches only the container it is given, so
         * the same ids resolve to that container's own copies.
         */
        InstallmentRow(@NonNull View container) {
            this.llItem = (LinearLayout) container;
            this.ivIcon = require(container, R.id.iv_icon, "iv_icon");
            this.tvHeading = require(container, R.id.tv_heading, "tv_heading");
            this.tvText = require(container, R.id.tv_text, "tv_text");
            this.ivArrow = require(container, R.id.iv_arrow, "iv_arrow");
        }
    }

    /** The views of the layout paid installments section. */
    public static final class PaidInstallments {
        @NonNull
        public final LinearLayout llPaidInstallments;
        @NonNull
        public final LinearLayout llFirstInfo;
        @NonNull
        public final TextView tvFirstKey;
        @NonNull
        public final TextView tvFirstValue;
        @NonNull
        public final LinearLayout llSecondInfo;
        @NonNull
        public final TextView tvSecondKey;
        @NonNull
        public final TextView tvSecondValue;
        @NonNull
        public final LinearLayout llThirdInfo;
        @NonNull
        public final TextView tvThirdKey;
        @NonNull
        public final TextView tvThirdValue;
        @NonNull
        public final LinearLayout llAction;
        @NonNull
        public final TextView tvAction;

        /**
         * Resolves three key and value rows and an action row. All eleven views are required and
         * checked in the order listed.
         */
        PaidInstallments(@NonNull View container) {
            this.llPaidInstallments = (LinearLayout) container;
            this.llFirstInfo = require(container, R.id.ll_first_info, "ll_first_info");
            this.tvFirstKey = require(container, R.id.tv_first_key, "tv_first_key");
            this.tvFirstValue = require(container, R.id.tv_first_value, "tv_first_value");
            this.llSecondInfo = require(container, R.id.ll_second_info, "ll_second_info");
            this.tvSecondKey = require(container, R.id.tv_second_key, "tv_second_key");
            this.tvSecondValue = require(container, R.id.tv_second_value, "tv_second_value");
            this.llThirdInfo = require(container, R.id.ll_third_info, "ll_third_info");
            this.tvThirdKey = require(container, R.id.tv_third_key, "tv_third_key");
            this.tvThirdValue = require(container, R.id.tv_third_value, "tv_third_value");
            this.llAction = require(container, R.id.ll_action, "ll_action");
            this.tvAction = require(container, R.id.tv_action, "tv_action");
        }
    }

    /** The views of the layout empty state section. */
    public static final class EmptyState {
        @NonNull
        public final LinearLayout llEmptyState;
        @NonNull
        public final LinearLayout llNoContent;
        @NonNull
        public final TextView tvMessage;

        /**
         * The container is cast to LinearLayout; ll_no_content and tv_message must be inside it.
         */
        EmptyState(@NonNull View container) {
            this.llEmptyState = (LinearLayout) container;
            this.llNoContent = require(container, R.id.ll_no_content, "ll_no_content");
            this.tvMessage = require(container, R.id.tv_message, "tv_message");
        }
    }

    /**
     * Shared lookup for the binding and its holders; T is inferred from the assignment target.
     */
    private static <T extends View> T require(@NonNull View parent, int id, String idName) {
        // findViewById's generic return is an unchecked cast, so a view of the wrong type passes
        // here. It throws ClassCastException where the caller stores it: if btn_chat were a
        // TextView, the store into btnChat fails.
        T view = parent.findViewById(id);
        if (view == null) {
            // Only an absent id is caught, and the message carries idName.
            throw new NullPointerException("Missing required view with ID: " + idName);
        }
        return view;
    }
}
