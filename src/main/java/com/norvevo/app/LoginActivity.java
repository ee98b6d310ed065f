/*
 * Entry activity that either hosts the login screen under a custom toolbar or, when a token is
 * already stored, forwards straight to MainActivity. onCreate drops saved fragment state, inflates
 * the layout and binds views, then picks the route from PreferencesApi's token. Hosted fragments
 * drive the toolbar through showBackButton, showActionButton, setActionButtonImage and
 * setMenuActionListener. Taps on the action button reach only the listener last registered.
 */
package com.norvevo.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.interfaces.MenuActionListener;
import com.norvevo.app.ui.activities.BaseHttpActivity;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.LoginFragment;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class LoginActivity extends BaseHttpActivity {

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.ibBack)
    ImageButton ibBack;
    @BindView(R.id.ibAction)
    ImageButton ibAction;
    private MenuActionListener menuActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing saved fragment state before super.onCreate stops the fragment manager from
        // restoring old fragments, so each creation starts from an empty container.
        super.onCreate(createBundleNoFragmentRestore(savedInstanceState));
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        setUpToolbar();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        buildUI();
        // An empty token, which is what PreferencesApi returns when none is stored, shows
        // LoginFragment; any other value opens MainActivity.
        if (PreferencesApi.getInstance().getToken().isEmpty()) {
            addFragment(LoginFragment.newInstance(), null, false);
        } else {
            showMain(PreferencesApi.getInstance().getToken());
        }
    }

    private void showMain(String token) {
        launchMainActivity(getApplicationContext(), token);
    }

    public static void launchMainActivity(Context context, String token) {
        Intent intent = new Intent(context, MainActivity.class);
        // A null token starts MainActivity without the ssid extra.
        if (token != null) {
            intent.putExtra("ssid", token);
        }
        // NEW_TASK allows starting from the application context that showMain passes, and
        // CLEAR_TASK removes this activity so Back does not return to login.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setUpFragmentContainerId() {
        fragmentContainerId = R.id.fragment_container;
    }

    private void setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public void setTitle(int titleRes) {
        tvToolbarTitle.setText(titleRes);
    }

    @OnClick(R.id.ibBack)
    public void onBackClick() {
        onBackPressed();
    }

    public void showBackButton(boolean visible) {
        if (visible) {
            ibBack.setVisibility(View.VISIBLE);
        } else {
            ibBack.setVisibility(View.GONE);
        }
    }

    private static Bundle createBundleNoFragmentRestore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        return savedInstanceState;
    }

    public void showActionButton(boolean visible) {
        if (visible) {
            this.ibAction.setEnabled(true);
            this.ibAction.setVisibility(View.VISIBLE);
        } else {
            this.ibAction.setEnabled(false);
            this.ibAction.setVisibility(View.INVISIBLE);
        }
    }

    public void setActionButtonImage(int resId) {
        this.ibAction.setImageResource(resId);
    }

    public void setMenuActionListener(MenuActionListener listener) {
        menuActionListener = listener;
    }

    @OnClick(R.id.ibAction)
    public void onActionClick() {
        if (menuActionListener != null) menuActionListener.onAction();
    }
}
