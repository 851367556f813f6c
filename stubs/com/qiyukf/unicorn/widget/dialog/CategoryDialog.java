/* Stand-in for the customer-service SDK's category dialog: a list dialog placed by the given gravity. */
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;

public class CategoryDialog extends ListDialog {
    public CategoryDialog(Context context, int gravity) {
        super(context);
        getWindow().setGravity(gravity);
    }
}
