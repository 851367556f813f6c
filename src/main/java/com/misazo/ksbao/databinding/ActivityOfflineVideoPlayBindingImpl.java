/*
 * Concrete binding for the offline video layout, which has no variables or observed fields. The
 * static tables tell mapBindings how to fill a three-slot array, and the private constructor
 * passes those slots to the superclass. A pass is pending while the dirty flag or the included
 * toolbar binding has work.
 */
package com.misazo.ksbao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misazo.ksbao.R;

public class ActivityOfflineVideoPlayBindingImpl extends ActivityOfflineVideoPlayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and the include_title_two include under it goes to slot 1, so with
        // the player view the size is 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"include_title_two"},
            new int[] {1},
            new int[] {R.layout.include_title_two});
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id video_play lands in slot 2, which the constructor casts to
        // AliyunVodPlayerView.
        sViewsWithIds.put(R.id.video_play, 2);
    }

    @NonNull
    private final android.view.View mboundView0;

    public ActivityOfflineVideoPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityOfflineVideoPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.misazo.ksbao.databinding.IncludeTitleTwoBinding) bindings[1]
            , (com.misazo.aliyunplayer.AliyunVodPlayerView) bindings[2]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the tag the layout used to mark its root for binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs right after super(), so this call replaces its all-ones
        // start value with 0x1 before any pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included title binding is invalidated too, so one call refreshes the whole screen.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included toolbar binding's pending work in the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
