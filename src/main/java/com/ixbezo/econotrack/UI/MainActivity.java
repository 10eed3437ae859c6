/*
 * The launcher: hosts TrackingFragment as the whole screen.
 */
package com.ixbezo.econotrack.UI;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment retains itself, so it is added only on the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TrackingFragment())
                    .commit();
        }
    }
}
