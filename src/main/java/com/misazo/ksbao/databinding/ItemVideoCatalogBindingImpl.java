/*
 * Two-way binds the currentName of a VideoBaseBean to the TextView of a catalog row. setItemData
 * marks bit 0x1 and invalidateAll marks bit 0x2. executeBindings copies the name into the TextView
 * when either bit is set, and attaches an inverse listener only on 0x2 passes. When the user edits
 * the text, that listener writes it back into the same bean held in mItemData. The bean is not
 * observed, so later changes to its name show only after setItemData or invalidateAll.
 */
package com.misazo.ksbao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemVideoCatalogBindingImpl extends ItemVideoCatalogBinding  {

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
    @NonNull
    private final android.widget.TextView mboundView1;
    // Writes the edited text back to itemData.currentName
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on text edits; with no item set, the edited text is not stored anywhere.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            com.misazo.ksbao.entity.VideoBaseBean itemData = mItemData;
            boolean itemDataJavaLangObjectNull = false;

            itemDataJavaLangObjectNull = (itemData) != (null);
            if (itemDataJavaLangObjectNull) {

                itemData.setCurrentName(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ItemVideoCatalogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 the TextView; there are no extra id
        // lookups because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemVideoCatalogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full pass that both sets the text and attaches the edit listener.
                mDirtyFlags = 0x2L;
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
            setItemData((com.misazo.ksbao.entity.VideoBaseBean) variable);
        }
        else {
            // Any id other than itemData is reported back as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemData(@Nullable com.misazo.ksbao.entity.VideoBaseBean ItemData) {
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.misazo.ksbao.BR.itemData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for change tracking, so edits to the bean's fields never flag this
        // binding.
        switch (localFieldId) {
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
        java.lang.String itemDataCurrentName = null;
        com.misazo.ksbao.entity.VideoBaseBean itemData = mItemData;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves the name null, so null is passed to setText.
                if (itemData != null) {
                    itemDataCurrentName = itemData.getCurrentName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDataCurrentName);
        }
        // Only the 0x2 set by the constructor or invalidateAll attaches the listener, after the
        // text has been set; a setItemData pass (0x1) skips this step and keeps the listener
        // already attached.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData
        flag 1 (0x2L): null
    flag mapping end*/
}
