package com.cydavia.sdk.core;

/**
 * The trailing numbers are the ordinals, 0 to 7, so reordering or inserting constants changes
 * them.
 */
public enum EASEResultStatus
{
	EASEResultStatusOK, //0    SUCCESS
	EASEResultStatusFailureAppUnknown,//1    Failure - APP Unknown
	EASEResultStatusFailureAppNotAuthorized,// 2 Failure - APP Not Authorized
	EASEResultStatusFailureUserUnknown,//3   Failure - User Unknown
	EASEResultStatusFailureUserInvalid,//4    Failure - Invalid User
	EASEResultStatusFailureUserNotAuthorized,// 5    Failure - User Not Authorized
	EASEResultStatusFailureUnknownError, //6    Failure - unknown error
    EASEResultStatusFailureUnknownDevice;//7    Failure - Unknown device

}
