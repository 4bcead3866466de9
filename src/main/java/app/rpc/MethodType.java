/*
 * The three call shapes: one request and one reply, server streaming, and streaming both ways.
 */
package app.rpc;

public enum MethodType {
    UNARY, SERVER_STREAMING, BIDI_STREAMING
}
