/* Stand-in for the customer-service SDK's evaluation request to the app: what to evaluate and how. */
package com.qiyukf.unicorn.api.evaluation.entry;

import java.util.List;

public class EvaluationOpenEntry {
    public List<String> entries;
    public String exchange, title, lastRemark, lastSource;
    public long sessionId;
    public int type;
    public boolean resolvedEnabled, resolvedRequired;

    public void setEvaluationEntryList(List<String> entries) {
        this.entries = entries;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setLastRemark(String lastRemark) {
        this.lastRemark = lastRemark;
    }

    public void setLastSource(String lastSource) {
        this.lastSource = lastSource;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResolvedEnabled(boolean resolvedEnabled) {
        this.resolvedEnabled = resolvedEnabled;
    }

    public void setResolvedRequired(boolean resolvedRequired) {
        this.resolvedRequired = resolvedRequired;
    }
}
