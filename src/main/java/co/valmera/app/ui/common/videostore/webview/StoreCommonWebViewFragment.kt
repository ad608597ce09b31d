package co.valmera.app.ui.common.videostore.webview

import androidx.fragment.app.Fragment

/** Will be the store common web view screen part; for now an injection target of AppComponent. */
class StoreCommonWebViewFragment : Fragment()
