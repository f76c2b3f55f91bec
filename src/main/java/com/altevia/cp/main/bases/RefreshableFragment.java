package com.altevia.cp.main.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.base.BaseFragment;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of items that can be handed fresh data: inflates getLayoutResId(), binds ButterKnife and
 * runs initViews and initData each time its view is created.
 */
public abstract class RefreshableFragment<T> extends BaseFragment {
    protected Context context;
    /** How many times the current view has been initialised; 0 while the first setup runs. */
    protected int initCount;
    protected boolean isViewCreated;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initViews();
        initData();
        initCount++;
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        initCount = 0;
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    public boolean hasArguments() {
        return getArguments() != null;
    }

    protected abstract int getLayoutResId();

    protected void initViews() {
    }

    protected void initData() {
    }

    /** Shows items loaded after the page was set up. */
    public abstract void onOrdersLoaded(List<T> data);
}
