/*
 * Presents the live class settings screen: camera and mic pickers, switches for chat, private
 * chat, hand raise and notification sound, and a dotted audio level indicator. The arguments that
 * newInstance builds are read in onAttach. onCreate fetches the shared activity-scoped view
 * models, and onCreateView then fills the switches from those values and from view model state
 * before it wires the listeners and audio helpers. Switch clicks go through onClick or inline
 * listeners into LiveSessionViewModel, the chat repository, the session event bus and analytics.
 * Between onResume and onPause, audio bytes arrive through a nested callback, become an amplitude
 * and are posted to the main thread to redraw the dots.
 */
package app.livechat

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.alicia.zedi.R
import co.valmera.app.data.model.hms.HMSMetaDataValues
import processing.AudioProcessor
import databinding.SettingsFragmentBinding
import audio.AppComponent
import audio.DateUtils2
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import app.ui.helpers.AppLogger
import chat.ChatMessageRepository
import live.session.viewmodel.LiveSessionViewModel
import viewmodel.MultipleValidityListAdapter
import analytics.AnalyticsTracker
import chat.LiveSessionManager
import utils.StringUtils
import kotlin.math.sqrt

/**
 * Implements View.OnClickListener so that one onClick handles the hand raise request, chat and
 * notification sound switches that setupSwitches registers.
 */
class LiveClassSettingsFragment : Fragment(), View.OnClickListener {

    /**
     * These true defaults apply only until onAttach overwrites them from the arguments.
     */
    var isChatAllowed = true
    var handRaiseSoundAllowed = true
    var raiseHandRequestAllowed = true
    /**
     * Camera code where 1 maps to the first camera spinner entry and 0 to the second; it stays -1
     * until onAttach reads the argument.
     */
    private var cameraType = -1
    private lateinit var binding: SettingsFragmentBinding
    private lateinit var settingsViewModel: MultipleValidityListAdapter
    private lateinit var liveSessionViewModel: LiveSessionViewModel
    private var audioMonitor: DateUtils2? = null
    private var audioProcessor: AudioProcessor? = null
    private var mainHandler: Handler? = null
    private var isHybridMode = false
    /**
     * Tracks whether the video/audio group is shown; it starts expanded and onVideoAudioToggle
     * flips it.
     */
    private var videoAudioExpanded = true
    /**
     * Chooses the chat path in onClick: when true, the view model, repository and event bus are
     * updated; when false, the status goes through LiveSessionManager.sendChatStatus.
     */
    private var isHms = false

    companion object {
        /**
         * Lives in the companion, so every instance in the process shares one value and it
         * survives fragment recreation; updateProgressDots reads it to blank the audio indicator.
         */
        private var isPrivateChatAllowed = true

        // Static method to check if private chat is allowed
        fun isPrivateChatAllowed(): Boolean {
            return isPrivateChatAllowed
        }

        // Method to set the private chat state
        fun setPrivateChatAllowed(allowed: Boolean) {
            isPrivateChatAllowed = allowed
        }

        /**
         * Packs each parameter into the arguments bundle under fixed keys that onAttach reads
         * back, so the keys must match in both places.
         */
        fun newInstance(
            isChatAllowed: Boolean,
            isHandRaisedSoundAllowed: Boolean,
            isRaiseHandRequestAllowed: Boolean,
            isFromAgora: Boolean,
            IsHMS: Boolean,
            isHandraiseEnable: Boolean,
            cameraType: Int,
            isHybridMode : Boolean
        ): LiveClassSettingsFragment {
            return LiveClassSettingsFragment().apply {
                val args = Bundle()
                args.putBoolean("isHandRaisedSoundAllowed", isHandRaisedSoundAllowed)
                args.putBoolean("isChatAllowed", isChatAllowed)
                args.putBoolean("isRaiseHandRequestAllowed", isRaiseHandRequestAllowed)
                args.putBoolean("isFromAgora", isFromAgora)
                args.putBoolean("isHMS",IsHMS)
                args.putBoolean("isHandraiseEnable", isHandraiseEnable)
                args.putInt("PARAM_CAMERA_TYPE", cameraType)
                args.putBoolean("isHybridMode", isHybridMode)
                this.arguments = args
            }
        }
    }

