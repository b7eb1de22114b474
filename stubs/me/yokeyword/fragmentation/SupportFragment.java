/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), not the real library:
 * written from its callers here. A fragment stack on the support FragmentManager: start adds on
 * top in the caller's container and hides the caller (back stack), pop goes back, tab roots are
 * children of which one is shown. onSupportVisible / onSupportInvisible follow what the user sees:
 * resumed, not hidden, and the parent seen too. Each fragment is tagged with its class name.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean mSupportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        setSupportVisible(!isHidden() && parentSupportVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setSupportVisible(!hidden && isResumed() && parentSupportVisible());
    }

    /**
     * Called when the fragment comes into the user's sight.
     */
    public void onSupportVisible() {
    }

    /**
     * Called when the fragment leaves the user's sight.
     */
    public void onSupportInvisible() {
    }

    /**
     * @return true when this fragment took the back press
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        Fragmentation.log("start " + tag);
        FragmentAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).getFragmentAnimator() : new FragmentAnimator();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit())
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Nothing here hands a fragment result back, so the request code has no reader: the fragment
     * is started as by start.
     */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        start(toFragment);
    }

    public void pop() {
        Fragmentation.log("pop " + getClass().getName());
        getFragmentManager().popBackStack();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransaction ft = showFragment.getFragmentManager().beginTransaction().show(showFragment);
        if (hideFragment != showFragment) {
            ft.hide(hideFragment);
        }
        ft.commit();
    }

    /**
     * Adds the fragments as children in the container, all hidden but the one at showPosition;
     * not on the back stack.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            ft.add(containerId, toFragments[i], toFragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(toFragments[i]);
            }
        }
        ft.commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /**
     * The child shown on top takes the back press first, then this fragment.
     */
    boolean dispatchBackPressedSupport() {
        SupportFragment child = topOf(getChildFragmentManager());
        return (child != null && child.dispatchBackPressedSupport()) || onBackPressedSupport();
    }

    /**
     * The last added fragment of the manager that is not hidden, or null.
     */
    static SupportFragment topOf(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && !f.isHidden()) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    private boolean parentSupportVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible;
    }

    private void setSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        // The children follow: they are seen only while this fragment is.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment f = (SupportFragment) child;
                f.setSupportVisible(visible && !f.isHidden() && f.isResumed());
            }
        }
    }
}
