package com.talterio.timetablev4;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default shadows fake TabActivity, TabHost and TabSpec, so no tab activity would
 * start. These empty shadows let the real framework code run SzActivity's tabs.
 */
public class TabShadows {

    @Implements(TabActivity.class)
    public static class ShadowTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class ShadowActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class ShadowTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }

    /** ActivityThread asks this with a null system context under Robolectric. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false, minSdk = 34)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
