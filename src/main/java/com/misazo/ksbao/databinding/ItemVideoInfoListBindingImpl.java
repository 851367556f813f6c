/*
 * Fills a list row from an AbaseBean: an icon loaded from its image URL, name and size texts, and
 * a CheckBox. The CheckBox is kept in two-way sync with the observable isSelect and is shown or
 * hidden by the observable isDisplay. Dirty bits drive each pass: 0x1 means isSelect changed, 0x2
 * isDisplay changed, 0x4 a new item, and 0x8 a full invalidate. executeBindings registers the two
 * observables in slots 0 and 1 with updateRegistration, and their notifications come back through
 * onFieldChange as bits 0x1 and 0x2. Each group of views is rewritten only when its mask matches,
 * and the inverse listener attached on full passes writes taps back into isSelect.
 */
package com.misazo.ksbao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemVideoInfoListBindingImpl extends ItemVideoInfoListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Writes the checkbox state back to itemData.isSelect
    private androidx.databinding.InverseBindingListener videoInfoListRbSelectandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = videoInfoListRbSelect.isChecked();
            boolean itemDataJavaLangObjectNull = false;
            androidx.databinding.ObservableBoolean itemDataIsSelect = null;
            com.misazo.ksbao.entity.AbaseBean itemData = mItemData;
            boolean itemDataIsSelectJavaLangObjectNull = false;

            itemDataJavaLangObjectNull = (itemData) != (null);
            if (itemDataJavaLangObjectNull) {

                itemDataIsSelect = itemData.isSelect;

                itemDataIsSelectJavaLangObjectNull = (itemDataIsSelect) != (null);
                if (itemDataIsSelectJavaLangObjectNull) {

                    itemDataIsSelect.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    public ItemVideoInfoListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, CheckBox 1, icon 2, name 3 and size 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemVideoInfoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for isSelect and 1 for isDisplay, as used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoInfoListIvIc.setTag(null);
        this.videoInfoListRbSelect.setTag(null);
        this.videoInfoListTvName.setTag(null);
        this.videoInfoListTvSize.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask below (0xc, 0xd, 0xe, 0xf), so a full pass recomputes
                // all views and reattaches the CheckBox listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.misazo.ksbao.BR.itemData == variableId) {
            setItemData((com.misazo.ksbao.entity.AbaseBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.misazo.ksbao.entity.AbaseBean ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            // 0x4 passes the 0xc, 0xd and 0xe tests but not the 0x8 test, so a new item rebinds
            // every view and re-registers both observables without touching the listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.misazo.ksbao.BR.itemData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDataIsSelect((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemDataIsDisplay((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDataIsSelect(androidx.databinding.ObservableBoolean ItemDataIsSelect, int fieldId) {
        // Only field id 0, the id carried by an ObservableBoolean change, marks bit 0x1; returning
        // true reports that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDataIsDisplay(androidx.databinding.ObservableBoolean ItemDataIsDisplay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataStrNum = null;
        androidx.databinding.ObservableBoolean itemDataIsSelect = null;
        int videoInfoListRbSelectVISIBLEVISIBLEGONE = 0;
        boolean itemDataIsSelectGet = false;
        boolean itemDataIsDisplayGet = false;
        com.misazo.ksbao.entity.AbaseBean itemData = mItemData;
        java.lang.String itemDataImgUrl = null;
        java.lang.String itemDataName = null;
        androidx.databinding.ObservableBoolean itemDataIsDisplay = null;

        // 0xf covers all four change bits; with none set, no value is read and every write below
        // is skipped.
        if ((dirtyFlags & 0xfL) != 0) {

                // Text and image come only from a new item or a full pass. Example: an isSelect
                // tap alone gives 0x1, and 0x1 & 0xc is 0, so these stay untouched.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (itemData != null) {
                            itemDataStrNum = itemData.getStrNum();
                            itemDataImgUrl = itemData.getImgUrl();
                            itemDataName = itemData.getName();
                        }
                }

                if ((dirtyFlags & 0xdL) != 0) {

                        if (itemData != null) {
                            itemDataIsSelect = itemData.isSelect;
                        }
                        // Re-points slot 0 at the current isSelect, or clears it when the item or
                        // field is null, so changes to an old item's flag stop arriving.
                        updateRegistration(0, itemDataIsSelect);

                        // A null isSelect leaves the CheckBox unchecked.
                        if (itemDataIsSelect != null) {
                            itemDataIsSelectGet = itemDataIsSelect.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (itemData != null) {
                            itemDataIsDisplay = itemData.isDisplay;
                        }
                        updateRegistration(1, itemDataIsDisplay);

                        if (itemDataIsDisplay != null) {
                            itemDataIsDisplayGet = itemDataIsDisplay.get();
                        }

                        if ((dirtyFlags & 0xeL) != 0) {
                            if (itemDataIsDisplayGet) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }

                        // Example: isDisplay true gives VISIBLE; false or a null field gives GONE,
                        // which removes the CheckBox from the layout.
                        videoInfoListRbSelectVISIBLEVISIBLEGONE = ((itemDataIsDisplayGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.videoInfoListRbSelect.setVisibility(videoInfoListRbSelectVISIBLEVISIBLEGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null item the URL is null and both texts are set to null.
            com.misazo.ksbao.util.DetailBindingAdapter.bindVideoImageFromUrl(this.videoInfoListIvIc, itemDataImgUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoInfoListTvName, itemDataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoInfoListTvSize, itemDataStrNum);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.videoInfoListRbSelect, itemDataIsSelectGet);
        }
        // The checked-change listener is attached only on 0x8 passes, after setChecked above, so
        // the first checked value is applied before it starts listening.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.videoInfoListRbSelect, (android.widget.CompoundButton.OnCheckedChangeListener)null, videoInfoListRbSelectandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData.isSelect
        flag 1 (0x2L): itemData.isDisplay
        flag 2 (0x4L): itemData
        flag 3 (0x8L): null
        flag 4 (0x10L): itemData.isDisplay.get() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): itemData.isDisplay.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
