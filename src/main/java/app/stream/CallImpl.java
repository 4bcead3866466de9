/*
 * Collects what a call needs: its method type, its options holding the deadline, the call executor
 * and the transport stream.
 */
package app.stream;

import app.rpc.Deadline;
import app.rpc.MethodType;
import app.transport.TransportStream;

import java.util.concurrent.Executor;

public class CallImpl {
    /**
     * A fresh object is created for each call, so it is distinct from every other call's.
     */
    public final Object context = new Object();
    public final Method method;
    public final Options callOptions;
    public final Executor callExecutor;
    public final TransportStream stream;

    public CallImpl(MethodType type, Deadline deadline, Executor callExecutor, TransportStream stream) {
        // The method type and deadline are wrapped in small nested holders, reached as method.type
        // and callOptions.deadline.
        method = new Method(type);
        callOptions = new Options(deadline);
        this.callExecutor = callExecutor;
        this.stream = stream;
    }

    public static class Method {
        public final MethodType type;

        Method(MethodType type) {
            this.type = type;
        }
    }

    public static class Options {
        public final Deadline deadline;

        Options(Deadline deadline) {
            this.deadline = deadline;
        }
    }
}