    /**
     * Reports this screen to the live session view model and, while still attached,
     * hides the settings.
     *
     * @param view The clicked view.
     */
    fun onSessionToggleClick(view: View) {
        liveSessionViewModel.updateMetaDataForFragment("SettingsFragment")
        // The isAdded guard keeps setSettingsVisible from running once the fragment is detached;
        // the metadata update runs either way.
        if (isAdded) {
            liveSessionViewModel.setSettingsVisible(false)
        }
    }
    /**
     * Runs from onCreateView after setupSwitches, so binding and liveSessionViewModel already
     * exist for the observer and the spinners.
     */
    private fun initListeners() {
        observePrivateChatStatus()
        setupDeviceSpinners()
        initHelpers()
    }

    private fun observePrivateChatStatus() {
        // Each host metadata value overwrites the private chat switch; this programmatic change
        // triggers only the logging checked-change listener, so no status is sent back.
        liveSessionViewModel.getHostMetaData().observe(viewLifecycleOwner) { metaData ->
            updatePrivateChatSwitch(metaData)
        }
    }

    private fun updatePrivateChatSwitch(metaData: HMSMetaDataValues) {
        // Update the switch based on the new meta data
        binding.switchPrivateChat.isChecked = metaData.getPc()
    }

    /**
     * Switches between collapsed (arrow rotated 180 degrees, group hidden) and expanded (arrow at
     * 0, group shown).
     */
    private fun onVideoAudioToggle(view: View) {
        if (videoAudioExpanded) {
            videoAudioExpanded = false
            binding.ivVideoAudioArrow.rotation = 180f
            StringUtils.hide(binding.grpVideoAudio)
        } else {
            binding.ivVideoAudioArrow.rotation = 0f
            videoAudioExpanded = true
            StringUtils.show(binding.grpVideoAudio)
        }
    }
    /**
     * Used when a waiting room is enabled: forces the switch on and replaces the description with
     * an orange warning; setupSwitches then disables the switch.
     */
    private fun showPrivateChatDisabled() {
        binding.switchPrivateChat.isChecked = true

        binding.tvPrivateChatDescription.text = getString(R.string.You_cannot_toggle_private_chat_waiting_room)
        binding.tvPrivateChatDescription.setTextColor(Color.parseColor("#EF691E"))
    }
    /**
     * Called last in onCreateView, before onResume starts the monitor; reading audioLevelCallback
     * here builds the lazy callback that the monitor reports to.
     */
    private fun initHelpers() {

        audioMonitor = DateUtils2(audioLevelCallback)
        audioProcessor = AudioProcessor()
        mainHandler = Handler(Looper.getMainLooper())
    }

