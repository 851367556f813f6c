/*
 * Binds one AbaseBean to a list item layout: a ConstraintLayout root with three TextViews, a
 * ProgressBar, two ImageViews, a CheckBox and a FrameLayout. setItemData and the callbacks from
 * the bean's observable fields only OR bits into mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears those bits, reads only the bean parts whose bits
 * are set, and pushes them to the views. The CheckBox also writes back into the bean's isSelect
 * through an inverse listener, so the box and the bean stay in step in both directions.
 */
package com.misazo.ksbao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.misazo.ksbao.R;

/**
 * Bean properties are split into groups by dirty bit. The three observable fields each have their
 * own bit and can change without the bean being replaced. The plain getter values are refreshed
 * only when the bean itself or everything is invalidated.
 */
public class ItemVideoInfoListTwoBindingImpl extends ItemVideoInfoListTwoBinding  {


    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No included layouts are used; the one view found by id is put at index 8 of the bindings
        // array, the slot passed on as the FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_info_list_fl, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ProgressBar mboundView7;
    /**
     * Inverse binding for the CheckBox: it copies the box's checked state into mItemData.isSelect.
     * Because isSelect is registered as local field 1, the set can come back through onFieldChange
     * as a dirty 0x2.
     */
    private InverseBindingListener videoInfoListRbSelectandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of itemData.isSelect
            //         is itemData.isSelect.set((boolean) callbackArg_0)
            boolean callbackArg_0 = videoInfoListRbSelect.isChecked();
            // itemData != null
            boolean itemDataJavaLangObjectNull = false;
            // itemData
            com.misazo.ksbao.entity.AbaseBean itemData = mItemData;
            // itemData.isSelect
            androidx.databinding.ObservableBoolean itemDataIsSelect = null;
            // itemData != null
            itemDataJavaLangObjectNull = (itemData) != (null);
            // With no bean bound, the user's change is dropped and nothing is stored.
            if (itemDataJavaLangObjectNull) {



                itemDataIsSelect = itemData.isSelect;

                boolean itemDataIsSelectJavaLangObjectNull = false;

                itemDataIsSelectJavaLangObjectNull = (itemDataIsSelect) != (null);
                // A null isSelect also drops the change instead of throwing.
                if (itemDataIsSelectJavaLangObjectNull) {




                    itemDataIsSelect.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    public ItemVideoInfoListTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, slots 0 to 8, matching the largest index read
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemVideoInfoListTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields this binding tracks (ids 0 to 2 in
        // onFieldChange). Slot 8 is the FrameLayout, slots 2 and 3 the image views, and slot 1 the
        // CheckBox.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Each mapped view's tag is cleared once it is held in a field, so the binding tags do not
        // stay on the views.
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ProgressBar) bindings[7];
        this.mboundView7.setTag(null);
        this.videoInfoListIvIc.setTag(null);
        this.videoInfoListIvState.setTag(null);
        this.videoInfoListRbSelect.setTag(null);
        setRootTag(root);
        // This marks everything dirty, so the first pass fills every view and also attaches the
        // CheckBox listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is contained in every group mask used in executeBindings (0x18, 0x19, 0x1a,
                // 0x1c and 0x10 itself), so a full pass runs all blocks. This assignment replaces
                // all other pending bits.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter, an observable callback or invalidateAll, counts
            // as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the itemData variable is known here; any other id returns false and leaves the
        // binding unchanged.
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
        // Bit 0x8 lies in every bean group mask but not in 0x10, so a new bean refreshes all views
        // without attaching the listeners again.
        this.mItemData = ItemData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.misazo.ksbao.BR.itemData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument given to updateRegistration in executeBindings: 0 is
        // progressNum, 1 is isSelect and 2 is isDisplay. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemDataProgressNum((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeItemDataIsSelect((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemDataIsDisplay((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDataProgressNum(androidx.databinding.ObservableInt ItemDataProgressNum, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableInt reports from set; only that marks
        // bit 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDataIsSelect(androidx.databinding.ObservableBoolean ItemDataIsSelect, int fieldId) {
        // A whole-value change of isSelect marks bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDataIsDisplay(androidx.databinding.ObservableBoolean ItemDataIsDisplay, int fieldId) {
        // A whole-value change of isDisplay marks bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared together under the lock. A change that arrives while
        // views are being written sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataStrNum = null;
        int itemDataCurrentNum = 0;
        androidx.databinding.ObservableInt itemDataProgressNum = null;
        int itemDataProgressNumGet = 0;
        boolean itemDataIsSelectGet = false;
        java.lang.String itemDataUrl = null;
        androidx.databinding.ObservableBoolean itemDataIsDisplay = null;
        java.lang.String itemDataTitle = null;
        boolean itemDataIsDisplayGet = false;
        int itemDataAllNum = 0;
        int itemDataIsDisplayGetViewVISIBLEViewGONE = 0;
        java.lang.String itemDataName = null;
        androidx.databinding.ObservableBoolean itemDataIsSelect = null;
        com.misazo.ksbao.entity.AbaseBean itemData = mItemData;

        // 0x1f covers bits 0 to 4, so this block is skipped only when nothing relevant is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is progressNum (0x1), itemData (0x8) and invalidateAll (0x10). For example,
            // dirty 0x8 gives 0x8 & 0x19 = 0x8, so the progress is read again for a new bean.
            if ((dirtyFlags & 0x19L) != 0) {
                if (itemData != null) {
                    // read itemData.progressNum
                    itemDataProgressNum = itemData.progressNum;
                }
                // The listener moves to the current bean's progressNum; with a null bean, null is
                // passed and local field 0 stops being observed.
                updateRegistration(0, itemDataProgressNum);

                if (itemDataProgressNum != null) {
                    // read itemData.progressNum.get()
                    itemDataProgressNumGet = itemDataProgressNum.get();
                }
            }
            // 0x1a is isSelect (0x2), itemData (0x8) and invalidateAll (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {
                if (itemData != null) {
                    // read itemData.isSelect
                    itemDataIsSelect = itemData.isSelect;
                }
                updateRegistration(1, itemDataIsSelect);

                if (itemDataIsSelect != null) {
                    // read itemData.isSelect.get()
                    itemDataIsSelectGet = itemDataIsSelect.get();
                }
            }
            // 0x18 holds only itemData and invalidateAll. Because these getters are not
            // observable, changing title or url on the same bean shows only after setItemData is
            // called again.
            if ((dirtyFlags & 0x18L) != 0) {
                if (itemData != null) {
                    // read itemData.strNum
                    itemDataStrNum = itemData.getStrNum();
                    // read itemData.currentNum
                    itemDataCurrentNum = itemData.getCurrentNum();
                    // read itemData.url
                    itemDataUrl = itemData.getUrl();
                    // read itemData.title
                    itemDataTitle = itemData.getTitle();
                    // read itemData.name
                    itemDataName = itemData.getName();
                    // read itemData.allNum
                    itemDataAllNum = itemData.getAllNum();
                }
            }
            // 0x1c is isDisplay (0x4), itemData (0x8) and invalidateAll (0x10). With a null bean
            // or a null isDisplay, the value stays false and the box becomes GONE.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (itemData != null) {
                    // read itemData.isDisplay
                    itemDataIsDisplay = itemData.isDisplay;
                }
                updateRegistration(2, itemDataIsDisplay);

