/*
 * The outcome codes a Status can carry, each matched by a shared Status constant.
 */
package app.rpc;

public enum StatusCode {
    OK, CANCELLED, DEADLINE_EXCEEDED
}
