/* Stand-in for the customer-service SDK's options: 0 shows no category dialog, 1 a centred one, more a bottom one. */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public int categoryDialogStyle;
}