                if (itemDataIsDisplay != null) {
                    // read itemData.isDisplay.get()
                    itemDataIsDisplayGet = itemDataIsDisplay.get();
                }

                if((dirtyFlags & 0x1cL) != 0) {
                    if(itemDataIsDisplayGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read itemData.isDisplay.get() ? View.VISIBLE : View.GONE
                itemDataIsDisplayGetViewVISIBLEViewGONE = ((itemDataIsDisplayGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // With a null bean, the texts are cleared to null, the color and currentNum are 0, and the
        // url is null.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemDataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, itemDataTitle);

            // The bean's allNum is applied as the ARGB text color of mboundView5.
            this.mboundView5.setTextColor(itemDataAllNum);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemDataStrNum);
            // The icon view gets the bean's url and the state view gets currentNum, both through
            // the app's DetailBindingAdapter methods.
            com.misazo.ksbao.util.DetailBindingAdapter.bindFilletImageFromUrl(this.videoInfoListIvIc, itemDataUrl);
            com.misazo.ksbao.util.DetailBindingAdapter.bindRoundImageFromRes(this.videoInfoListIvState, itemDataCurrentNum);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Progress comes from the observable progressNum and is 0 when there is no bean.
            this.mboundView7.setProgress(itemDataProgressNumGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The library adapter calls setChecked only when the state differs, which keeps the
            // inverse listener from looping.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.videoInfoListRbSelect, itemDataIsSelectGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // isDisplay true shows the CheckBox; false uses GONE, so it takes no layout space.
            this.videoInfoListRbSelect.setVisibility(itemDataIsDisplayGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The inverse listener is attached only on a full invalidation. No app listener is
            // passed, so check changes reach only the bean's isSelect.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.videoInfoListRbSelect, (android.widget.CompoundButton.OnCheckedChangeListener)null, videoInfoListRbSelectandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemData.progressNum
        flag 1 (0x2L): itemData.isSelect
        flag 2 (0x4L): itemData.isDisplay
        flag 3 (0x8L): itemData
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): itemData.isDisplay.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): itemData.isDisplay.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
