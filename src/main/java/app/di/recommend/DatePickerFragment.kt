package app.di.recommend

import androidx.fragment.app.DialogFragment

/** Will be the date picker; for now the view type of the recommendation presenter. */
open class DatePickerFragment : DialogFragment()
