package com.altevia.base;

import android.support.v4.app.Fragment;

/** The fragment base: loading goes through the host activity when it can show one. */
public class BaseFragment extends Fragment implements LoadingView {
    @Override
    public void showLoading(boolean show) {
        if (getActivity() instanceof LoadingView) {
            ((LoadingView) getActivity()).showLoading(show);
        }
    }
}
