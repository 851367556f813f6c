/*
 * The same capped message store as ChatModule, but built on LinkedBlockingQueue. A batch is routed
 * into uncapped per-role queues, then merged into the main queue so at most chatMsgCountLimit
 * messages remain, with the oldest polled from the head. The queues are created without a
 * capacity, so add never fails for lack of room, and the limit is enforced only by upateAllMsg.
 * Getters hand out the live queues.
 */
package com.lanberio.module;

import com.lanberio.bean.ChatBean;
import com.lanberio.type.RoleType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ConcurrtChatModule {
	/**
	 * 最大聊天消息数限制
	 */
	private static final int DEFAULT_CHAT_MSG_MAX_COUNT_LIMIT = 1000;
	private LinkedBlockingQueue<ChatBean> allChatMsg = new LinkedBlockingQueue<ChatBean>();
	/**
	 * 所有老师消息
	 */
	private LinkedBlockingQueue<ChatBean> allTeacherChatMsg = new LinkedBlockingQueue<ChatBean>();
	/**
	 * 所有助教消息
	 */
	private LinkedBlockingQueue<ChatBean> allAssistantrChatMsg = new LinkedBlockingQueue<ChatBean>();
	/**
	 * 巡课消息
	 */
	private LinkedBlockingQueue<ChatBean> allSUPERVISOR_1ChatMsg = new LinkedBlockingQueue<ChatBean>();
	private LinkedBlockingQueue<ChatBean> allSUPERVISOR_2ChatMsg = new LinkedBlockingQueue<ChatBean>();

	/**
	 * 最小聊天消息刷新时间(ms)
	 */
	private static final int DEFAULT_CHAT_MSG_MIN_REFRESH_TIME = 300;
	private int chatMsgCountLimit = DEFAULT_CHAT_MSG_MAX_COUNT_LIMIT;
	private long chatMsgFreshTime = -1;

	/**
	 * Appends at the tail in list order.
	 */
	private void addAllMsg(List<ChatBean> addMsg){
		allChatMsg.addAll(addMsg);
	}
	public void clear() {
		allChatMsg.clear();
		allTeacherChatMsg.clear();
		allAssistantrChatMsg.clear();
		allSUPERVISOR_1ChatMsg.clear();
		allSUPERVISOR_2ChatMsg.clear();
	}

	public LinkedBlockingQueue<ChatBean> getAllAssistantrChatMsg() {
		return allAssistantrChatMsg;
	}

	public LinkedBlockingQueue<ChatBean> getAllChatMsg() {
		return allChatMsg;
	}

	public LinkedBlockingQueue<ChatBean> getAllSUPERVISOR_1ChatMsg() {
		return allSUPERVISOR_1ChatMsg;
	}

	public LinkedBlockingQueue<ChatBean> getAllSUPERVISOR_2ChatMsg() {
		return allSUPERVISOR_2ChatMsg;
	}

	public LinkedBlockingQueue<ChatBean> getAllTeacherChatMsg() {
		return allTeacherChatMsg;
	}

	public long getChatMsgFreshTime() {
		return chatMsgFreshTime;
	}

	public void setChatMsgCountLimit(int countLimit) {
		if (countLimit > DEFAULT_CHAT_MSG_MAX_COUNT_LIMIT) {
			countLimit = DEFAULT_CHAT_MSG_MAX_COUNT_LIMIT;
		}
		this.chatMsgCountLimit = countLimit;
	}

	public void setChatMsgFreshTime(long freshTime) {
		if (freshTime < DEFAULT_CHAT_MSG_MIN_REFRESH_TIME) {
			freshTime = DEFAULT_CHAT_MSG_MIN_REFRESH_TIME;
		}
		chatMsgFreshTime = freshTime;
	}

	private void updateTeacherAndAssistantrChatList(ArrayList<ChatBean> allMsg) {
		for (ChatBean bean : allMsg) {
			// The first null ends routing for the rest of the batch.
			if (bean == null) {
				return;
			}
			if (bean.getRole() == RoleType.ROLE_TYPE_TEACHER) {// 老师
				allTeacherChatMsg.add(bean);
			} else if (bean.getRole() == RoleType.ROLE_TYPE_ASSIST) {// 助教
				allAssistantrChatMsg.add(bean);
			} else if (bean.getRole() == RoleType.ROLE_TYPE_SUPERVISOR_1) {// 巡课
				allSUPERVISOR_1ChatMsg.add(bean);
			} else if (bean.getRole() == RoleType.ROLE_TYPE_SUPERVISOR_2) {// 巡课
				allSUPERVISOR_2ChatMsg.add(bean);
			}
		}
	}

	public void upateAllMsg(ArrayList<ChatBean> allMsg) {

		// as : allchatmsg:500, new add msg：510,limit 512
		int addmsgSize = allMsg.size();
		int oldMsgSize = allChatMsg.size();
		int countDiff = chatMsgCountLimit - allChatMsg.size();
		updateTeacherAndAssistantrChatList(allMsg);
		if ((oldMsgSize + addmsgSize) <= chatMsgCountLimit) {
			this.addAllMsg(allMsg);
		} else {
			// A negative countDiff means the queue already holds more than the limit, as after the
			// limit is lowered, and then no head of the batch is appended here.
			if (countDiff < 0) {
				countDiff = 0;
			} else {
				this.addAllMsg(allMsg.subList(0, countDiff));
			}

			// Example with limit 512, 500 stored and 510 new: 12 are appended and 498 are polled
			// from the head. The final loop then adds new messages 12 to 509, leaving 512.
			int removeMsgSize = addmsgSize - countDiff;
			if (removeMsgSize > chatMsgCountLimit) {
				removeMsgSize = chatMsgCountLimit;
			}
			for(int i = 0; i < removeMsgSize; i++){
				// poll returns null on an empty queue, so extra iterations do nothing.
				allChatMsg.poll();
			}

			int k = chatMsgCountLimit - allChatMsg.size();// 旧数据差值
			// Any exception from the index reads is printed, and the queue keeps whatever was
			// added before it.
			try {
				for (int m = allChatMsg.size(); m < chatMsgCountLimit; m++) {
					allChatMsg.add(allMsg.get(addmsgSize - k));
					k--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
