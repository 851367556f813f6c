/*
 * Describes one logged method call by its log type, its method name and its arguments as strings,
 * with a toString that LogMessage uses when it prints its entries.
 */
package com.lanberio.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {
    private String logType;
    private String methodName;
    /**
     * Null until setArgv is called; the setter keeps the given list itself, not a copy.
     */
    private List<String> argv;

    public List<String> getArgv() {
        return argv;
    }

    public String getLogType() {
        return logType;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setArgv(List<String> argv) {
        this.argv = argv;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "logType='" + logType + '\'' +
                ", methodName='" + methodName + '\'' +
                ", argv=" + argv +
                '}';
    }
}
