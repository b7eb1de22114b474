/*
 * Stand-in for EventBusActivityScope (me.yokeyword.eventbusactivityscope), not the real library:
 * written from its callers here. One EventBus per activity, dropped when the activity is destroyed.
 */
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new HashMap<>();

    public static synchronized EventBus getDefault(final Activity activity) {
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = new EventBus();
            // A destroyed activity (its fragments unregister in their onDestroy) gets a bus of
            // its own that is not kept.
            if (!activity.isDestroyed()) {
                BUSES.put(activity, bus);
                activity.getApplication().registerActivityLifecycleCallbacks(new DropOnDestroy(activity));
            }
        }
        return bus;
    }

    private static class DropOnDestroy implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        DropOnDestroy(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                synchronized (EventBusActivityScope.class) {
                    BUSES.remove(a);
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
