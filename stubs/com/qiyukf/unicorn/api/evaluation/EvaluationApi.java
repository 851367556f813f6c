/* Stand-in for the customer-service SDK's evaluation API: the app may take evaluation clicks with a listener. */
package com.qiyukf.unicorn.api.evaluation;

import android.content.Context;

import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;

public class EvaluationApi {
    public interface OnEvaluationEventListener {
        void onEvaluationMessageClick(EvaluationOpenEntry entry, Context context);
    }

    private static final EvaluationApi instance = new EvaluationApi();
    private OnEvaluationEventListener listener;

    public static EvaluationApi getInstance() {
        return instance;
    }

    public OnEvaluationEventListener getOnEvaluationEventListener() {
        return listener;
    }

    public void setOnEvaluationEventListener(OnEvaluationEventListener listener) {
        this.listener = listener;
    }
}
