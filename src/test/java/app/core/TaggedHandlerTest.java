/*
 * Exercises TaggedHandler through the roles its constructors give it: image header reading and
 * decoding, reflective calls, call-event relay, message deframing, error resumption, task cleanup,
 * scheduler supply, drawable transcoding, mask animation and toString. One Recorder stands in for
 * every listener and appends what it receives to events, which most tests compare whole, order
 * included.
 */
package app.core;

import static org.junit.Assert.*;
import static com.bumptech.glide.load.ImageHeaderParser.ImageType.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.*;

import app.animation.ShapeAnimation;
import app.common.ShapeKeyframes;
import app.completable.*;
import app.disposable.*;
import app.engine.Resource;
import app.errors.CompositeException;
import app.gif.GifDrawable;
import app.inject.Provider;
import app.load.HeaderParser;
import app.operators.ResumeOperator;
import app.pool.*;
import app.registry.RequestRegistry;
import app.rpc.*;
import app.scheduling.*;
import app.shape.Mask;
import app.stream.*;
import app.transcode.*;
import app.transport.*;
import app.util.SourceStream;
import app.value.IntegerValue;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.google.android.gms.tasks.Task;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaggedHandlerTest {
    private final List<Object> events = new ArrayList<>();
    private final Recorder recorder = new Recorder();

    /**
     * Header parser keyed on one byte: if the first byte equals magic, the next byte is the
     * orientation, otherwise -1; a non-negative orientation means PNG.
     */
    record Parser(int magic) implements HeaderParser {
        public int getOrientation(InputStream in, ArrayPool p) throws IOException { return in.read() == magic ? in.read() : -1; }
        /**
         * ByteBuffer.get is signed, so & 0xff turns 0x89, read as -119, back into 137 before
         * comparing.
         */
        public int getOrientation(ByteBuffer b, ArrayPool p) { return (b.get() & 0xff) == magic ? b.get() : -1; }
        public ImageType getType(InputStream in) throws IOException { return getOrientation(in, null) < 0 ? UNKNOWN : PNG; }
        public ImageType getType(ByteBuffer b) { return getOrientation(b, null) < 0 ? UNKNOWN : PNG; }
    }

    /**
     * One object plays every listener role: transport tasks run inline, the timeout insight gets
     * an x, and each message is reduced to its first word.
     */
    class Recorder implements TransportListener, TransportStream, CallListener, CompletableObserver {
        public void runOnTransportThread(Runnable task) { task.run(); }
        public void appendTimeoutInsight(InsightBuilder insight) { insight.append("x"); }
        public void messagesAvailable(MessageProducer p) { for (InputStream m; (m = p.next()) != null; ) onMessage(m); }
        public void deframerClosed(boolean hasPartialMessage) { events.add(hasPartialMessage); }
        public void bytesRead(int count) { events.add(count); }
        public void propagateError(Throwable error) { events.add(error); }
        public void onHeaders(Metadata headers) { events.add(headers); }
        public void onReady() { events.add("ready"); }
        public void onClose(Status status, Metadata trailers) { events.add(status); events.add(trailers); }
        public void onSubscribe(Disposable d) {}
        public void onError(Throwable e) { events.add(e); }
        public void onComplete() { events.add("done"); }
        public void onMessage(InputStream message) { events.add(new Scanner(message).next()); }
    }

    public static class Target {
        /**
         * Rethrows its argument, so each test picks the exception the reflective call raises.
         */
        public void fail(Exception e) throws Exception { throw e; }
    }

    @Test
    public void readsHeadersAndDecodes() throws IOException {
        var pool = new ArrayPool();
        var out = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        var png = out.toByteArray();
        var file = Files.write(Files.createTempFile("image", ".png"), png).toFile();
        // Mutable and shared with all three handlers; Parser(1) never matches a PNG's first byte
        // 0x89 and returns -1, so Parser(0x89) supplies the 'P' orientation.
        var parsers = new ArrayList<HeaderParser>(List.of(new Parser(1), new Parser(0x89)));
        var handlers = List.of(new TaggedHandler(ByteBuffer.wrap(png), parsers, 0, pool),
                new TaggedHandler(new SourceStream(new ByteArrayInputStream(png)), parsers, pool),
                new TaggedHandler(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), parsers, pool));
        for (TaggedHandler h : handlers) {
            // Each parser call reads from the start of the data, so this passes only if handlers
            // rewind between calls; 'P' is 80 and the image is 3 wide.
            assertEquals(List.of((int) 'P', PNG, 3), List.of(h.readOrientation(), h.readImageType(), h.decodeBitmap(null).getWidth()));
        }
        // Removing the matching parser from the shared list changes every handler, so they now
        // report -1 and UNKNOWN.
        parsers.remove(1);
        for (TaggedHandler h : handlers) {
            assertEquals(List.of(-1, UNKNOWN), List.of(h.readOrientation(), h.readImageType()));
        }
    }

    @Test
    public void findsAndInvokesMethods() {
        Class[] exception = {Exception.class};
        var fail = new TaggedHandler(null, "fail", 0, exception);
        var missing = new TaggedHandler(null, "nope", 0, exception);
        var target = new Target();
        // With no class given, concat(String) is found on the receiver "a" and called with "b",
        // giving "ab".
        assertEquals("ab", new TaggedHandler(null, "concat", 0, new Class[] {String.class}).invokeMethod(new Object[] {"b"}, "a"));
        assertNull(new TaggedHandler(String.class, "fail", 0, exception).findMethod(Target.class));
        assertThrows(AssertionError.class, () -> missing.invokeMethod(null, "a"));
        missing.invokeQuietly(null, "a");
        Object[] checked = {new IOException()}, unchecked = {new IllegalStateException()};
        // invokeMethod lets the InvocationTargetException out, invokeUnwrapped wraps a checked
        // cause in AssertionError and rethrows an unchecked one unchanged, and invokeQuietly,
        // silent for a missing method, still rethrows the unchecked one.
        assertThrows(InvocationTargetException.class, () -> fail.invokeMethod(checked, target));
        assertSame(checked[0], assertThrows(AssertionError.class, () -> fail.invokeUnwrapped(checked, target)).getCause());
        assertSame(unchecked[0], assertThrows(IllegalStateException.class, () -> fail.invokeUnwrapped(unchecked, target)));
        assertSame(unchecked[0], assertThrows(IllegalStateException.class, () -> fail.invokeQuietly(unchecked, target)));
    }

    @Test
    public void relaysCallEvents() {
        // Collecting tasks instead of running them shows that every event waits for the call's
        // executor.
        var tasks = new ArrayList<Runnable>();
        var h = new TaggedHandler(new CallImpl(MethodType.BIDI_STREAMING, null, tasks::add, null), recorder);
        Metadata headers = new Metadata(), trailers = new Metadata();
        h.handleHeaders(headers);
        h.messagesAvailable(new ArrayDeque<>(List.of(new ByteArrayInputStream("m".getBytes())))::poll);
        h.onReady();
        h.closeWithStatus(Status.CANCELLED, RpcProgress.PROCESSED, trailers);
        assertTrue(events.isEmpty());
        tasks.forEach(Runnable::run);
        assertEquals(List.of(headers, "m", "ready", Status.CANCELLED, trailers), events);
        events.clear();
        // Deadline(0) has already expired, so this unary call's cancellation is reported as
        // DEADLINE_EXCEEDED, with the Recorder's x in brackets at the end; onReady reaches no
        // listener here, which is why the status sits first in events.
        var unary = new TaggedHandler(new CallImpl(MethodType.UNARY, new Deadline(0), Runnable::run, recorder), recorder);
        unary.onReady();
        unary.closeWithStatus(Status.CANCELLED, RpcProgress.PROCESSED, trailers);
        Status status = (Status) events.get(0);
        assertEquals(StatusCode.DEADLINE_EXCEEDED, status.code);
        assertTrue(status.description.endsWith("deadline. [x]"));
    }

    TaggedHandler deframer() {
        return new TaggedHandler(recorder, recorder, new MessageDeframer(0));
    }

    static byte[] frame(int flag, byte[] message) {
        // Frame layout: one flag byte, a four-byte big-endian length, then the payload; "hi" makes
        // 1 + 4 + 2 = 7 bytes.
        return ByteBuffer.allocate(5 + message.length).put((byte) flag).putInt(message.length).put(message).array();
    }

    @Test
    public void deframesThenCloses() throws IOException {
        var zipped = new ByteArrayOutputStream();
        try (var out = new GZIPOutputStream(zipped)) {
            out.write("yo".getBytes());
        }
        var data = new ByteArrayOutputStream();
        data.writeBytes(frame(0, "hi".getBytes()));
        data.writeBytes(frame(1, zipped.toByteArray()));
        // Three frames: plain "hi", gzip-compressed "yo" with flag 1, and 101 bytes, one over the
        // limit set below.
        data.writeBytes(frame(0, new byte[101]));
        var h = deframer();
        h.setMaxMessageSize(100);
        h.setDecompressor(GZIPInputStream::new);
        h.deframe(new ReadableBuffer(data.toByteArray()));
        deframer().onCancelRequest();
        deframer().onCancel();
        deframer().close();
        // The error is created inside the handler, so only its exact class, IOException and no
        // subclass, is compared.
        events.set(2, events.get(2).getClass());
        // Each frame's bytes are counted (7, then 5 plus the gzip size), the oversized frame
        // raises the error and a close with a partial message, then "hi" and "yo" arrive; each
        // fresh deframer adds a close without a partial message, the three false entries.
        assertEquals(List.of(7, 5 + zipped.size(), IOException.class, true, "hi", "yo", false, false, false), events);
    }

    @Test
    public void resumesOrReportsFailure() {
        var sequential = new SequentialDisposable();
        CompletableSource source = o -> { o.onSubscribe(sequential); o.onComplete(); };
        var error = new IOException();
        var mapperError = new RuntimeException();
        new TaggedHandler(new ResumeOperator(e -> source), recorder, sequential).onError(error);
        new TaggedHandler(new ResumeOperator(e -> { throw mapperError; }), recorder, null).onError(error);
        new TaggedHandler(new ResumeOperator(e -> null), recorder, null).onError(error);
        assertSame(sequential, sequential.get());
        assertEquals("done", events.get(0));
        // The mapper's failure and the original error are both suppressed in a CompositeException,
        // in that order.
        assertArrayEquals(new Throwable[] {mapperError, error}, ((CompositeException) events.get(1)).getSuppressed());
        // A null resume source becomes a NullPointerException whose cause is the original error.
        assertSame(error, ((NullPointerException) events.get(2)).getCause());
    }

    @Test
    public void completedTaskDropsKey() {
        var registry = new RequestRegistry();
        registry.pending.put("k", 1);
        var executor = Executors.newSingleThreadScheduledExecutor();
        var timeout = executor.schedule(() -> {}, 1, TimeUnit.HOURS);
        new Task<>(1, null).addOnCompleteListener(new TaggedHandler(registry, "k", 0, timeout));
        shadowOf(Looper.getMainLooper()).idle();
        // With the default policy, shutdown leaves delayed tasks uncancelled, so isCancelled
        // reflects the handler's cancel alone.
        executor.shutdown();
        assertTrue(registry.pending.isEmpty());
        assertTrue(timeout.isCancelled());
    }

    @Test
    public void providesScheduler() {
        Backend backend = new Backend() {};
        EventStore store = new EventStore() {};
        Provider backends = () -> backend, stores = () -> store;
        var context = RuntimeEnvironment.getApplication();
        var s = (Scheduler) new TaggedHandler(backends, stores, 0, new ContextModule(context)).get();
        assertEquals(List.of(backend, store, context), List.of(s.backend, s.store, s.context));
        // The bound reference ::get builds the handler at once, so this passes only if
        // construction succeeds and get itself throws for the null context.
        assertThrows(NullPointerException.class, new TaggedHandler(backends, stores, 0, new ContextModule(null))::get);
    }

    @Test
    public void transcodesByDrawableKind() {
        var bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Resource out = () -> null, gif = () -> new GifDrawable();
        var h = new TaggedHandler(new BitmapPool() {}, (ResourceTranscoder) (r, o) -> r, 0, (ResourceTranscoder) (r, o) -> out);
        assertSame(bitmap, h.transformDrawable(() -> new BitmapDrawable(null, bitmap), null).get());
        // A GifDrawable goes to the second transcoder; any other drawable, such as a
        // ColorDrawable, gives null.
        assertSame(out, h.transformDrawable(gif, null));
        assertNull(h.transformDrawable(() -> new ColorDrawable(), null));
    }

    @Test
    public void animatesEachMask() {
        var empty = new Mask(new ShapeKeyframes(List.of()), new IntegerValue(List.of()));
        // The empty mask still takes index 0, so the two-keyframe mask's animations sit at index 1
        // in both lists.
        var h = new TaggedHandler(List.of(empty, new Mask(new ShapeKeyframes(List.of("a", "b")), new IntegerValue(List.of(0, 9)))));
        var shape = (ShapeAnimation) ((List) h.first).get(1);
        // Shape keyframes are not blended: 0.5 still gives "a" and 1 gives "b"; the integer
        // halfway from 0 to 9, 4.5, comes out as 5.
        assertEquals(List.of("a", "b", 5), List.of(shape.getValue(.5f), shape.getValue(1), ((ShapeAnimation) ((List) h.third).get(1)).getValue(.5f)));
    }

    @Test
    public void printsKind13() {
        // The expected string names the three fields and prints the nested option array element by
        // element as [[o, 2]].
        assertEquals("TaggedHandler{addrs=[a], attrs={k=1}, customOptions=[[o, 2]]}",
                new TaggedHandler(List.of("a"), new Attributes(Map.of("k", 1)), new Object[][] {{"o", 2}}).toString());
    }
}
