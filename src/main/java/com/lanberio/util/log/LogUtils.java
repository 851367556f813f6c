/*
 * Front end for logging: every public level method funnels into printLog with a level constant, an
 * optional tag and the values to print. When IS_SHOW_LOG is false, which is the default, output
 * goes to FileLog as a text block. When it is true, output goes to Logcat, or to JsonLog for the
 * JSON level. In both cases wrapperContent builds the tag, the message and a header naming the
 * caller's file, line and method from the current stack trace. init should run first so that
 * FileLog has a directory to write into.
 */
package com.lanberio.util.log;

import android.util.Log;

import java.util.Date;

public class LogUtils {
	public static final boolean IS_RELEASED = true;
	public static final int JSON_INDENT = 4;
	/**
	 * Level codes 1 to 6 map to Logcat's v, d, i, w, e and wtf in printSub; code 7 selects JSON
	 * output.
	 */
	private static final int V = 0x1;
	private static final int D = 0x2;
	private static final int I = 0x3;
	private static final int W = 0x4;
	private static final int E = 0x5;
	private static final int A = 0x6;
	private static final int JSON = 0x7;
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String PARAM = "Param";
    public static final String NULL_TIPS = "打印的object是null";
    public static final String NULL = "null";
    /**
     * Not final, so the output target can be switched at run time.
     */
    public static boolean IS_SHOW_LOG = false;
    public static final String TYPE_OFFLIVE_PLAY  = "TYPE_OFFLine_PLAY : " ;
    public static final String TYPE_ONLIVE_PLAY   = "TYPE_ONLineLive_PLAY : " ;
    public static final String TYPE_LIVE_PLAY     = "TYPE_LIVE_PLAY : " ;
    public static final String TYPE_REMOTE_AUDIO  = "TYPE_REMOTE_AUDIO : " ;
    public static final String TYPE_REMOTE_VIDEO  = "TYPE_REMOTE_VIDEO : " ;
    public static final String TYPE_LOCAL_ADDIO   = "TYPE_LOCAL_ADDIO : " ;
    public static final String TYPE_LOCAL_VIDEO   = "TYPE_LOCAL_VIDEO : " ;
    public static final String TYPE_LOCAL_MP4     = "TYPE_LOCAL_MP4 : " ;

    public static void i(Object object) {
        printLog(I, null, object);
    }

    public static void d(Object object) {
        printLog(D, null, object);
    }

    public static void w(Object object) {
        printLog(W, null, object);
    }

    public static void e(Object object) {
        printLog(E, null, object);
    }

    public static void a(Object object) {
        printLog(A, null, object);
    }

    public static void v(Object object) {
        printLog(V, null, object);
    }
    /**
     * Tag（用来归类）
     */
    public static void i( String tag, Object... objects) {
        printLog(I, tag, objects);
    }

    public static void d(String tag, Object... objects) {
        printLog(D, tag, objects);
    }

    public static void w(String tag, Object... objects) {
        printLog(W, tag, objects);
    }

    public static void e(String tag, Object... objects) {
        printLog(E, tag, objects);
    }

    public static void a(String tag, Object... objects) {
        printLog(A, tag, objects);
    }

    public static void v(String tag, Object... objects) {
        printLog(V, tag, objects);
    }
    public static void init(String logDir) {
    	FileLog.getInstance().setLogFileDir(logDir);
    }
    /**
     * More than one value gives one numbered line each, so ("a", null) becomes a newline followed
     * by "Param[0] = a" and "Param[1] = null" lines. Exactly one value gives its toString, or
     * "null" if it is null, and no values give null.
     */
    private static String getObjectsString(Object... object){
        //多个参数判断
        if (object.length > 1 ) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (int i = 0; i < object.length; i++) {
                Object obj = object[i];
                if (obj == null) {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append(NULL).append("\n");
                } else {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append(obj.toString()).append("\n");
                }
            }
            return sb.toString();
        } else {
            if (object.length < 1) {
                return null;
            }
            //单个参数判断
            Object object1 = object[0];
            return object1 == null ? NULL : (object1.toString());
        }
    }
    private static String[] wrapperContent( String tagStr, Object... object) {
    	  // Index 5 counts a fixed number of frames down from the top of the stack. Adding or
    	  // removing a call between a public log method and this one changes which frame is
    	  // reported as the caller.
    	  StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		  String fileName = elements[5].getFileName();
		  String methodNameShort =  elements[5].getMethodName();
		  int lineNumber =  elements[5].getLineNumber();
		  // Capitalizes the first letter for the header, so onCreate becomes OnCreate.
		  methodNameShort =  methodNameShort.substring(0,1).toUpperCase() + methodNameShort.substring(1);
		 
		 
          // Without an explicit tag, the caller's source file name is used, so a call from
          // MainActivity.java is tagged MainActivity.java.
          String tag = tagStr == null ? fileName : tagStr;
          String msg = (object == null) ? NULL_TIPS : getObjectsString(object);
          // For example, this gives the header "[ (MainActivity.java:42)#OnCreate ] ".
          String headString = "[ (" + fileName + ":" + lineNumber + ")#" + methodNameShort + " ] ";

          return new String[] {tag, msg, headString};
    }
    /**
     * 按日志级别输出到 Logcat 或写入日志文件
     *
     * @param type
     * @param tag
     * @param object
     */
    private static void printLog(int type, String tag, Object... object) {
    	// File output bypasses the level switch, so JSON entries are also written as plain text.
    	if (!IS_SHOW_LOG) {
    		printFile(tag, type, object);
			return;
		}
    	  String[] contents = wrapperContent( tag, object);
          String tag1 = contents[0];
          String msg = contents[1];
          String headString = contents[2];
    switch (type) {
             case V:
             case D:
             case I:
             case W:
             case E:
             case A:
            	 printSub(type, tag1,  headString + msg );

                 break;
             case JSON:
                 JsonLog.printJson(tag1, msg, headString);
                 break;
             default:
                 break;
         }
    }
    private static void printFile(String tag,int type, Object... object ){
    	String[] wrapperContent = wrapperContent(tag, object);
    	StringBuffer sb = new StringBuffer();
    	// For level I, the block holds the date, then " ,type :3, ", then the tag, message and
    	// header, each ending in CRLF.
    	sb.append(new Date()).append(" ,type :").append(type).append(", ");
    	for (String string : wrapperContent) {
			sb.append(string).append("\r\n");
		}
    	// Handing the text to FileLog returns at once; the actual write happens later on its
    	// thread.
    	FileLog.getInstance().printFile(sb.toString());
    	  
    }
    private static void printSub(int type, String tag1, String msg) {
    	switch (type) {
         case V:
        	 Log.v(tag1, msg);

             break;
         case D:
        	 Log.d(tag1, msg);

             break;
         case I:
        	 Log.i(tag1, msg);

             break;
         case W:
             Log.w(tag1, msg);

             break;
         case E:
             Log.e(tag1, msg);

             break;
         case A:
             Log.wtf(tag1, msg);
             break;
         default:
             break;
     }
	}
	/**
     * 打印json log
     */
    public static void logJson( String msg) {
        printLog(JSON, null, msg);
    }

    /**
     * 打印json log
     */
    public static void logJson( String tag, String msg) {
        printLog(JSON, tag, msg);
    }
}
