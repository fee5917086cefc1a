/*
 * Base activity that shows one AlexaSsnapFragment, built by the subclass's createFragment from the
 * intent extras, inside the alexa_ssnap_migration_activity layout. onCreate places the layout,
 * either as the full content or through pushView, and then attaches the fragment to
 * fragment_placeholder unless one is already there, so a restored fragment is reused rather than
 * duplicated. Permission results go first to the fragment this instance created and then to the
 * stored listener.
 */
package com.amazon.mShop.alexa.ssnap;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.amazon.mShop.alexa.R;
import com.amazon.mShop.core.MigrationActivity;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import javax.annotation.Nullable;

/**
 * Alexa module's base migration activity. All migration activity within this module should extend this.
 */
public abstract class AlexaSsnapMigrationActivity extends MigrationActivity implements PermissionAwareActivity {

    /**
     * Set only when this instance creates the fragment; it stays null when the fragment manager
     * restored one instead.
     */
    @Nullable
    private AlexaSsnapFragment mFragment;
    @Nullable
    private PermissionListener mPermissionListener;
    /**
     * Must be set before onCreate runs to affect both the layout choice and onPostCreate.
     */
    private boolean mHideActionBar;

    public AlexaSsnapMigrationActivity() {
        mHideActionBar = false;
    }

    /**
     * Calling this will cause the activity to hide the action bar. Default is show.
     */
    protected void hideActionBar() {
        mHideActionBar = true;
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHideActionBar) {
            setActionBarAndSeparatorDecoratorVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ssnapMigrationView = View.inflate(this, R.layout.alexa_ssnap_migration_activity, null);
        if (mHideActionBar) {
            setContentView(ssnapMigrationView);
        } else {
            pushView(ssnapMigrationView, false);
        }
        attachFragment(getIntent().getExtras());
    }

    @Override
    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This check covers the restored case, where mFragment was never assigned.
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    protected abstract AlexaSsnapFragment createFragment(Bundle args);

    private void attachFragment(Bundle extras) {
        if (getFragment() == null) {
            // Extras are null when the intent carried none; createFragment receives them as they
            // are.
            mFragment = createFragment(extras);
            // A plain commit is enough here, since the state cannot have been saved yet during
            // onCreate.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_placeholder, mFragment)
                    .commit();
        }
    }
}
