/*
 * Keeps many unrelated behaviours in one class, picked by the int kind. Each constructor sets kind
 * and loads the untyped slots first, second and third, which every method casts to the types its
 * kind expects. The image methods read orientation, type or a bitmap from a byte buffer (kind 0),
 * a rewindable buffered stream (kind 1) or a file descriptor (any other kind). The stream-listener
 * methods pass events to a call executor, a transport thread or a listener relay, and the
 * completable methods resume a failed source through a mapped fallback. Reflective lookup and
 * invocation read a method name, parameter types and an optional return type from the slots, so
 * callers must only call methods that match the kind they built.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import app.animation.ShapeAnimation;
import app.common.FlagTask;
import app.common.ShapeKeyframes;
import app.common.ToStringHelper;
import app.completable.CompletableObserver;
import app.completable.CompletableSource;
import app.disposable.Disposable;
import app.disposable.SequentialDisposable;
import app.engine.EngineJob;
import app.engine.EngineResult;
import app.engine.Resource;
import app.errors.CompositeException;
import app.events.WrappedHolder;
import app.gif.GifDrawable;
import app.image.HeaderParsers;
import app.inject.Provider;
import app.load.HeaderParser;
import app.load.Options;
import app.operators.ResumeOperator;
import app.pool.ArrayPool;
import app.pool.BitmapPool;
import app.registry.RequestRegistry;
import app.request.ResourceCallback;
import app.rpc.Attributes;
import app.rpc.CallListener;
import app.rpc.Deadline;
import app.rpc.Decompressor;
import app.rpc.Metadata;
import app.rpc.MethodType;
import app.rpc.Status;
import app.rpc.StatusCode;
import app.scheduling.Backend;
import app.scheduling.ContextModule;
import app.scheduling.EventStore;
import app.scheduling.ObjectHelpers;
import app.scheduling.Scheduler;
import app.shape.Mask;
import app.stream.BufferCloser;
import app.stream.CallImpl;
import app.stream.ClientStreamListener;
import app.stream.CloseTask;
import app.stream.DeframeProducer;
import app.stream.Deframer;
import app.stream.DeframerListener;
import app.stream.DeframerTask;
import app.stream.ForwardingTask;
import app.stream.ListenerRelay;
import app.stream.ListenerTask;
import app.stream.MessageDeframer;
import app.stream.MessageProducer;
import app.stream.ReadyTask;
import app.stream.RpcProgress;
import app.stream.TransportExecutor;
import app.stream.TransportListener;
import app.tasks.TaskCompleteListener;
import app.trace.Tracer;
import app.transcode.InsightBuilder;
import app.transcode.ResourceTranscoder;
import app.transport.ReadableBuffer;
import app.util.Buffers;
import app.util.ByteBufferStream;
import app.util.Preconditions;
import app.util.SourceStream;
import app.value.IntegerValue;
import app.work.IntTask;

import com.bumptech.glide.FatalErrors;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ImageRewinder;
import com.bumptech.glide.manager.InitializingProducer;
import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

// unify common data holders with different tags
public class TaggedHandler implements ResourceTranscoder, Provider, CompletableObserver, TaskCompleteListener, ClientStreamListener, DeframerListener, Deframer {
    // selects which of the unified behaviours the instance has
    public final int kind;
    /**
     * Slot whose type depends on kind: a queue of InputStreams (15), a MessageDeframer (14), a
     * CallImpl (16), a ResumeOperator (6), an ArrayPool (1, 2), custom options (13), or parameter
     * types for the reflective lookup.
     */
    public Object third;
    /**
     * Slot whose type depends on kind: a ListenerRelay or TransportExecutor for the stream paths,
     * the downstream observer (6), an ImageRewinder or ByteBuffer for the image paths, attributes
     * (13), or the required return type for findMethod.
     */
    public Object first;
    /**
     * Slot whose type depends on kind: a SequentialDisposable (6), the parser list for the image
     * paths, the mask list (10), a child handler (14), or the method name for findMethod.
     */
    public Object second;

    /**
     * Sets only kind and leaves all three slots null, so the caller must assign them before
     * calling any method that casts them.
     */
    public TaggedHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Returns null when the class chain runs out, because getSuperclass of a root or interface
     * gives null, or when no public method matches the name and parameter types.
     */
    public static Method findPublicMethod(Class targetClass, String methodName, Class[] parameterTypes) {
        if (targetClass == null) return null;
        try {
            // A method reached through a non-public class can fail on reflective access, so the
            // lookup moves up to the first public ancestor. For example, a package-private
            // subclass of a public base is searched on the base.
            if ((targetClass.getModifiers() & Modifier.PUBLIC) == 0) {
                // class not public -> search superclass
                return findPublicMethod(targetClass.getSuperclass(), methodName, parameterTypes);
            }
            Method method = targetClass.getMethod(methodName, parameterTypes);
            if ((method.getModifiers() & Modifier.PUBLIC) == 0) return null;
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private final void releaseLocal() {}

    private final void releaseRemote() {}

    /**
     * Kind 6: passes the new upstream subscription to the shared container in second, so that
     * disposing the container reaches whichever source is current.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        ((SequentialDisposable) second).replace(disposable);
    }

    @Override
    public void messagesAvailable(MessageProducer producer) {
        // Kind 15 only buffers messages; every other kind, which in practice is the kind-16 call
        // listener, hands the producer to the call's executor.
        switch (kind) {
            case 15:
                InputStream inputStream;
                // Drains the producer until it returns null and appends each stream in order.
                // Nothing is delivered to a listener here; the streams wait in the queue.
                while ((inputStream = producer.next()) != null) {
                    ((ArrayDeque) third).add(inputStream);
                }
                break;
            default: {
                CallImpl call = (CallImpl) third;
                // Each executor hand-off in this class follows the same pattern. Tracer.instance
                // is touched after the work, and if the work threw, any failure from that touch is
                // added as suppressed so the original error is the one rethrown.
                Tracer.startTask();
                try {
                    Tracer.linkIn();
                    Tracer.linkOut();
                    // The listener sees the producer only when the call executor runs the
                    // ListenerTask, not on the calling thread.
                    call.callExecutor.execute(new ListenerTask(this, producer));
                } catch (Throwable error) {
                    try {
                        Tracer.instance.getClass();
                    } catch (Throwable suppressed) {
                        error.addSuppressed(suppressed);
                    }
                    throw error;
                }
                Tracer.instance.getClass();
            }
        }
    }

    @Override
    public Resource transformDrawable(Resource toTransform, Options options) {
        // Bitmap drawables are wrapped as a pooled BitmapResource and sent to the bitmap
        // transcoder in second. GifDrawables pass the original resource to the transcoder in
        // third. Any other drawable gives null.
        Drawable drawable = (Drawable) toTransform.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapResource bitmapResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) first);
            return ((ResourceTranscoder) second).transformDrawable(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) third).transformDrawable(toTransform, options);
        }
        return null;
    }

    /**
     * The close flag is set on the deframer at once, but the close work itself (DeframerTask code
     * 2) runs only when the relay in first runs the producer.
     */
    @Override
    public void close() {
        ((MessageDeframer) third).closeRequested = true;
        ((ListenerRelay) first).messagesAvailable(new InitializingProducer(5, this, new DeframerTask(this, 2)));
    }

    /**
     * Writes the limit straight into the deframer without going through the relay, so it takes
     * effect for the next read the deframer makes.
     */
    @Override
    public void setMaxMessageSize(int value) {
        ((MessageDeframer) third).maxMessageSize = value;
    }

    @Override
    public void propagateError(Throwable error) {
        // Forwarding mode 1 carries the error; deframe uses mode 0 for data.
        ForwardingTask task = new ForwardingTask(1, this, error);
        ((TransportExecutor) first).runOnTransportThread(task);
    }

    @Override
    public void onCancelRequest() {
        // Cancel-request, cancel and close queue the same producer shape and differ only in the
        // DeframerTask code: 0, 1 and 2.
        InitializingProducer producer = new InitializingProducer(5, this, new DeframerTask(this, 0));
        ((ListenerRelay) first).messagesAvailable(producer);
    }

    @Override
    public void onReady() {
        CallImpl call = (CallImpl) third;
        MethodType type = call.method.type;
        // Calling getClass on the type throws if the call's method has no type, before any work is
        // queued.
        type.getClass();
        // readiness is not forwarded for unary or server-streaming calls
        if (type != MethodType.UNARY && type != MethodType.SERVER_STREAMING) {
            Tracer.startTask();
            try {
                Tracer.linkIn();
                Tracer.linkOut();
                // Only method types other than UNARY and SERVER_STREAMING reach this point.
                call.callExecutor.execute(new ReadyTask(this));
            } catch (Throwable error) {
                try {
                    Tracer.instance.getClass();
                } catch (Throwable suppressed) {
                    error.addSuppressed(suppressed);
                }
                throw error;
            }
            Tracer.instance.getClass();
        }
    }

    @Override
    public void handleHeaders(Metadata headers) {
        CallImpl call = (CallImpl) third;
        Tracer.startTask();
        try {
            Tracer.linkIn();
            Tracer.linkOut();
            // Headers go to the listener through the call executor, wrapped in a ListenerTask,
            // just as messages do in the default branch of messagesAvailable.
            call.callExecutor.execute(new ListenerTask(this, headers));
        } catch (Throwable error) {
            try {
                Tracer.instance.getClass();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        Tracer.instance.getClass();
    }

    @Override
    public void deframerClosed(boolean hasPartialMessage) {
        // The partial-message flag travels to the transport thread inside a FlagTask; the 3
        // selects its variant.
        FlagTask task = new FlagTask(this, hasPartialMessage, 3);
        ((TransportExecutor) first).runOnTransportThread(task);
    }

    @Override
    public void bytesRead(int count) {
        // The byte count is handed to the transport thread unchanged, inside an IntTask.
        IntTask task = new IntTask(count, 1, this);
        ((TransportExecutor) first).runOnTransportThread(task);
    }

    @Override
    public void closeWithStatus(Status status, RpcProgress progress, Metadata trailers) {
        // The progress argument is not used. The outgoing trace link is made inside dispatchClose,
        // after any change to the status.
        Tracer.startTask();
        try {
            Tracer.linkIn();
            dispatchClose(status, trailers);
        } catch (Throwable error) {
            try {
                Tracer.instance.getClass();
            } catch (Throwable suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
        Tracer.instance.getClass();
    }

    /**
     * Example: status CANCELLED, a deadline in the call options and that deadline expired gives
     * DEADLINE_EXCEEDED, whose description carries the stream's timeout insight, with empty
     * trailers. Any other code, no deadline, or a deadline still running passes status and
     * trailers through unchanged.
     */
    public void dispatchClose(Status status, Metadata trailers) {
        CallImpl call = (CallImpl) third;
        Deadline statusDeadline = call.callOptions.deadline;
        // Calling getClass on the context throws at once if the call has no context.
        call.context.getClass();
        // a cancellation at or after the deadline is reported as an expired deadline
        if (status.code == StatusCode.CANCELLED && statusDeadline != null && statusDeadline.isExpired()) {
            InsightBuilder insight = new InsightBuilder(5);
            call.stream.appendTimeoutInsight(insight);
            status = Status.DEADLINE_EXCEEDED.augmentDescription("ClientCall was cancelled at or after deadline. " + insight);
            // The original trailers are dropped and empty ones replace them, because they came
            // with the cancellation and not with the deadline.
            trailers = new Metadata();
        }
        Tracer.linkOut();
        // The close reaches the listener only when the call executor runs the CloseTask.
        CloseTask task = new CloseTask(this, status, trailers);
        call.callExecutor.execute(task);
    }

    @Override
    public void setDecompressor(Decompressor decompressor) {
        ((MessageDeframer) third).setDecompressor(decompressor);
    }

    @Override
    public void onComplete(Task task) {
        // The registry is in first, the request key in second and its timeout future in third.
        RequestRegistry registry = (RequestRegistry) first;
        String key = (String) second;
        Future timeout = (ScheduledFuture) third;
        // Removal takes the lock on the pending map itself, so other code that locks the same map
        // sees a consistent view of it.
        synchronized (registry.pending) {
            registry.pending.remove(key);
        }
        // cancel(false) stops a timeout that has not fired yet but does not interrupt one that is
        // already running.
        timeout.cancel(false);
    }

    @Override
    public void onError(Throwable error) {
        CompletableObserver downstream = (CompletableObserver) first;
        CompletableSource source;
        try {
            // The mapper in the ResumeOperator turns the failure into a fallback source.
            source = (CompletableSource) ((ResumeOperator) third).errorMapper.apply(error);
        } catch (Throwable t) {
            // Fatal throwables are rethrown at once. Any other mapper failure reaches downstream
            // as a CompositeException holding both the mapper's error and the original one.
            FatalErrors.throwIfFatal(t);
            downstream.onError(new CompositeException(t, error));
            return;
        }
        // A null fallback becomes a NullPointerException, with the original error as its cause,
        // sent downstream instead of being subscribed.
        if (source == null) {
            NullPointerException ex = new NullPointerException("The CompletableConsumable returned is null");
            ex.initCause(error);
            downstream.onError(ex);
            return;
        }
        WrappedHolder wrappedHolder = new WrappedHolder(this, 15);
        // The fallback's events are routed back to this instance through the WrappedHolder; its
        // onSubscribe then replaces the disposable in second.
        source.subscribe(wrappedHolder);
    }

    @Override
    public void onCancel() {
        // Same as onCancelRequest except for DeframerTask code 1.
        InitializingProducer producer = new InitializingProducer(5, this, new DeframerTask(this, 1));
        ((ListenerRelay) first).messagesAvailable(producer);
    }

    @Override
    public void onComplete() {
        ((CompletableObserver) first).onComplete();
    }

    @Override
    public void deframe(ReadableBuffer data) {
        // The producer bundles the data, as a mode-0 ForwardingTask, together with a BufferCloser
        // for the same buffer, so the buffer is in hand to be closed as well as read.
        DeframeProducer producer = new DeframeProducer(this, new ForwardingTask(0, this, data), new BufferCloser(data));
        ((ListenerRelay) first).messagesAvailable(producer);
    }

    @Override
    public Object get() {
        // Backend and store are fetched before the context check, so their providers run even when
        // that check then throws.
        Object backend = ((Provider) first).get();
        EventStore store = (EventStore) ((Provider) second).get();
        Context context = ((ContextModule) third).holder.context;
        if (context == null) {
            // A null context fails here with the message used for non-nullable provider methods.
            // Otherwise each call builds a new Scheduler.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return new Scheduler((Backend) backend, store, context);
    }

    /**
     * Takes kind and all three slots from the caller and checks none of them.
     */
    public TaggedHandler(Object first, Object second, int kind, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 10: first and third become lists parallel to the masks, holding at index i the shape
     * animation and the opacity animation of mask i. An empty list leaves both empty.
     */
    public TaggedHandler(List masks) {
        kind = 10;
        second = masks;
        first = new ArrayList<>(masks.size());
        third = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            ArrayList animations = (ArrayList) first;
            ShapeKeyframes shape = ((Mask) masks.get(i)).shape;
            animations.add(new ShapeAnimation(shape.keyframes));
            IntegerValue opacity = ((Mask) masks.get(i)).opacity;
            ((ArrayList) third).add(opacity.createAnimation());
        }
    }

    /**
     * Kind 15 starts with an empty queue in third, which messagesAvailable fills.
     */
    public TaggedHandler(ListenerRelay relay, TransportListener listener) {
        kind = 15;
        third = new ArrayDeque<InputStream>();
        // The relay is kept in second and the transport listener in first.
        second = relay;
        first = listener;
    }

    /**
     * Kind 14: the primary listener is wrapped in a new relay in first. A kind-15 child sharing
     * that relay goes in second and becomes the deframer's listener, so messages the deframer
     * produces queue in the child. The deframer itself goes in third.
     */
    public TaggedHandler(TransportListener primaryHandler, TransportListener secondaryHandler, MessageDeframer stream) {
        kind = 14;
        ListenerRelay relay = new ListenerRelay(primaryHandler);
        first = relay;
        TaggedHandler handler = new TaggedHandler(relay, secondaryHandler);
        second = handler;
        stream.listener = handler;
        third = stream;
    }

    /**
     * Kind 12: an OK status goes in first, the given value in second, and third stays null.
     */
    public TaggedHandler(Object value) {
        kind = 12;
        Status status = Status.OK;
        Preconditions.checkNotNull(status, "status");
        first = status;
        second = value;
        third = null;
    }

    /**
     * Kind 6 layout, used by onSubscribe, onError and onComplete.
     */
    public TaggedHandler(ResumeOperator mapper, CompletableObserver downstream, SequentialDisposable disposable) {
        kind = 6;
        third = mapper;
        first = downstream;
        second = disposable;
    }

    /**
     * Kind 1: pool and parsers are checked for null before the rewinder is built around the
     * stream. The image methods then read the rewinder's buffered stream.
     */
    public TaggedHandler(SourceStream inputStream, ArrayList parsers, ArrayPool pool) {
        kind = 1;
        Preconditions.checkNotNull(pool, "Argument must not be null");
        third = pool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        second = parsers;
        first = new ImageRewinder(inputStream, pool);
    }

    /**
     * Kind 2 falls to the default branch of every image method, which reopens the descriptor for
     * each parser.
     */
    public TaggedHandler(ParcelFileDescriptor descriptor, ArrayList parsers, ArrayPool pool) {
        kind = 2;
        Preconditions.checkNotNull(pool, "Argument must not be null");
        third = pool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        second = parsers;
        first = new ImageRewinder(descriptor);
    }

    /**
     * Kind 22 keeps the job, callback and result. No method here reads them.
     */
    public TaggedHandler(EngineJob job, ResourceCallback callback, EngineResult result) {
        kind = 22;
        third = job;
        second = callback;
        first = result;
    }

    /**
     * Kind 16: the call goes in third and its listener in first; second stays null.
     */
    public TaggedHandler(CallImpl call, CallListener listener) {
        kind = 16;
        third = call;
        first = listener;
    }

    /**
     * Kind 13: each value is null-checked with its own label before storing. toString prints all
     * three.
     */
    public TaggedHandler(List list, Attributes attrs, Object[][] customOptions) {
        kind = 13;
        Preconditions.checkNotNull(list, "addresses are not set");
        second = list;
        Preconditions.checkNotNull(attrs, "attrs");
        first = attrs;
        Preconditions.checkNotNull(customOptions, "customOptions");
        third = customOptions;
    }

    public int readOrientation() throws IOException {
        switch (kind) {
            case 0: {
                // A null rewound buffer yields -1 before any parser is tried.
                ByteBuffer byteBuffer = Buffers.rewind((ByteBuffer) first);
                ArrayPool pool = (ArrayPool) third;
                if (byteBuffer == null) {
                    return -1;
                }
                List parsers = (List) second;
                int count = parsers.size();
                // Parsers are tried in list order and the first result other than -1 wins. For
                // example, A gives -1 and B gives 6, so the answer is 6. The rewind in finally
                // runs even when a parser throws, so each parser sees the buffer from its start.
                for (int j = 0; j < count; j++) {
                    HeaderParser parser = (HeaderParser) parsers.get(j);
                    int current;
                    try {
                        current = parser.getOrientation(byteBuffer, pool);
                    } finally {
                        Buffers.rewind(byteBuffer);
                    }
                    if (current != -1) {
                        return current;
                    }
                }
                return -1;
            }
            case 1: {
                BufferedImageStream stream = ((ImageRewinder) first).bufferedStream;
                // Resetting to the mark lets the whole parser list read from the start of the
                // buffered bytes.
                stream.reset();
                return HeaderParsers.getOrientation((ArrayList) second, stream, (ArrayPool) third);
            }
            default: {
                ImageRewinder rewinder = (ImageRewinder) first;
                ArrayPool pool = (ArrayPool) third;
                ArrayList parsers = (ArrayList) second;
                int count = parsers.size();
                for (int index = 0; index < count; index++) {
                    HeaderParser parser = (HeaderParser) parsers.get(index);
                    BufferedImageStream stream = null;
                    int orientation;
                    try {
                        // Each parser gets a fresh stream over the rewound descriptor. The finally
                        // releases that stream's pooled buffers and rewinds again so the next
                        // parser or caller starts at offset zero.
                        stream = new BufferedImageStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                        orientation = parser.getOrientation(stream, pool);
                    } finally {
                        if (stream != null) {
                            stream.release();
                        }
                        rewinder.rewindAndGet();
                    }
                    if (orientation != -1) {
                        return orientation;
                    }
                }
                return -1;
            }
        }
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        switch (kind) {
            case 0: {
                // The buffer is rewound before decoding, so a read done earlier does not shift the
                // start.
                ByteBuffer buffer = Buffers.rewind((ByteBuffer) first);
                return BitmapFactory.decodeStream(new ByteBufferStream(buffer), null, options);
            }
            case 1: {
                BufferedImageStream stream = ((ImageRewinder) first).bufferedStream;
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            }
            default:
                // The descriptor is rewound first so decoding reads from its beginning.
                return BitmapFactory.decodeFileDescriptor(((ImageRewinder) first).rewindAndGet().getFileDescriptor(), null, options);
        }
    }

    /**
     * Only kind 1 acts; every other kind does nothing. The mark limit is set to the buffer's
     * current length while holding the stream's lock.
     */
    public void fixMarkLimit() {
        switch (kind) {
            case 1:
                BufferedImageStream stream = ((ImageRewinder) first).bufferedStream;
                synchronized (stream) {
                    stream.markLimit = stream.buffer.length;
                }
                break;
        }
    }

    public ImageHeaderParser.ImageType readImageType() throws IOException {
        switch (kind) {
            case 0: {
                ByteBuffer buffer = Buffers.rewind((ByteBuffer) first);
                // Kind 0 reads the type from the rewound buffer without using the pool.
                return HeaderParsers.getType((List) second, buffer);
            }
            case 1: {
                BufferedImageStream stream = ((ImageRewinder) first).bufferedStream;
                stream.reset();
                ArrayPool pool = (ArrayPool) third;
                return HeaderParsers.getType((List) second, stream, pool);
            }
            default: {
                ImageRewinder rewinder = (ImageRewinder) first;
                ArrayPool pool = (ArrayPool) third;
                List parsers = (List) second;
                int count = parsers.size();
                for (int index = 0; index < count; index++) {
                    HeaderParser parser = (HeaderParser) parsers.get(index);
                    BufferedImageStream stream = null;
                    ImageHeaderParser.ImageType type;
                    try {
                        stream = new BufferedImageStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                        type = parser.getType(stream);
                    } finally {
                        if (stream != null) {
                            stream.release();
                        }
                        rewinder.rewindAndGet();
                    }
                    // As with orientation, the first parser that gives a type other than UNKNOWN
                    // wins; if none does, the result is UNKNOWN.
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
        }
    }

    public Method findMethod(Class target) {
        Method method = null;
        // A null name means no lookup at all, so the result is null.
        String methodName = (String) second;
        if (methodName != null) {
            method = findPublicMethod(target, methodName, (Class[]) third);
            Class returnType = (Class) first;
            // first is optional. When it is set, the method's return type must be assignable to
            // it: with first set to CharSequence, a method returning String is kept and one
            // returning Integer gives null.
            if (method != null && returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                method = null;
            }
        }
        return method;
    }

    public Object invokeMethod(Object[] args, Object target) {
        try {
            Method method = findMethod(target.getClass());
            if (method == null) {
                // A missing method is an AssertionError that names the method name in second and
                // the target.
                throw new AssertionError("Method " + second + " not supported for object " + target);
            }
            try {
                return method.invoke(target, args);
            } catch (IllegalAccessException cause) {
                AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
                error.initCause(cause);
                throw error;
            }
        } catch (InvocationTargetException e) {
            // The target's exception leaves still wrapped in InvocationTargetException, even
            // though it is not declared here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Unwraps what invokeMethod lets through: a RuntimeException cause is rethrown as it is, and
     * any other cause is wrapped in an AssertionError. Exceptions of other types pass through
     * unchanged.
     */
    public Object invokeUnwrapped(Object[] args, Object target) {
        try {
            return invokeMethod(args, target);
        } catch (Exception e) {
            // invokeMethod passes InvocationTargetException on undeclared
            if (!(e instanceof InvocationTargetException)) {
                throw e;
            }
            Throwable cause = ((InvocationTargetException) e).getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw (Error) new AssertionError("Unexpected exception").initCause(cause);
        }
    }

    /**
     * When no method matches, or access is denied, this returns quietly. An exception thrown by
     * the invoked method is unwrapped just as in invokeUnwrapped.
     */
    public void invokeQuietly(Object[] args, Object target) {
        try {
            Method method = findMethod(target.getClass());
            if (method != null) {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException ignored) {}
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw (Error) new AssertionError("Unexpected exception").initCause(cause);
        }
    }

    @Override
    public String toString() {
        // Only kind 13 has its own format; every other kind uses the default Object form.
        switch (kind) {
            case 13:
                ToStringHelper toStringHelper = ObjectHelpers.toStringHelper(this);
                toStringHelper.add((List) second, "addrs");
                toStringHelper.add((Attributes) first, "attrs");
                // deepToString prints the contents of the inner arrays instead of their identity
                // hashes.
                toStringHelper.add(Arrays.deepToString((Object[][]) third), "customOptions");
                return toStringHelper.toString();
        }
        return super.toString();
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast checks nothing at run time, so this always throws. The
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
