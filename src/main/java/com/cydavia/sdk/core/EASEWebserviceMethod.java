package com.cydavia.sdk.core;

/**
 * Ids are ordinal plus one, so new constants go at the end. Reordering or inserting changes the
 * ids the server receives.
 */
public enum EASEWebserviceMethod
{       
	EASEWebserviceMethodAuthenticate,//1    authenticate user
	EASEWebServiceMethodAuthorize,//2    authorize application
	EASEWebserviceMethodConfigure,//3    configure

	EASEWebserviceMethodUpdateCheck,
	EASEWebserviceMethodUpdateCheckByVersion,
	EASEWebserviceMethodGetToken,

	EASEWebserviceMethodSetSession,//    set session
	EASEWebserviceMethodGetSession,//    get session
	EASEWebserviceMethodUpdateToken,//   update token
	EASEWebserviceMethodAddGroupsForUser,//AddGroupsForUser
	EASEWebserviceMethodGenerateSessionToken,
	EASEWebserviceMethodUpdateUserAccount,
    EASEWebserviceMethodThirdPartyLogin;//ThirdPartyLogin

	/**
	 * Integer id of the method, as sent to the server.
	 * @return integer equivalent
	 */
	public int toInt() {
		// For example, EASEWebserviceMethodAuthenticate has ordinal 0 and id 1.
		return this.ordinal()+1;
	}
	
	/**
	 * Looks up the method by its integer id.
	 * @param k integer value of EASEWebserviceMethod
	 * @return EASEWebserviceMethod enum
	 */
	public static EASEWebserviceMethod fromInt(int k){
		// k outside 1 to 13 throws ArrayIndexOutOfBoundsException.
		return EASEWebserviceMethod.values()[k-1];
	}
	
}
