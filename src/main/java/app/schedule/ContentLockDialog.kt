/*
 * Shows a bottom sheet with the time window of a content lock and a close button. The view is
 * inflated in onCreateView, which fills in the lock text straight away. The binding is cleared
 * again in onDestroyView.
 */
package app.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ContentLockBinding
import app.drawer2.BaseBottomSheetFragment
import app.ui.helpers.DateUtils2
import co.alicia.zedi.R

/** The no-argument form is for the system's recreation only: that copy has lost its times, so it closes at once. */
class ContentLockDialog(private val startTime: Long? = null, private val endTime: Long? = null) : BaseBottomSheetFragment() {
    private var _binding: ContentLockBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ContentLockBinding.inflate(inflater, container, false)
        updateLockTimes()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the binding does not outlive the destroyed view.
        _binding = null
    }

    private fun updateLockTimes() {
        binding.btnClose.setOnClickListener {
            onCloseClick(it)
        }

        // With no start time the text view keeps whatever the layout gives it; an end time without
        // a start time is never shown.
        if (startTime != null) {
            if (endTime != null) {
                // Generate time string
                val timeString = getString(R.string.content_lock_time, DateUtils2.formatDateAndTime(startTime), DateUtils2.formatDateAndTime(endTime))
                binding.tvLockTime.text = timeString
            } else {
                val timeString = getString(R.string.content_lock_only_start_time, DateUtils2.formatDateAndTime(startTime))
                binding.tvLockTime.text = timeString
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
