/*
 * How far a call had got when it closed, with PROCESSED as the only value.
 */
package app.stream;

public enum RpcProgress {
    PROCESSED
}
