/* Stand-in for the customer-service SDK's rich text: shows the message's HTML within the given width. */
package com.qiyukf.unicorn.util;

import android.text.Html;
import android.widget.TextView;

public class RichTextHelper {
    public static void setRichText(TextView textView, String text, int maxWidth, String sessionId) {
        textView.setMaxWidth(maxWidth);
        textView.setText(Html.fromHtml(text == null ? "" : text));
    }
}
