/*
 * Base activity that locks screen orientation by device type and swaps fragments into one
 * container. Subclasses must implement setUpFragmentContainerId and call buildUI before the first
 * addFragment, because the short overload reads fragmentContainerId, which stays 0 until then. The
 * back navigation helpers act on the support fragment manager's back stack.
 */
package com.norvevo.app.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.norvevo.app.utils.DeviceUtils;

abstract public class BaseFragmentActivity extends AppCompatActivity {

    protected int fragmentContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get landscape and all other devices get portrait, requested right after the
        // superclass onCreate.
        setUpOrientation();
    }

    protected void buildUI() {
        setUpFragmentContainerId();
    }

    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        addFragment(fragment, tag, addToBackStack, fragmentContainerId);
    }

    protected void addFragment(Fragment fragment, String tag, boolean addToBackStack, int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment existingFragment = fm.findFragmentByTag(tag);
        // A fragment already holding this tag is removed in the same transaction, so no two
        // fragments share the tag.
        if(existingFragment != null) {
            ft.remove(existingFragment);
        }
        ft.replace(containerId, fragment, tag);
        if(addToBackStack) {
            ft.addToBackStack(tag);
        }
        // Commits even after state was saved, so this change may be lost if the activity is later
        // recreated.
        ft.commitAllowingStateLoss();
    }

    protected Fragment getAddedFragment(String tag) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment found by tag but not currently added counts as absent.
        if(f != null && f.isAdded()) {
            return f;
        }
        return null;
    }

    protected void setUpOrientation() {
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void goBack() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    public void goBack(int times) {
        // Each pop runs at once, and a pop on an empty stack does nothing, so times larger than
        // the stack depth is harmless.
        for(int i = 0; i < times; i++) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void clearBackStack() {
        // A null name with the inclusive flag pops every entry, but the pop is queued rather than
        // run at once.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected abstract void setUpFragmentContainerId();
}
