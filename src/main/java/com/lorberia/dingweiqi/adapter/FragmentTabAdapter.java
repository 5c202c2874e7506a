/*
 * Switches fragments in one container when a RadioGroup's selection changes: the checked button's
 * position among the group's children picks the fragment at the same index. The constructor adds
 * the first fragment and registers itself as the group's listener. Each change hides the current
 * fragment and then shows or adds the new one, so fragments are kept alive rather than recreated.
 * fragments must be non-empty and in the same order as the buttons.
 */
package com.lorberia.dingweiqi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup切换Fragment:第i个按钮选中时显示第i个Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    /**
     * Index of the visible fragment. It starts at 0, matching the fragment the constructor adds.
     */
    private int currentTab;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // 默认显示第一页
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0)).commit();
        // The listener is registered after the first fragment is added, so index 0 is already on
        // screen before any selection change arrives.
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Position, not id, picks the fragment: with three buttons, checking the third gives index
        // 2. A checked view that is not a direct child gives -1, and fragments.get then throws.
        int index = rgs.indexOfChild(rgs.findViewById(checkedId));
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The current fragment is hidden even when it is the one being selected, and show then
        // reveals it again in the same transaction.
        ft.hide(fragments.get(currentTab));
        // A fragment is added to the container once and is only shown or hidden afterwards.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        ft.commit();
        // Updated after the commit so the next change hides this fragment.
        currentTab = index;
    }
}
