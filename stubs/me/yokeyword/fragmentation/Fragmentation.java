/*
 * Stand-in for Fragmentation's global settings (me.yokeyword.fragmentation), not the real library:
 * written from its callers here. With debug installed, the fragment stack operations are logged.
 * The stack view (the library's debug overlay) is not drawn here, so its mode is not kept.
 */
package me.yokeyword.fragmentation;

import android.util.Log;

public class Fragmentation {
    private static boolean sDebug;

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static void log(String msg) {
        if (sDebug) {
            Log.d("Fragmentation", msg);
        }
    }

    public static class FragmentationBuilder {
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void install() {
            sDebug = debug;
        }
    }
}
