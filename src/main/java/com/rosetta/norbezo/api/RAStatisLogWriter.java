/*
 * A single method, so an implementation can forward lines to any logger.
 */
package com.rosetta.norbezo.api;

/**
 * Receives each line the norbezo SDK logs, with its android.util.Log level.
 */
public interface RAStatisLogWriter {
    void write(int level, String msg);
}
