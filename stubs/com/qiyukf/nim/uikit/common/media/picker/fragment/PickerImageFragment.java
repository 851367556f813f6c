/* Stand-in for the customer-service UI kit's picker screen: the callback that its host implements. */
package com.qiyukf.nim.uikit.common.media.picker.fragment;

import com.qiyukf.nim.uikit.common.media.picker.model.PhotoInfo;

public class PickerImageFragment {
    public interface PhotoSelectListener {
        void onPhotoSelectClick(PhotoInfo photo);
    }
}
