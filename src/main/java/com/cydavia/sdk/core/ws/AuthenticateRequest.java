/*
 * JSON-RPC request for the authentication calls, whose response AuthParser turns into a
 * SessionInfo.
 */
package com.cydavia.sdk.core.ws;

import com.cydavia.sdk.core.EASEWebserviceMethod;
import com.cydavia.sdk.core.model.SessionInfo;

import java.util.HashMap;

import unnamed.AuthParser;
import unnamed.Parser;

public class AuthenticateRequest extends JsonRpcRequest<SessionInfo> {
    /**
     * Sent as the payload's '!version' member.
     */
    private static float version = 1.0f;
    
    /**
	 * @param _requestParams - authentication request parameters 
	 */
	public AuthenticateRequest(String _url, AuthMethod _authMethod, HashMap<String, ? extends Object> _requestParams, EASEWebserviceMethod _Aeaselogin ) {
		// The call id is EASEWebserviceMethod.toInt(), the ordinal plus one, so
		// EASEWebserviceMethodAuthenticate sends id 1.
		super(_url, _authMethod.toString(), _requestParams, _Aeaselogin.toInt(), version);
    }

    @Override
    protected Parser<SessionInfo> createParser() {
        return new AuthParser();
    }
}
