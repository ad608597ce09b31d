package co.valmera.app.utils

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int) = DimensionUtils.loadImage(this, url, placeholder)

fun TextView.applyTextColor(color: String?, fallback: String) = DimensionUtils.setTextColor(this, color, fallback)

/** The source type a player reports for content opened from an entity of this type. */
fun Int.toSourceType(): String = toString()
