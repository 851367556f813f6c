/* Stand-in for the customer-service SDK's service screen: shows the title and where it was opened from. */
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsultSource source = (ConsultSource) getIntent().getSerializableExtra("source");
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + source.sourceTitle + "\n" + source.custom);
        setContentView(text);
        setTitle(getIntent().getStringExtra("title"));
    }
}
