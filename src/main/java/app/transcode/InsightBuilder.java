/*
 * Gathers details in the order they are appended, and toString gives them in list form such as [a,
 * b].
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

/** Collects details about a stream; toString lists them. */
public class InsightBuilder {
    private final List<Object> insights;

    public InsightBuilder(int capacity) {
        // capacity only presizes the list, so more entries still fit.
        insights = new ArrayList<>(capacity);
    }

    public void append(Object insight) {
        insights.add(insight);
    }

    @Override
    public String toString() {
        return insights.toString();
    }
}
