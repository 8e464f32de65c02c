/*
 * A page added over the chat into the activity's fragment container, with a back-stack entry,
 * loading the URL from its arguments and offering companionNativeApi. closePage pops that entry.
 * onActivityFinish calls the static dismissListener, which ChatJsInterfaceCompanionTask sets right
 * after show.
 */
package com.mivaria.operate.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mivaria.operate.component.HtmlFullScreenBackGameFragment;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.Navigation;

/** A page over the chat; back or its close() dismisses it. */
public class ImCompanionFragment extends HtmlFullScreenBackGameFragment {

    /**
     * Static, so all instances share one listener, and the last one set wins. Nothing here clears
     * it after it has been called.
     */
    public static DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public static void show(Activity activity, String url) {
        ImCompanionFragment page = new ImCompanionFragment();
        page.setArguments(new Bundle());
        // The activity must be a FragmentActivity, or the cast throws ClassCastException. Its
        // layout must contain thee_ope_fragment_container.
        page.getArguments().putString(KEY_URL, url);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(Res.id("thee_ope_fragment_container"), page).addToBackStack(null).commit();
    }

    @Override
    public void initViews() {
        // The navigation bar gets only a back action here; no title is set.
        new Navigation(findView(Res.id("thee_navigation_bar"))).backAction(view -> onBackPressed());
        webView.addJsInterface(new ImCompanionJsInterface(getActivity()), "companionNativeApi");
    }

    @Override
    public void closePage() {
        // popBackStack is queued rather than run at once. It removes the top back-stack entry,
        // which is the one show added.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityFinish() {
        // The null check covers the gap between show and the task that sets the listener.
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
