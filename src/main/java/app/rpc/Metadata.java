/*
 * An empty header and trailer container passed through call listeners.
 */
package app.rpc;

public class Metadata {}
