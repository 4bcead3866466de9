package app.stream;

import app.core.TaggedHandler;

import com.bumptech.glide.manager.InitializingProducer;

import java.io.Closeable;

/** An InitializingProducer that can also be closed, closing the buffer it was to deframe. */
public class DeframeProducer extends InitializingProducer implements Closeable {
    private final BufferCloser closer;

    public DeframeProducer(TaggedHandler handler, Runnable task, BufferCloser closer) {
        super(5, handler, task);
        this.closer = closer;
    }

    @Override
    public void close() {
        closer.close();
    }
}
