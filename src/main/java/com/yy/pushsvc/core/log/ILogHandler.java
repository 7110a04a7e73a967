/*
 * PushLog hands each line here first, unchanged, before its own file output.
 */
package com.yy.pushsvc.core.log;

/**
 * Where the push SDK's log lines go.
 */
public interface ILogHandler {
    void log(String message);
}
