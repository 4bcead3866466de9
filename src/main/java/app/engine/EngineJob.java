/*
 * Declares no methods, so any class can implement it as an engine job type.
 */
package app.engine;

public interface EngineJob {}
