/*
 * Renders an evaluation notification message as a text bubble with one action button, whose label,
 * colours, visibility and enabled state come from the evaluation attachment. bindContentView reads
 * the attachment into a field, styles the button, then installs a click listener. On click, an
 * expired evaluation window shows a toast; otherwise the first available of three targets opens
 * the evaluation. The static accessors let the listener read the holder's context, message and
 * attachment, and buildEvaluationOpenEntry copies attachment and config data into the entry passed
 * to an external listener.
 */
package com.qiyukf.unicorn.ui.holder;

import android.content.Context;
import android.view.View;

import com.qiyukf.basesdk.common.util.ToastUtils;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;

/**
 * 评价消息(去评价，修改评价)
 */
public class EvaluationMessageHolder extends BaseMessageHolder {

    /**
     * Set on each bind and read later by the click path through getAttachment.
     */
    private com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment attachment;

    @Override
    public void bindContentView() {
        super.bindContentView();
        attachment = (com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment) message.getAttachment();
        final com.qiyukf.unicorn.protocol.attachment.common.EvaluationConfig config = attachment.getEvaluationConfig();
        final int maxWidth = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        com.qiyukf.unicorn.util.RichTextHelper.setRichText(contentTextView, attachment.getContent(context).toString(), maxWidth, message.getSessionId());
        // Each bind starts both views as visible, because only the evaluated-but-not-modifiable
        // case hides them below.
        actionButton.setVisibility(View.VISIBLE);
        actionDivider.setVisibility(View.VISIBLE);
        if (attachment.hasEvaluated()) {
            if (!attachment.isModifyEnabled()) {
                actionButton.setVisibility(View.GONE);
                actionDivider.setVisibility(View.GONE);
            }
            actionButton.setText("修改评价");
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        } else {
            // A count of zero or less gets the highlighted first-time style; any positive count
            // gets the plain grey style.
            if (attachment.getEvaluationTimes() <= 0) {
                boolean showSkin = com.qiyukf.unicorn.theme.ThemeManager.getInstance().isCustomThemeEnabled();
                if (showSkin) {
                    com.qiyukf.unicorn.config.ThemeConfig themeConfig = com.qiyukf.unicorn.theme.ThemeManager.getInstance().getThemeConfig();
                    //设置背景图
                    actionButton.setBackgroundDrawable(com.qiyukf.unicorn.theme.ThemeDrawables.createButtonBackground(themeConfig.getThemeColor()));
                } else {
                    actionButton.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
                }

                actionButton.setTextColor(context.getResources().getColor(R.color.ysf_white));
                actionButton.setText("立即评价");
            } else {
                actionButton.setText("再次评价");
                actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
                actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
            }
        }
        // Runs after the style branches, so a closed evaluation always ends up disabled and greyed
        // with the already-evaluated label, whatever the branches set.
        if (attachment.isEvaluationClosed()) {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText("已评价");
        } else {
            actionButton.setEnabled(true);
        }
        // Read once per bind, so the click check below uses this value rather than re-reading the
        // store.
        final long sessionTime = com.qiyukf.unicorn.store.SessionStore.getSessionTime(String.valueOf(attachment.getSessionId()));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A session time of 0 skips the expiry check. Otherwise, with a 30-minute timeout
                // the window is 30 × 60 × 1000 = 1,800,000 ms after sessionTime. The 60L and 1000L
                // keep the product in long arithmetic.
                if (sessionTime != 0 && System.currentTimeMillis() >= sessionTime + config.getTimeoutMinutes() * 60L * 1000L) { //过期
                    ToastUtils.showToast(R.string.ysf_evaluation_time_out);
                    return;
                }
                // Order of precedence: a registered evaluation handler wins, then an evaluation
                // event listener, and only then the built-in evaluation manager.
                if (com.qiyukf.unicorn.UnicornCallbacks.getInstance().getEvaluationHandler() != null) {
                    com.qiyukf.unicorn.UnicornCallbacks.getInstance().getEvaluationHandler().openEvaluation(getClickContext(EvaluationMessageHolder.this), getMessage(EvaluationMessageHolder.this));
                    return;
                }
                if (EvaluationApi.getInstance().getOnEvaluationEventListener() != null) {
                    EvaluationApi.getInstance().getOnEvaluationEventListener().onEvaluationMessageClick(buildEvaluationOpenEntry(EvaluationMessageHolder.this, getAttachment(EvaluationMessageHolder.this)), getContext(EvaluationMessageHolder.this));
                } else {
                    com.qiyukf.unicorn.UnicornManager.getInstance().getEvaluationManager().openEvaluation(getClickContext(EvaluationMessageHolder.this), getMessage(EvaluationMessageHolder.this));
                }
            }
        });
    }

    /**
     * Returns the same context field as getClickContext.
     */
    public static Context getContext(EvaluationMessageHolder evaluationMessageHolder) {
        return evaluationMessageHolder.context;
    }

    public static Context getClickContext(EvaluationMessageHolder evaluationMessageHolder) {
        return evaluationMessageHolder.context;
    }

    public static IMMessage getMessage(EvaluationMessageHolder evaluationMessageHolder) {
        return evaluationMessageHolder.message;
    }

    public static com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment getAttachment(EvaluationMessageHolder evaluationMessageHolder) {
        return evaluationMessageHolder.attachment;
    }

    /**
     * The exchange value comes from the message's session id, while sessionId comes from the
     * attachment. Title, type, entry list and the resolved flags are taken from the evaluation
     * config.
     */
    public static EvaluationOpenEntry buildEvaluationOpenEntry(EvaluationMessageHolder evaluationMessageHolder, com.qiyukf.unicorn.protocol.attachment.notification.EvaluationAttachment attachment) {
        EvaluationOpenEntry evaluationOpenEntry = new EvaluationOpenEntry();
        evaluationOpenEntry.setEvaluationEntryList(attachment.getEvaluationConfig().getEvaluationEntryList());
        evaluationOpenEntry.setExchange(evaluationMessageHolder.message.getSessionId());
        evaluationOpenEntry.setLastRemark(attachment.getLastRemark());
        evaluationOpenEntry.setLastSource(attachment.getLastSource());
        evaluationOpenEntry.setSessionId(attachment.getSessionId());
        evaluationOpenEntry.setTitle(attachment.getEvaluationConfig().getTitle());
        evaluationOpenEntry.setType(attachment.getEvaluationConfig().getType());
        evaluationOpenEntry.setResolvedEnabled(attachment.getEvaluationConfig().isResolvedEnabled());
        evaluationOpenEntry.setResolvedRequired(attachment.getEvaluationConfig().isResolvedRequired());
        return evaluationOpenEntry;
    }
}
