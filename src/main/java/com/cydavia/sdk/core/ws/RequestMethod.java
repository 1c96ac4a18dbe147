/*
 * HTTP verbs for HttpDataReader, whose buildRequest builds only GET and POST.
 */
package com.cydavia.sdk.core.ws;

public enum RequestMethod
{
    GET,
    POST,
    HEAD,
    OPTIONS,
    PUT,
    DELETE,
    TRACE;
}
