/*
 * Shared base for the app's screen fragments. onAttach captures the host as a BaseHttpActivity,
 * and the request callbacks (start, finish and failure) are routed to that activity's progress
 * indicator and alert. Subclasses call onStartRequest and onFinishRequest around their own calls
 * and keep the running subscription in request, which onDestroyView disposes after hiding
 * progress. The progress, alert and fragment-navigation helpers do nothing while baseActivity is
 * null. The action bar helpers do nothing unless the host is an AppCompatActivity.
 */
package com.norvevo.app.ui.fragments;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.norvevo.app.communication.RequestListener;
import com.norvevo.app.ui.activities.BaseHttpActivity;
import com.norvevo.app.utils.ErrorAlert;

import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment implements RequestListener {

    /**
     * Set in onAttach by casting the context, so a host activity that is not a BaseHttpActivity
     * makes onAttach throw ClassCastException; nothing here clears it again.
     */
    private BaseHttpActivity baseActivity;

    /** The screen's request while it runs; it ends with the screen's view. */
    protected Disposable request;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseHttpActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the screen goes must not call back into it, so its
        // loading state ends here.
        if (request != null && !request.isDisposed()) {
            // Progress is hidden before disposing, because a disposed subscription never reaches
            // the onFinishRequest call inside the subclass's own result handlers.
            onFinishRequest();
            request.dispose();
        }
    }

    /**
     * Hides the support action bar, skipping silently when the host is not an AppCompatActivity or
     * has no support action bar set.
     */
    protected void hideActionBar(){
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


    /**
     * Shows the action bar again, since a screen may have hidden it with hideActionBar, then sets
     * the activity title from a string resource; neither step happens for a non-AppCompatActivity
     * host.
     */
    protected void setActionBarTitle(@StringRes int resId) {
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        getActivity().setTitle(resId);

    }

    /**
     * Same steps as the resource overload, but takes literal title text.
     */
    protected void setActionBarTitle(String title) {
        if (!(getActivity() instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        getActivity().setTitle(title);

    }

    /**
     * Hook for subclasses to fill their views; it does nothing here, and the subclasses call it
     * themselves from onCreateView after their views are bound.
     */
    protected void buildUi(){}

    @Override
    public void onStartRequest() {
        if (baseActivity != null){
            baseActivity.showProgress();
        }
    }

    @Override
    public void onFinishRequest() {
        if (baseActivity != null) {
            baseActivity.hideProgress();
        }
    }

    /**
     * Every failure reported through the listener becomes an alert from the host activity.
     */
    @Override
    public void onFailureRequest(String errorMsg) {
        showAlert(errorMsg);
    }

    public void showAlert(String msg){
        if (baseActivity != null){
            baseActivity.showAlert(msg);
        }
    }

    /**
     * Uses the fragment's simple class name as its tag, so two instances of one class get the same
     * tag.
     */
    public void showFragment(Fragment fragment){
        if (baseActivity != null) {
            baseActivity.addFragment(fragment, fragment.getClass().getSimpleName(), true);
        }
    }

    public void showFragment(Fragment fragment, String tag){
        if (baseActivity != null){
            baseActivity.addFragment(fragment, tag, true);
        }
    }

    /**
     * Unlike showAlert, this goes through ErrorAlert with getActivity() and does not look at
     * baseActivity.
     */
    protected void showError(String message){
        ErrorAlert.showAlert(getActivity(), message);
    }

    /**
     * Pops the top back-stack entry synchronously; getActivity() must be non-null, so call only
     * while attached.
     */
    protected void backStep(){
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

}
