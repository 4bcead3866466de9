/*
 * A DeframerListener under a transport name, adding no callbacks.
 */
package app.stream;

public interface TransportListener extends DeframerListener {}
