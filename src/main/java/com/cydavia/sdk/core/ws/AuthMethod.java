/*
 * Maps each supported authentication call to the JSON-RPC method name sent to the server.
 */
package com.cydavia.sdk.core.ws;

/**
 * Recognized authentication methods.
 */
public enum AuthMethod
{
    AuthenticateUser("com.cydavia.easesdk.mobile_authenticateuser"),
    AuthorizeApplication("com.cydavia.easesdk.authorizeapplication"),
    GetToken("com.cydavia.easesdk.gettoken"),
    
    AppUpdateCheck("com.cydavia.easesdk.applicationupdatecheck"),
    AppUpdateCheckByVersion("com.cydavia.easesdk.applicationupdatecheckbyversion"),
    
    Configure("com.cydavia.easesdk.configure"),
    GetSession("com.cydavia.easesdk.getsession"),
    SetSession("com.cydavia.easesdk.setsession"),
    UpdateToken("com.cydavia.easesdk.updatetoken"),
    UpdateUserAccount("com.cydavia.easesdk.updateuseraccount"),
    ThirdPartyLogin("com.cydavia.easesdk.thirdpartylogin");
    /**
     * Returned by toString, which AuthenticateRequest passes as the 'method' member of the
     * payload, so changing a value changes the method name the server receives.
     */
    private final String value;
    
    private AuthMethod(String value)
    {
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        return value;
    }
}
