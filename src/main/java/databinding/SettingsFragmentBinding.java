/*
 * Extends the data-binding base class to expose the settings panel's twenty views: five switches,
 * camera and mic spinners, arrow and close controls, group containers, labels, borders and an
 * AudioLevelDots view. The constructor passes zero observed fields to the base, then finds each
 * view by its camel-case ID under the root. A MultipleValidityListAdapter is kept as viewModel
 * through a getter and setter. The overridden binding hooks do no work, so nothing here pushes its
 * state into the views.
 */
package databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import audio.AudioLevelDots;
import co.alicia.zedi.R;
import viewmodel.MultipleValidityListAdapter;

/** Views of layout/settings_fragment.xml, and its variable viewModel. */
public final class SettingsFragmentBinding extends ViewDataBinding {
    /**
     * Typed as CompoundButton, so any checkable subclass the layout uses binds here; a view of
     * another class throws ClassCastException in the constructor.
     */
    @NonNull public final CompoundButton switchPrivateChat;
    @NonNull public final CompoundButton switchHandRaiseRequest;
    @NonNull public final CompoundButton switchRepliesChat;
    @NonNull public final CompoundButton switchNotificationSound;
    @NonNull public final CompoundButton switchHandRaiseSound;
    @NonNull public final Spinner spinnerCamera;
    @NonNull public final Spinner spinnerMic;
    @NonNull public final ImageView ivVideoAudioArrow;
    @NonNull public final View ivClose;
    @NonNull public final View grpVideoAudio;
    @NonNull public final View groupRaiseHandRequest;
    @NonNull public final TextView tvPrivateChat;
    @NonNull public final TextView tvPrivateChatDescription;
    @NonNull public final TextView tvRepliesChatDescription;
    @NonNull public final TextView tvNotificationDescription;
    @NonNull public final TextView tvHandRaiseRequest;
    @NonNull public final TextView tvNotificationSound;
    @NonNull public final View viewBorder;
    @NonNull public final View viewBorder1;
    @NonNull public final AudioLevelDots audioLevelDots;
    @Nullable private MultipleValidityListAdapter viewModel;

    public SettingsFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero local fields means the base tracks no observables, so onFieldChange below never has
        // anything to handle.
        super(component, root, 0);
        switchPrivateChat = root.findViewById(R.id.switchPrivateChat);
        switchHandRaiseRequest = root.findViewById(R.id.switchHandRaiseRequest);
        switchRepliesChat = root.findViewById(R.id.switchRepliesChat);
        switchNotificationSound = root.findViewById(R.id.switchNotificationSound);
        switchHandRaiseSound = root.findViewById(R.id.switchHandRaiseSound);
        spinnerCamera = root.findViewById(R.id.spinnerCamera);
        spinnerMic = root.findViewById(R.id.spinnerMic);
        ivVideoAudioArrow = root.findViewById(R.id.ivVideoAudioArrow);
        ivClose = root.findViewById(R.id.ivClose);
        grpVideoAudio = root.findViewById(R.id.grpVideoAudio);
        groupRaiseHandRequest = root.findViewById(R.id.groupRaiseHandRequest);
        tvPrivateChat = root.findViewById(R.id.tvPrivateChat);
        tvPrivateChatDescription = root.findViewById(R.id.tvPrivateChatDescription);
        tvRepliesChatDescription = root.findViewById(R.id.tvRepliesChatDescription);
        tvNotificationDescription = root.findViewById(R.id.tvNotificationDescription);
        tvHandRaiseRequest = root.findViewById(R.id.tvHandRaiseRequest);
        tvNotificationSound = root.findViewById(R.id.tvNotificationSound);
        viewBorder = root.findViewById(R.id.viewBorder);
        viewBorder1 = root.findViewById(R.id.viewBorder1);
        // The view with this ID must be an AudioLevelDots, or a subclass of it, in the layout;
        // otherwise the assignment throws ClassCastException.
        audioLevelDots = root.findViewById(R.id.audioLevelDots);
    }

    @Nullable
    public MultipleValidityListAdapter getViewModel() {
        return viewModel;
    }

    /**
     * Stores the reference only; executeBindings is empty, so setting it does not change any view.
     */
    public void setViewModel(@Nullable MultipleValidityListAdapter viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Returns false for every ID, so setting viewModel through the generic entry point has no
     * effect; call setViewModel instead.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
