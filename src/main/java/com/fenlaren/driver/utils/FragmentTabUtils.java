/*
 * Switches fragments in one container as a RadioGroup's checked button changes. The constructor
 * registers this object as the group's listener and forces a first selection. onCheckedChanged
 * turns the checked id into the button's position among RadioButtons. showFragment adds a fragment
 * the first time it is chosen and afterwards only shows or hides it, so fragments keep their views
 * across switches. Button order must match fragment list order.
 */
package com.fenlaren.driver.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioGroup切换Fragment：每个Fragment只添加一次，之后显示/隐藏
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private int containerId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
    /**
     * Fragments this object has already added to the container, so that each is added only once;
     * hiding touches only these.
     */
    private List<Fragment> addedFragments = new ArrayList<>();

    /**
     * 切换后的额外回调
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, RadioGroup rgs,
                            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
        // Set before check() below so that the programmatic check reaches onCheckedChanged; an
        // existing selection does not fire the listener, hence the direct call.
        rgs.setOnCheckedChangeListener(this);
        int checkedId = rgs.getCheckedRadioButtonId();
        if (checkedId == -1) {
            for (int i = 0; i < rgs.getChildCount(); i++) {
                if (rgs.getChildAt(i) instanceof RadioButton) {
                    rgs.check(rgs.getChildAt(i).getId());
                    break;
                }
            }
        } else {
            onCheckedChanged(rgs, checkedId);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // 按RadioButton的顺序计算下标
        int index = -1;
        int count = 0;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Only RadioButton children are counted, so with the children button, divider, button
            // the second button gets index 1.
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                if (radioGroup.getChildAt(i).getId() == checkedId) {
                    index = count;
                    break;
                }
                count++;
            }
        }
        // Ids that are not found, and buttons beyond the fragment list, leave the display as it
        // is.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        showFragment(index);
        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    private void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!addedFragments.contains(fragment)) {
                    ft.add(containerId, fragment);
                    addedFragments.add(fragment);
                }
                ft.show(fragment);
            } else if (addedFragments.contains(fragment)) {
                ft.hide(fragment);
            }
        }
        // Commits even after the activity has saved its state instead of throwing, so this change
        // may be missing when the state is restored.
        ft.commitAllowingStateLoss();
    }
}
