/*
 * Gives each screen that extends it shared references and a fixed startup sequence. onCreate fills
 * the alias fields, works out the layout through a chain of overridable methods, then calls the
 * empty hooks in turn. The helpers check text fields for blanks, swap fragments inside one
 * container, and start screens with or without an extra or a result.
 */
package com.altevia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.altevia.cp.entities.UserData;
import com.altevia.global.App;
import com.altevia.utils.ApiClient;

import butterknife.ButterKnife;

/**
 * The screen base: sets the layout, binds ButterKnife and runs the hooks. Screens name the same
 * hooks and fields differently; each name is served here.
 * Order: layout, bind, initTitleBar, initViews, initData, initView (the screens that name it so
 * read what initData set), dataBind, setupAdapter, loadData.
 */
public abstract class AbsBaseActivity extends BaseActivity {
    protected App app;
    protected Context context;
    protected Context mContext;
    protected Activity activityContext;
    protected Activity activity;
    protected Activity mActivity;
    protected ApiClient httpClient;
    protected ApiClient httpUtil;
    protected ApiClient requester;
    protected UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = App.getInstance();
        // The aliases all point at this object, so a subclass may use whichever name it was
        // written with.
        context = mContext = this;
        activityContext = activity = mActivity = this;
        // One requester is made per screen and shared by the three client names.
        httpClient = httpUtil = requester = ApiClient.createRequester(this);
        userData = UserData.getInstance();
        // Resolution runs getLayoutId, then getLayoutResId, then layout; overriding any one of
        // them decides the id, and overriding none gives 0.
        int layoutId = getLayoutId();
        // With 0, no content view is set and ButterKnife is not bound, so annotated view fields
        // stay unset.
        if (layoutId != 0) {
            setContentView(layoutId);
            // Binding must follow setContentView because it looks the views up in the layout just
            // set.
            ButterKnife.bind(this);
        }
        // The hooks run after binding, so each of them can use the bound views.
        initTitleBar();
        initViews();
        initData();
        initView();
        dataBind();
        setupAdapter();
        loadData();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return layout();
    }

    protected int layout() {
        return 0;
    }

    protected void initTitleBar() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void dataBind() {
    }

    protected void setupAdapter() {
    }

    protected void loadData() {
    }

    protected boolean validateInput() {
        return true;
    }

    public boolean needGesture() {
        return true;
    }

    /** True when any of the views holds no text. */
    protected boolean isTextViewHasNull(TextView... views) {
        for (TextView view : views) {
            // Whitespace-only text counts as empty because of trim; for example, views holding "
            // " and "a" give true at the first view.
            if (TextUtils.isEmpty(view.getText().toString().trim())) return true;
        }
        return false;
    }

    /** Shows the fragment in the container, hiding the other fragments there. */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            // Only fragments in the same container are hidden; fragments in other containers keep
            // their visibility.
            if (added != fragment && added.getId() == containerId) transaction.hide(added);
        }
        // An added fragment is shown rather than added again, since adding it a second time fails.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // Allowing state loss avoids an exception after onSaveInstanceState, but the change can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void launch(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A context that is not an activity, such as the application, has no task of its own, so
        // startActivity needs the new-task flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, String key, String value, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the screen for a result, through the fragment when one is given. */
    public static void launchWithResult(Activity activity, Fragment fragment, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (fragment != null) {
            // Starting through the fragment sends the result to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
