package com.baidu.idl.authority;

/**
 * Stand-in for the Baidu IDL SDK's exception (not served): the licence check was called on the main thread.
 */
public class AlgorithmOnMainThreadException extends Exception {
    public AlgorithmOnMainThreadException() {
        super("algorithm called on the main thread");
    }
}
