/*
 * Stand-in for Fragmentation's DefaultHorizontalAnimator, not the real library: written from its
 * callers here. Horizontal slides with the platform's own two slide animations.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        // The platform's slide_in_left brings the new fragment in from the left, while the
        // library's horizontal animator brings it in from the right.
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
