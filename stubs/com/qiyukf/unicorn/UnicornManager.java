/*
 * Stand-in for the customer-service SDK's manager. Its evaluation manager opens an evaluation as a list of
 * the evaluation's choices; a choice is recorded in the message, sent to the service and stored.
 */
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment;
import com.qiyukf.unicorn.widget.dialog.ListDialog;

public class UnicornManager {
    private static final UnicornManager instance = new UnicornManager();
    private final EvaluationManager evaluationManager = new EvaluationManager();

    public static UnicornManager getInstance() {
        return instance;
    }

    public EvaluationManager getEvaluationManager() {
        return evaluationManager;
    }

    public static class EvaluationManager implements UnicornCallbacks.EvaluationHandler {
        @Override
        public void openEvaluation(Context context, final IMMessage message) {
            final EvaluationAttachment attachment = (EvaluationAttachment) message.getAttachment();
            ListDialog dialog = new ListDialog(context);
            dialog.setTitle(attachment.getEvaluationConfig().getTitle());
            dialog.setItems(attachment.getEvaluationConfig().getEvaluationEntryList().toArray(new String[0]));
            dialog.setOnItemClickListener(position -> {
                attachment.evaluate(attachment.getEvaluationConfig().getEvaluationEntryList().get(position), "");
                UnicornCore.getRequestManager().sendRequest(attachment);
                NIMClient.getService(MsgService.class).updateMessage(message, true);
            });
            dialog.show();
        }
    }
}
