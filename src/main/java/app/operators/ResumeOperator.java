/*
 * Keeps one Function, named errorMapper, in a public final field.
 */
package app.operators;

import app.function.Function;

public class ResumeOperator {
    public final Function errorMapper;

    public ResumeOperator(Function errorMapper) {
        this.errorMapper = errorMapper;
    }
}
