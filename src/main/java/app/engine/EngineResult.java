/*
 * Declares no methods, so any class can implement it as an engine result type.
 */
package app.engine;

public interface EngineResult {}
