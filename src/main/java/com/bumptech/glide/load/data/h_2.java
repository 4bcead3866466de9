package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import app.core.BufferedImageStream;
import app.pool.ArrayPool;
import app.util.SourceStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Rewinds an image source: a buffered stream marked at its start, or a file descriptor. */
public class h_2 {
    public BufferedImageStream m;
    private ParcelFileDescriptor descriptor;

    public h_2(SourceStream in, ArrayPool pool) {
        m = new BufferedImageStream(in, pool);
        m.mark(5 * 1024 * 1024);
    }

    public h_2(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Seeks the descriptor back to its start and returns it. */
    public ParcelFileDescriptor d() {
        // A channel seek rather than Os.lseek, which Robolectric only pretends to do.
        try {
            new FileInputStream(descriptor.getFileDescriptor()).getChannel().position(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return descriptor;
    }
}
