/*
 * Shows a course's title, description, image, duration, resources and optional coupon offer during
 * a live session, using a LiveSessionViewModel shared with the host activity. Data arrives through
 * courseDetailsLiveData. The observer stores the course on the view model, and bindCourseDetails
 * then fills every view from that stored value. Loading state hides or shows the trial button and
 * sections for non-tutors. The binding is usable only between onCreateView and onDestroyView.
 */
package app.livechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alicia.zedi.R
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import com.bumptech.glide.Glide
import databinding.CourseDetailsFragmentBinding
import live.session.viewmodel.LiveSessionViewModel
import extensions.hide

class CourseDetailsFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window throws
     * a NullPointerException.
     */
    private var _binding: CourseDetailsFragmentBinding? = null
    private val binding get() = _binding!!
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment and LeaderboardFragment get the same view model
        // instance and LiveData.
        mLiveSessionViewModel =
            ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CourseDetailsFragmentBinding.inflate(inflater, container, false)
        // Listeners are attached before the view is returned because setupListeners reads binding,
        // which is assigned on the line above.
        setupListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop once the view is destroyed and
        // binding becomes null.
        observeCourseDetails()
        observeLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeCourseDetails() {
        mLiveSessionViewModel.courseDetailsLiveData.observe(viewLifecycleOwner) {
            // The course is stored first because bindCourseDetails reads every value from
            // mLiveSessionViewModel.courseDetails, not from its argument.
            mLiveSessionViewModel.courseDetails = it.data.course
            bindCourseDetails(it)
        }
    }

    private fun observeLoading() {
        mLiveSessionViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (isAdded) {
                // Tutors keep the full layout, so only non-tutor screens react to loading changes.
                if (mLiveSessionViewModel.isTutor) return@observe
                if (it) {
                    binding.trialButton.visibility = View.GONE
                    binding.sectionA.visibility = View.GONE
                    binding.sectionB.visibility = View.GONE
                    // Clearing the background resource removes the rounded drawable so the plain
                    // white color shows. The else branch puts the rounded drawable back.
                    binding.container.setBackgroundResource(0)
                    binding.container.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
                } else {
                    binding.trialButton.visibility = View.VISIBLE
                    binding.sectionA.visibility = View.VISIBLE
                    binding.sectionB.visibility = View.VISIBLE
                    binding.container.setBackgroundResource(R.drawable.less_rounded_corners)
                }
            }
        }
    }

    private fun bindCourseDetails(courseDetails: LiveSessionCourseDetails) {
        binding.apply {
            tvTitle.text = mLiveSessionViewModel.courseDetails?.details?.name
            tvDescription.text = mLiveSessionViewModel.courseDetails?.details?.description
            // Glide shows ic_default_placeholder_course while the image loads. The duration icon
            // below has no placeholder.
            mLiveSessionViewModel.courseDetails?.details?.imageUrl.let { url ->
                Glide.with(this@CourseDetailsFragment)
                    .load(url)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(ivImage)
            }

            // duration section
            mLiveSessionViewModel.courseDetails?.durationText?.iconUrl.let {
                Glide.with(this@CourseDetailsFragment)
                    .load(it)
                    .into(ivDurationIcon)
            }
            tvDurationHeading.text = mLiveSessionViewModel.courseDetails?.durationText?.heading
            tvDurationSubHeading.text = mLiveSessionViewModel.courseDetails?.durationText?.subHeading

            // resources section
            mLiveSessionViewModel.courseDetails?.resourseDataText?.iconUrl.let {
                Glide.with(this@CourseDetailsFragment)
                    .load(it)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(ivResourceIcon)
            }
            tvResourceHeading.text = mLiveSessionViewModel.courseDetails?.resourseDataText?.heading
            tvResourceSubHeading.text =
                mLiveSessionViewModel.courseDetails?.resourseDataText?.subHeading

            // A non-null couponEmblem shows and fills the offer group. If it, or any value before
            // it, is null, the elvis branch hides offerGroup, so an offer from an earlier bind
            // does not stay visible.
            mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.let {
                // offer section
                offerGroup.visibility = View.VISIBLE
                Glide.with(this@CourseDetailsFragment)
                    .load(mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.iconUrl)
                    .into(ivCouponIcon)
                tvCouponText.text = mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.text
            } ?: offerGroup.hide()
        }
    }

    private fun setupListeners() {
        with(binding) {
            trialButton.setOnClickListener {
                // Posts a poll tag to the view model. userPresence is cleared only while the
                // fragment is still attached.
                mLiveSessionViewModel.postPollTag("@@TrialCourseLiveClass")
                if(isAdded) mLiveSessionViewModel.userPresence = false
            }

            refreshButton.setOnClickListener {
                with(mLiveSessionViewModel) {
                    // Re-posts the view model's cached courseDetails through
                    // mutableCourseDetailsLiveData.
                    mutableCourseDetailsLiveData.postValue(courseDetails)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so no Bundle is needed; all content comes from the shared view
         * model.
         */
        fun newInstance(): CourseDetailsFragment {
            return CourseDetailsFragment()
        }
    }
}
