/*
 * Reports whether a quick-answer attempt succeeded or was refused.
 */
package com.lanberio.callback;

public interface AnswerCallback {
    //抢答成功
    void answerSuccess();
    //不能抢
    void answerFial();
}
