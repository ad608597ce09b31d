package co.valmera.app.ui.common.videostore.categoryListing

import co.valmera.app.ui.base.BaseActivity

/** Will be the category listing screen; for now an injection target of AppComponent. */
class CategoryListingActivity : BaseActivity()
