package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import app.core.BufferedImageStream;
import app.pool.ArrayPool;
import app.util.SourceStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Rewinds an image source: a buffered stream marked at its start, or a file descriptor. */
public class ImageRewinder {
    public BufferedImageStream bufferedStream;
    private ParcelFileDescriptor descriptor;

    public ImageRewinder(SourceStream in, ArrayPool pool) {
        bufferedStream = new BufferedImageStream(in, pool);
        // Marks the start so the stream can be reset; the limit is 5 * 1024 * 1024 = 5,242,880
        // bytes.
        bufferedStream.mark(5 * 1024 * 1024);
    }

    /**
     * Only rewindAndGet uses the descriptor.
     */
    public ImageRewinder(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Seeks the descriptor back to its start and returns it. */
    public ParcelFileDescriptor rewindAndGet() {
        // A channel seek rather than Os.lseek, which Robolectric only pretends to do.
        try {
            // The channel shares the descriptor's file offset, so moving it to 0 rewinds the
            // descriptor itself. The stream is left open, since closing it would close the
            // descriptor.
            new FileInputStream(descriptor.getFileDescriptor()).getChannel().position(0);
        } catch (IOException e) {
            // I/O failures leave as unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        return descriptor;
    }
}
