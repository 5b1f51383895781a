/*
 * Base fragment that formats localized strings against its host activity. It also releases an
 * optional Unbinder given by a subclass when the fragment is destroyed.
 */
package com.calteno.explore.app.base;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import unnamed.LocalizedStrings;

public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;

    protected String getString(String format, Object... objects) {
        return LocalizedStrings.getLocalizedString(getActivity(), format, objects);
    }

    @Override
    public void onDestroy() {
        // Null when setUnbinder was never called, so fragments without bindings skip the unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.mUnbinder = unbinder;
    }
}
