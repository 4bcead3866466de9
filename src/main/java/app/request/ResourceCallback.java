/*
 * An empty callback interface that declares no methods to implement.
 */
package app.request;

public interface ResourceCallback {}
