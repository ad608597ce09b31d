package co.valmera.app.utils

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL

/** Shows [placeholder], then the image at [url] once it has loaded (if it loads). */
fun ImageView.loadImage(url: String?, placeholder: Drawable?) {
    setImageDrawable(placeholder)
    loadImageUrl(url)
}

/** Shows the image at [url] once it has loaded; a blank url or a failed load leaves the view as it is. */
fun ImageView.loadImageUrl(url: String?) {
    if (url.isNullOrBlank()) return
    Observable.fromCallable { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ setImageBitmap(it) }, { })
}

/** Colours the text with [hex] ("#RRGGBB"), or [fallback] when it is missing or not a colour. */
fun TextView.setTextColorFromHex(hex: String?, fallback: String) {
    setTextColor(try {
        Color.parseColor(hex ?: fallback)
    } catch (e: IllegalArgumentException) {
        Color.parseColor(fallback)
    })
}
