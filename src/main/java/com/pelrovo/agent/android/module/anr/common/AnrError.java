package com.pelrovo.agent.android.module.anr.common;

import android.content.Context;
import android.os.Looper;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * <p>
 * Represents an Application Not Responding event.
 * <p>
 * AnrError extends from {@link Error} and overrides {@link #fillInStackTrace()} so that no stack trace is
 * captured when the throwable is created.
 * <p>
 * An {@link #getStacks() instance of the AnrError} keeps a mapping of threads to stack traces describing the
 * threads at the moment when the ANR was detected; its cause chain holds one snapshot per thread.
 */
public class AnrError extends Error {
    private static final long serialVersionUID = 1L;
    private final Map<Thread, StackTraceElement[]> stacks;

    private AnrError(AnrCause anrCause, Map<Thread, StackTraceElement[]> stacks, Context context) {
        super("Application Not Responding", anrCause);
        this.stacks = stacks;
    }

    /**
     * Creates an error for the main thread.
     *
     * @param context The present application {@link Context}.
     *
     * @return Instance of {@link AnrError} associated to the main thread of the current context's application.
     */
    static AnrError createMainThreadError(Context context) {
        // The main thread's stack is read from the calling thread, so it shows the main thread as
        // it was at this call.
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] stackTraceElements = mainThread.getStackTrace();
        Map<Thread, StackTraceElement[]> map = new HashMap<>();
        map.put(mainThread, stackTraceElements);
        AnrCause anrCause = new AnrCause(Objects.requireNonNull(new ThreadSnapshot(mainThread.getName(), stackTraceElements, null)), null, null);
        return new AnrError(anrCause, map, context);
    }

    /**
     * Creates an AnrError containing the main thread and the threads filtered by the passed prefix.
     *
     * @param threadNamePrefix Only threads whose names start with this prefix are kept (the main thread is always kept).
     * @param notEmptyStack    When true, threads with an empty stack trace are kept as well.
     * @param context          The present application context.
     *
     * @return Instance of {@link AnrError} with a filtered map accounting only for the main thread and the
     *         thread set that matches the provided criteria.
     */
    static AnrError createFilteredError(String threadNamePrefix, boolean notEmptyStack, Context context) {
        Thread mainThread = Looper.getMainLooper().getThread();
        Comparator<? super Thread> comparator = new ThreadComparator(mainThread);
        // The map's order, set by the comparator, decides the order of the cause chain. Threads
        // the comparator treats as equal collapse into one entry, as TreeMap keeps a single key
        // per comparison result.
        Map<Thread, StackTraceElement[]> filteredMap = new TreeMap<>(comparator);
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();

        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            // The main thread is kept whatever its name. When notEmptyStack is true, matching
            // threads with empty stacks are kept as well.
            if (entry.getKey() == mainThread
                    || (entry.getKey().getName().startsWith(threadNamePrefix) && (notEmptyStack || entry.getValue().length > 0))) {
                filteredMap.put(entry.getKey(), entry.getValue());
            }
        }

        AnrCause prev = null;
        // Each snapshot wraps the previous one as its cause. The last thread in map order becomes
        // the direct cause and the first ends up deepest in the chain.
        for (Map.Entry<Thread, StackTraceElement[]> entry : filteredMap.entrySet()) {
            prev = new AnrCause(Objects.requireNonNull(new ThreadSnapshot(entry.getKey().getName(), entry.getValue(), null)), prev, null);
        }

        return new AnrError(prev, filteredMap, context);
    }

    /**
     * The Throwable constructor calls this. Returning an empty trace keeps the detecting thread's
     * own frames out, since the stacks that matter sit in the cause chain.
     */
    @Override
    public Throwable fillInStackTrace() {
        // Creates no stack trace.
        setStackTrace(new StackTraceElement[]{});
        return this;
    }

    public Map<Thread, StackTraceElement[]> getStacks() {
        return stacks;
    }
}
