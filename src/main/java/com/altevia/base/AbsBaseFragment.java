package com.altevia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.cp.entities.UserData;
import com.altevia.global.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * The tab and page fragment base: inflates getLayoutId(), binds ButterKnife, runs the hooks
 * (setupTitleBar, initViews/initView, initData) and registers fragments with @Subscribe methods on
 * EventBus while they are attached.
 */
public abstract class AbsBaseFragment extends BaseFragment {
    /** What a status page tells its host when its detail is clicked. */
    public interface StatusFragmentListener {
        void onStatusFragmentClick(View view, Object data);
    }

    protected App app;
    protected App sessionData;
    protected Context context;
    protected Activity activity;
    protected Activity hostActivity;
    protected UserData userData;
    protected StatusFragmentListener listener;
    /** How many times the page was loaded; 1 after the first load. */
    protected int pageIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = hostActivity = getActivity();
        app = sessionData = App.getInstance();
        userData = UserData.getInstance();
        if (context instanceof StatusFragmentListener) listener = (StatusFragmentListener) context;
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userData = UserData.getInstance();
        setupTitleBar();
        initViews();
        initView();
        pageIndex++;
        initData();
    }

    protected abstract int getLayoutId();

    protected void setupTitleBar() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Tells the page that the login state or the city changed; pages reload their data. */
    public void updateFragmentsStatus() {
        if (getView() != null) initData();
    }

    private boolean hasSubscriber() {
        for (Class<?> c = getClass(); c != AbsBaseFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }
}
