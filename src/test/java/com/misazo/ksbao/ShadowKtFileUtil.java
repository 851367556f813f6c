package com.misazo.ksbao;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The free space of the app's storage, in MiB: the disk's own unless a test sets it. */
@Implements(className = "com.norvetec.baodian.utils.KtFileUtil$Companion")
public class ShadowKtFileUtil {
    public static volatile long freeMegabytes = -1;

    @Implementation
    protected long getAvailableSize(Context context) {
        return freeMegabytes >= 0 ? freeMegabytes : context.getFilesDir().getFreeSpace() / 1024 / 1024;
    }
}
