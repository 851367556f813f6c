/* Stand-in for the customer-service SDK's evaluation settings, as the service sends them. */
package com.qiyukf.unicorn.protocol.attachment.common;

import java.util.List;

public class EvaluationConfig {
    public String title;
    public List<String> entries;
    public long timeoutMinutes;
    public int type;
    public boolean resolvedEnabled;
    public boolean resolvedRequired;

    public EvaluationConfig(String title, List<String> entries, long timeoutMinutes) {
        this.title = title;
        this.entries = entries;
        this.timeoutMinutes = timeoutMinutes;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getEvaluationEntryList() {
        return entries;
    }

    public long getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public int getType() {
        return type;
    }

    public boolean isResolvedEnabled() {
        return resolvedEnabled;
    }

    public boolean isResolvedRequired() {
        return resolvedRequired;
    }
}
