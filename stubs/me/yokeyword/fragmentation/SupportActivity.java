/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation), not the real library:
 * written from its callers here. Holds the root fragment on the support FragmentManager and hands
 * the back press to the fragment on top before popping the stack or finishing.
 */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    /**
     * The animations of start and pop; subclasses return their own. The default animates too, with
     * the platform's own fade animations (a popped fragment stays attached while it runs).
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragmentation's own default is its vertical animator, which slides fragments up from the
        // bottom; this stub fades instead.
        return new FragmentAnimator(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    /**
     * Adds the first fragment to the container, on the back stack, so that the fragments of this
     * activity always see at least one entry.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        Fragmentation.log("loadRootFragment " + tag);
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The fragment on top (and its children first) may take the back press; else the stack is
     * popped while it holds more than the root, and the activity finishes at the root.
     */
    public void onBackPressedSupport() {
        SupportFragment top = SupportFragment.topOf(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressedSupport()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            Fragmentation.log("pop on back press");
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
