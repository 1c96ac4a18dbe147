package com.baidu.idl.authority;

/**
 * Stand-in for the Baidu IDL SDK's licence exception (not served).
 */
public class IDLAuthorityException extends Exception {
}
