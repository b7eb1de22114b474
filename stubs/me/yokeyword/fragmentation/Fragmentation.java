/*
 * Stand-in for Fragmentation's global settings (me.yokeyword.fragmentation), not the real library:
 * written from its callers here. install() keeps the settings; with debug on, the fragment stack
 * operations are logged. The stack view (the library's debug overlay) is not drawn here.
 */
package me.yokeyword.fragmentation;

import android.util.Log;

public class Fragmentation {
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int BUBBLE = 2;

    private static Fragmentation sDefault;

    private final int mode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        mode = builder.mode;
        debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static Fragmentation getDefault() {
        return sDefault;
    }

    public int getMode() {
        return mode;
    }

    public boolean isDebug() {
        return debug;
    }

    static void log(String msg) {
        if (sDefault != null && sDefault.debug) {
            Log.d("Fragmentation", msg);
        }
    }

    public static class FragmentationBuilder {
        private int mode = BUBBLE;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            sDefault = new Fragmentation(this);
            return sDefault;
        }
    }
}
