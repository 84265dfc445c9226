package com.bridevan.sdk;

import android.content.Intent;

/**
 * The activity lifecycle calls that FDSDK forwards; override the ones needed.
 */
public class ActivityCallbackAdapter {

    /**
     * Every method is empty, so a subclass overrides only the calls it needs. FDSDK calls them in
     * registration order.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
