package androidx.databinding;

import android.view.View;

import co.alicia.zedi.R;
import databinding.RoomFragmentBinding;
import databinding.SettingsFragmentBinding;

/**
 * What Android's data-binding build step generates for the app (it is not run here): the binding
 * class of each data-binding layout, which DataBindingUtil.inflate hands back.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.room_fragment) return new RoomFragmentBinding(component, view);
        if (layoutId == R.layout.settings_fragment) return new SettingsFragmentBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
