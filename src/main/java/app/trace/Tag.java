package app.trace;

/** Marks a traced call; records nothing. */
public final class Tag {}
