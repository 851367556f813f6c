/* Stand-in for the Aliyun downloader SDK (not served): makes a downloader. */
package com.aliyun.downloader;

import android.content.Context;

public class AliDownloaderFactory {
    public static AliMediaDownloader create(Context context) {
        return new AliMediaDownloader();
    }
}
