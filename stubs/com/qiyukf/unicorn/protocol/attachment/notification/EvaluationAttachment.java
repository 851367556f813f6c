/*
 * Stand-in for the customer-service SDK's evaluation message: a session's invitation to evaluate, with the
 * evaluations given so far; the service may allow changing one, or close the evaluation.
 */
package com.qiyukf.unicorn.protocol.attachment.notification;

import android.content.Context;

import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attachment.common.EvaluationConfig;

public class EvaluationAttachment implements MsgAttachment {
    private final long sessionId;
    private final String content;
    private final EvaluationConfig config;
    private String lastSource;
    private String lastRemark;
    public int evaluationTimes;
    public boolean modifyEnabled;
    public boolean closed;

    public EvaluationAttachment(long sessionId, String content, EvaluationConfig config) {
        this.sessionId = sessionId;
        this.content = content;
        this.config = config;
    }

    /** The evaluation manager's part: records one evaluation. */
    public void evaluate(String source, String remark) {
        evaluationTimes++;
        lastSource = source;
        lastRemark = remark;
    }

    public long getSessionId() {
        return sessionId;
    }

    public CharSequence getContent(Context context) {
        return content;
    }

    public EvaluationConfig getEvaluationConfig() {
        return config;
    }

    public boolean hasEvaluated() {
        return lastSource != null;
    }

    public int getEvaluationTimes() {
        return evaluationTimes;
    }

    public boolean isModifyEnabled() {
        return modifyEnabled;
    }

    public boolean isEvaluationClosed() {
        return closed;
    }

    public String getLastSource() {
        return lastSource;
    }

    public String getLastRemark() {
        return lastRemark;
    }
}
