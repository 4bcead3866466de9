package com.bumptech.glide.manager;

import app.core.TaggedHandler;
import app.stream.MessageProducer;

import java.io.InputStream;
import java.util.ArrayDeque;

/** Runs its task on the first next(), then hands out the messages queued by the handler's listener. */
public class InitializingProducer implements MessageProducer {
    private final TaggedHandler handler;
    private final Runnable task;
    /**
     * Set only after the task returns, so a task that throws runs again on the next call.
     */
    private boolean started;

    /**
     * kind is not kept.
     */
    public InitializingProducer(int kind, TaggedHandler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public InputStream next() {
        if (!started) {
            task.run();
            started = true;
        }
        // Polls the deque held in the third field of the handler's second; null once it is empty.
        return (InputStream) ((ArrayDeque) ((TaggedHandler) handler.second).third).poll();
    }
}
