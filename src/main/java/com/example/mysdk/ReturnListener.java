/*
 * Single callback, PushMsg, that receives one message as a String.
 */
package com.example.mysdk;

public interface ReturnListener {
    void PushMsg(String msg);
}
