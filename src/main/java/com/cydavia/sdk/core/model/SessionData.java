/*
 * Empty holder that SessionInfo carries through setSessionData and getSessionData.
 */
package com.cydavia.sdk.core.model;

public class SessionData
{
}
