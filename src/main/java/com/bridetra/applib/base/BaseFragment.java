/*
 * Base fragment whose view is inflated from the layout a subclass names. The framework's
 * onCreateView hands off to a two-argument overload that subclasses may override.
 */
package com.bridetra.applib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(container, savedInstanceState);
    }

    public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity's inflater, not the one passed in. attachToRoot is false because the
        // fragment manager adds the returned view itself.
        return LayoutInflater.from(getActivity()).inflate(getLayoutRes(), container, false);
    }
}
