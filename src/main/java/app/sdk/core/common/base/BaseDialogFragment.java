/*
 * Template for dialog fragments whose layout is looked up by resource name at runtime.
 * onCreateView runs the hooks in a fixed order (readArguments, inflate, bindViews, bindListeners,
 * setupContent), so later hooks can rely on the arguments and views being ready.
 */
package app.sdk.core.common.base;

import app.sdk.support.lib.common.utils.SdkUtils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract String getLayoutName();

    public abstract void bindViews(View view);

    public void readArguments() {
    }

    public void bindListeners() {
    }

    public void setupContent() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        // getLayoutId yields 0 when no layout has that name.
        View view = inflater.inflate(SdkUtils.getLayoutId(getActivity(), getLayoutName()), container, false);
        bindViews(view);
        bindListeners();
        setupContent();
        return view;
    }
}