    private fun setupDeviceSpinners() {
        val cameraAdapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_camera_devices,
            android.R.layout.simple_spinner_item
        )
        cameraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerCamera.adapter = cameraAdapter
        binding.spinnerCamera.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Example: a selection at position 0 while cameraType is already 1 leaves the view
                // model untouched, but picking position 1 sets cameraType to 0 and calls
                // setX0Value(0).
                val previousCameraType = cameraType
                cameraType = if (position == 0) 1 else 0
                if (cameraType != previousCameraType) {
                    liveSessionViewModel.setX0Value(cameraType)
                }
                val bundle = hashMapOf<String, Any>(
                    "status" to cameraType
                )
                // Logged on every selection callback, whether or not the camera type changed.
                AnalyticsTracker.logEvent("live_class_camera_change", bundle, requireContext())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Inverse of the mapping above: cameraType 1 selects position 0, and any other value,
        // including 0, selects position 1.
        binding.spinnerCamera.setSelection(if (cameraType == 1) 0 else 1)
        // The mic spinner only receives entries; no selection listener is attached, so picking a
        // mic changes nothing here.
        val micAdapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.live_class_mic_devices,
            android.R.layout.simple_spinner_item
        )
        micAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerMic.adapter = micAdapter
        binding.ivVideoAudioArrow.setOnClickListener {
            onVideoAudioToggle(it)
        }
    }

    /**
     * Does nothing unless the view model reports a displayed poll; otherwise it forces the switch
     * on, pushes true to updatePrivateChatStatus and logs the change. onClick calls it when chat
     * is turned on outside a waiting room.
     */
    fun enablePrivateChat(){
        if(liveSessionViewModel.isPollDisplayed) {
            binding.switchPrivateChat.isChecked = true
            liveSessionViewModel.updatePrivateChatStatus(true)
            val bundle = hashMapOf<String, Any>(
                "status" to true
            )
            AnalyticsTracker.logEvent("live_class_private_chat", bundle, requireContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getBoolean returns false for a missing key, so the true fallback applies only
        // when arguments is null.
        handRaiseSoundAllowed =
            arguments?.getBoolean("isHandRaisedSoundAllowed") ?: true
        isChatAllowed = arguments?.getBoolean("isChatAllowed") ?: true
        raiseHandRequestAllowed = arguments?.getBoolean("isRaiseHandRequestAllowed") ?: true
        val isFromAgora = arguments?.getBoolean("isFromAgora") ?: false
        isHms = arguments?.getBoolean("isHMS") ?: false

        val isHandraiseEnable = arguments?.getBoolean("isHandraiseEnable") ?: false
        // Without arguments this gives 0, which setupDeviceSpinners shows as the second camera
        // entry.
        cameraType = arguments?.getInt("PARAM_CAMERA_TYPE")?:0
        isHybridMode = arguments?.getBoolean("isHybridMode") ?: false


    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both calls receive the switch state after the click has already toggled it.
            R.id.switchHandRaiseRequest -> {
                liveSessionViewModel.setMicAndCamera(binding.switchHandRaiseRequest.isChecked)
                liveSessionViewModel.updateHandRaiseStatus(binding.switchHandRaiseRequest.isChecked)
                val bundle = hashMapOf<String, Any>(
                    "status" to binding.switchHandRaiseRequest.isChecked
                )
                AnalyticsTracker.logEvent("live_class_hand_raise", bundle, requireContext())
            }
            R.id.switchRepliesChat -> {
                // The HMS path updates the view model, ChatMessageRepository and the event bus;
                // the other path sends the status through LiveSessionManager with request code 98
                // and then posts the same events.
                if (isHms) {
                    val isChatEnabled = binding.switchRepliesChat.isChecked
                    if (isChatEnabled) {
                        liveSessionViewModel.setChatEnabled(true)
                        ChatMessageRepository.setChatEnabled(true)
                        binding.tvRepliesChatDescription.text = resources.getString(R.string.turn_off_chat_description)
                        LiveSessionManager.getInstance().getEventBus().send(
                            ChatEnabledEvent()
                        )
                        // Turning chat on also offers private chat, but only outside a waiting
                        // room, where the private chat switch stays enabled.
                        if (!liveSessionViewModel.isWaitingRoomEnabled()) {
                            enablePrivateChat()
                        }
                    } else {
                        liveSessionViewModel.setChatEnabled(false)
                        ChatMessageRepository.setChatEnabled(false)
                        binding.tvRepliesChatDescription.text = resources.getString(R.string.turn_on_chat_description)
                        LiveSessionManager.getInstance().getEventBus().send(
                            ChatDisabledEvent()
                        )

                        if (!liveSessionViewModel.isWaitingRoomEnabled()) {
                            // Private chat follows chat off only when isPrivateChatOn is true;
                            // the switch and the server status are then both cleared.
                            liveSessionViewModel.savePrivateChatPreference(liveSessionViewModel.isPrivateChatOn)
                            if (liveSessionViewModel.isPrivateChatOn) {
                                binding.switchPrivateChat.isChecked = false
                                liveSessionViewModel.updatePrivateChatStatus(false)
                                val bundle = hashMapOf<String, Any>(
                                    "status" to false
                                )
                                AnalyticsTracker.logEvent(
                                    "live_class_private_chat",
                                    bundle,
                                    requireContext()
                                )
                            }
                        }
                    }
                } else {
                    if (binding.switchRepliesChat.isChecked) {
                        binding.tvRepliesChatDescription.text = resources.getString(R.string.turn_off_chat_description)
                        LiveSessionManager.getInstance().sendChatStatus(
                            isAllowed = true,
                            requestCode = 98,
                            message = resources.getString(R.string.chat_enabled)
                        )
                        LiveSessionManager.getInstance().getEventBus().send(
                            ChatEnabledEvent()
                        )
                    } else {

                        LiveSessionManager.getInstance().sendChatStatus(
                            isAllowed = false,
                            requestCode = 98,
                            message = resources.getString(R.string.chat_disabled)
                        )

                        LiveSessionManager.getInstance().getEventBus().send(
                            ChatDisabledEvent()
                        )

                    }
                }
                // Runs after either path, so hybrid sessions mirror the final chat switch state.
                if (isHybridMode) {
                    LiveSessionManager.getInstance().setHybridChatEnabled(binding.switchRepliesChat.isChecked)
                }

            }

            R.id.switchNotificationSound -> {
                // Notification sound depends on hand raise requests: while those are off, any tap
                // is undone by forcing the switch back off, and nothing is saved or logged.
                if (binding.switchHandRaiseRequest.isChecked) {
                    if (binding.switchNotificationSound.isChecked) {
                        binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
                    } else {
                        binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
                    }
                    liveSessionViewModel.setAudioPreference(binding.switchNotificationSound.isChecked)
                    val bundle = hashMapOf<String, Any>(
                        "status" to binding.switchNotificationSound.isChecked
                    )
                    AnalyticsTracker.logEvent("live_class_notification_sound", bundle, requireContext())
                } else {
                    binding.switchNotificationSound.isChecked = false
                }
            }
            else -> {}
        }
    }

    /**
     * The view models are scoped to the activity, so this fragment shares their state with the
     * activity and with other fragments that use the same provider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel =
            ViewModelProvider(requireActivity())[MultipleValidityListAdapter::class.java]
        // liveSessionViewModel is assigned for every session type, since the view setup reads it.
        liveSessionViewModel =
            ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must exist before setupSwitches and initListeners run, since both write to it.
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        binding.setViewModel(settingsViewModel)
        binding.lifecycleOwner = this

        setupSwitches()
        initListeners()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so that audio is captured only while the fragment is resumed.
        audioMonitor?.stop()
    }

    override fun onResume() {
        super.onResume()
        audioMonitor?.start()
    }

    /**
     * Lazy, so the callback is built on first use in initHelpers, after the fragment has been
     * constructed.
     */
    private val audioLevelCallback: AudioLevelCallback by lazy {
        AudioLevelCallback(this)
    }

    /**
     * Reaches the fragment's private processor, handler and binding through the reference it
     * holds.
     */
    private class AudioLevelCallback(
        private val fragment: LiveClassSettingsFragment
    ) : AppComponent {

        /**
         * Feeds each buffer to the processor and reads the amplitude, then posts the dot update to
         * the main looper so that views change only on the UI thread; a null processor yields a
         * null value, and the update then does nothing.
         */
        override fun onAudioData(bs: ByteArray) {
            fragment.audioProcessor?.process(bs)
            val processedValue = fragment.audioProcessor?.getAmplitude()
            fragment.mainHandler?.post {
                updateProgressDots(fragment, processedValue)
            }
        }

        private fun updateProgressDots(frag: LiveClassSettingsFragment, value: Int?) {
            // While the static flag is set, the indicator shows no dots
            if (isPrivateChatAllowed()) {
                frag.binding.audioLevelDots.currentProgressDot = -1
            } else {
                value?.let {
                    // Takes the square root, then integer-divides by 10: an amplitude of 2500
                    // gives 50 and 5 dots, and an amplitude of 99 gives 9 and 0 dots.
                    val dots = sqrt(it.toDouble()).toInt() / 10
                    frag.binding.audioLevelDots.currentProgressDot = dots
                }
            }
        }
    }

    /**
     * Fills the switches from the arguments and view model state and registers click listeners,
     * then applies the waiting room and hybrid restrictions last so that they override earlier
     * state.
     */
    private fun setupSwitches() {
        binding.switchHandRaiseSound.isChecked = handRaiseSoundAllowed

        if (isChatAllowed) {
            binding.tvRepliesChatDescription.text = resources.getString(R.string.turn_off_chat_description)
        } else {
            binding.tvRepliesChatDescription.text = resources.getString(R.string.turn_on_chat_description)
        }
        binding.switchHandRaiseSound.setOnClickListener(this)
        binding.switchRepliesChat.setOnClickListener(this)
        binding.switchHandRaiseRequest.setOnClickListener(this)
        binding.switchNotificationSound.setOnClickListener(this)
        // The hand raise request and chat switches start from the view model's metadata, not from
        // the launch arguments.
        binding.switchHandRaiseRequest.isChecked = liveSessionViewModel.getMetaDataValues().getHr()
        binding.switchRepliesChat.isChecked = liveSessionViewModel.getMetaDataValues().getChat()
        if (raiseHandRequestAllowed) {
            StringUtils.show(binding.groupRaiseHandRequest)
        } else {
            StringUtils.hide(binding.groupRaiseHandRequest)
        }
        binding.switchNotificationSound.isChecked = liveSessionViewModel.isStudentSubscribed

        if (binding.switchNotificationSound.isChecked) {
            binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_off_notification_sound)
        } else {
            binding.tvNotificationDescription.text = resources.getString(R.string.toggle_to_turn_on_notification_sound)
        }

        // Setting isChecked in code fires only the checked-change listener below, which just logs;
        // only a user tap reaches the click listener that saves and sends the status.
        binding.switchPrivateChat.isChecked = liveSessionViewModel.isPrivateChatOn

        binding.switchPrivateChat.setOnCheckedChangeListener { _, isChecked ->
            AppLogger.d("SettingsFragment", "switchPrivateChat checked to: $isChecked")
        }

        // In a waiting room the switch shows on but is disabled, and no click listener is
        // attached.
        if(liveSessionViewModel.isWaitingRoomEnabled()){
            showPrivateChatDisabled()
            binding.switchPrivateChat.isEnabled = false

        }else{
            binding.switchPrivateChat.isEnabled = true
            // Saves the preference, logs the click, then pushes the new state through
            // updatePrivateChatStatus.
            binding.switchPrivateChat.setOnClickListener {
                val isChecked = binding.switchPrivateChat.isChecked
                liveSessionViewModel.savePrivateChatPreference(isChecked)
                val bundle = hashMapOf<String, Any>("private_chat_status" to isChecked)
                AnalyticsTracker.logEvent("private_chat_click", bundle, requireContext())
                liveSessionViewModel.updatePrivateChatStatus(isChecked)

            }

        }

        binding.switchNotificationSound.isChecked = liveSessionViewModel.isStudentSubscribed

        binding.ivClose.setOnClickListener { onSessionToggleClick(it) }


        // Hybrid sessions hide the private chat controls, the hand raise request label and switch,
        // the notification sound controls and two borders; the chat and camera controls stay
        // visible.
        if (isHybridMode){
            StringUtils.hide(binding.tvPrivateChat)
            StringUtils.hide(binding.tvPrivateChatDescription)
            StringUtils.hide(binding.switchPrivateChat)
            StringUtils.hide(binding.viewBorder)
            StringUtils.hide(binding.tvHandRaiseRequest)
            StringUtils.hide(binding.tvNotificationSound)
            StringUtils.hide(binding.tvNotificationDescription)
            StringUtils.hide(binding.viewBorder1)
            StringUtils.hide(binding.switchNotificationSound)
            StringUtils.hide(binding.switchHandRaiseRequest)
        }
    }
}
