/*
 * Writes log lines to a per-day file on a dedicated background thread. printFile wraps each line
 * in a Message for a lazily created HandlerThread. Its LogWriterCallback opens the file, writes
 * that single line and closes it again, so all writes are serialized on that thread. setLogFileDir
 * must be called before any lines are kept, because each message is dropped while no directory is
 * set. Changing the directory or hitting an I/O error quits the thread, and the next printFile
 * starts a new one.
 */
package com.lanberio.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanberio.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;

public class FileLog {

	private static FileLog instance;
	/**
	 * 2 MiB, or 2,097,152 bytes; once a file reaches this size, the next line overwrites it
	 * instead of appending.
	 */
	private static final long MAX_LOG_FILE_SIZE = 2 * 1024 * 1024; // bytes
	private static int NORMAL_MSG;
	private Handler sHandler = null;
	private File sLogsDirectory = null;

	private final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	private static String getFileName() {
		return CommonUtils.getCurrentDayTime() + ".log";
	}

	/**
	 * 线程安全
	 * 
	 * @return
	 */
	private Handler getHandler() {
		if (sHandler == null) {
			synchronized (Object.class) {
				if (sHandler == null) {
					HandlerThread hThread = new HandlerThread("file-logger");
					hThread.start();
					sHandler = new Handler(hThread.getLooper(), new LogWriterCallback());
				}
			}
		}
		return sHandler;
	}

	public static FileLog getInstance() {
		if (instance == null) {
			synchronized (FileLog.class) {
				if (instance == null) {
					instance = new FileLog();
				}
			}
		}
		return instance;
	}

	private void releaseHandler() {
		((HandlerThread) sHandler.getLooper().getThread()).quit();
		sHandler = null;
	}

	public void printFile(String content) {
		Message msg = Message.obtain(getHandler(), NORMAL_MSG, content);
		msg.sendToTarget();
	}

	public class LogWriterCallback implements Handler.Callback {

		/**
		 * The name is recomputed for each message, so a change of day moves writing to a new file.
		 */
		private String mCurrentFileName = null;
		private boolean append = false;

		private LogWriterCallback() {
		}

		public void closeIo(Closeable c) {
			try {
				if (null != c) {
					c.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			String line = (String) msg.obj;

			String tmpFileName = getFileName();
			if (!tmpFileName.equals(mCurrentFileName)) {
				closeIo(null);
			}
			PrintWriter logWriter = null;
			try {
				mCurrentFileName = tmpFileName;
				if (sLogsDirectory == null) {
					return true;
				}
				if (!sLogsDirectory.exists()) {
					if (!sLogsDirectory.mkdirs()) {
						return true;
					}
				}

				File logFile = new File(sLogsDirectory.getAbsolutePath() + File.separator + mCurrentFileName);

				if (logFile.exists()) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(logFile.lastModified());
					c.add(Calendar.HOUR, 24);
					// Appends only if the file was modified within the last 24 hours and is under
					// the size cap. Otherwise FileWriter truncates the file, which then restarts
					// with this one line. If the file does not exist, the previous value is kept,
					// which does no harm because a new file is created either way.
					append = Calendar.getInstance().before(c) && logFile.length() < MAX_LOG_FILE_SIZE;
				}

				logWriter = new PrintWriter(new BufferedWriter(new FileWriter(logFile, append)));
				logWriter.println(line);
				logWriter.flush();
				closeIo(logWriter);
				logWriter = null;
			} catch (IOException e) {
				closeIo(logWriter);

				releaseHandler();
			}
			return true;
		}
	}

	/**
	 * 设置日志的写入路径
	 * 
	 * @param dir
	 */
	public void setLogFileDir(String dir) {
		if (dir == null) {
			return;
		}
		synchronized (DATE_FORMAT) {
			// Only a different directory tears down the running thread; setting the same path
			// again keeps it.
			if (sHandler != null && !new File(dir).equals(sLogsDirectory)) {
				releaseHandler();
			}
		}
		sLogsDirectory = new File(dir);
	}
}
