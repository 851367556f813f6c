/* Stand-in for the customer-service SDK's callbacks: a handler that the host may set to open evaluations. */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class UnicornCallbacks {
    public interface EvaluationHandler {
        void openEvaluation(Context context, IMMessage message);
    }

    private static final UnicornCallbacks instance = new UnicornCallbacks();
    private EvaluationHandler evaluationHandler;

    public static UnicornCallbacks getInstance() {
        return instance;
    }

    public EvaluationHandler getEvaluationHandler() {
        return evaluationHandler;
    }

    public void setEvaluationHandler(EvaluationHandler evaluationHandler) {
        this.evaluationHandler = evaluationHandler;
    }
}
