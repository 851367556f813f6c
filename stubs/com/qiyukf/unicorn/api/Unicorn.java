/*
 * Stand-in for the customer-service SDK (a host service that can't be had here): the service is
 * always available, and opening it shows the stand-in service screen with the title and source.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

public class Unicorn {
    public static boolean isServiceAvailable() {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        context.startActivity(new Intent(context, ServiceActivity.class)
                .putExtra("title", title)
                .putExtra("source", source));
    }
}
