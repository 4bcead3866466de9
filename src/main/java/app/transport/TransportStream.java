/*
 * A transport stream that runs tasks on its thread and can add timeout details to an insight.
 */
package app.transport;

import app.stream.TransportExecutor;
import app.transcode.InsightBuilder;

public interface TransportStream extends TransportExecutor {
    void appendTimeoutInsight(InsightBuilder insight);
}
