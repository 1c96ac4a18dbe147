/*
 * Numbers the webservice operations. toInt turns a constant into the integer id that the base
 * requests pass to the core JSON-RPC request. fromInt maps an id back, but into the core
 * EASEWebserviceMethod enum, not this one.
 */
package com.cydavia.sdk.appcatalog.ws;

import com.cydavia.sdk.core.EASEWebserviceMethod;

/**
 * Ids follow declaration order, so inserting, removing or reordering constants changes the id of
 * every later constant.
 */
public enum EASWebserviceMethod
{
    EASWebserviceMethodLogin,
    EASWebserviceMethodAddUser,
    EASWebserviceMethodAllApps,
    EASWebserviceMethodAppsByCategory,
    EASWebserviceMethodAppsByOrganization,
    EASWebserviceMethodAppsWithSearchQuery,
    EASWebserviceMethodStoreFilesForAppVersion,
    EASWebserviceMethodInstallFilesForAppVersion,
    EASWebserviceMethodRequestAppForDownload,
    EASWebserviceMethodGetAppsMarkedForDownload,
    EASWebserviceMethodGetDownloadInfo,
    EASWebserviceMethodMarkDownloadComplete,
    EASWebserviceMethodClearMarkedApplications,
    EASWebserviceMethodCategoriesForUser,
    EASWebserviceMethodScreenshotsForVersion,
    EASWebserviceMethodIconForApp,
    EASWebserviceMethodAppDetailsForVersion,
    EASWebserviceMethodMediaForVersion,
    EASWebserviceMethodGetMediaGroups,
    EASWebserviceMethodGetMediaForGroup,
    EASWebserviceMethodGetUpdatesForUser,
    EASWebserviceMethodGetUpdateCountForUser,
    EASWebserviceMethodClearQueuesForUser,
    EASWebserviceMethodRegisterEnterpriseCatalog,
    EASWebserviceMethodRegisterRecoedCatalog,
    EASWebserviceMethodRegisterInstallAppCatalog,
    EASWebserviceMethodRegisterClickOnAppCatalog,
    EASWebserviceMethodRegisterOperation,
    EASWebserviceMethodThirdPartyLogin,
    EASWebserviceMethodHasManditoryApplications,
    EASWebserviceMethodALLVIDEOS,
    EASEWebserviceMethodAuthenticate,
    EASEWebserviceMethodGetApplicationEnv,
    EASWebserviceMethodGetHandList,
    EASWebserviceMethodWSDMGetByPSK,
    EASWebserviceMethodWSDMGetByFilter,
    EASWebserviceMethodWSDMAdd,
    EASWebserviceMethodWSDMEdit,
    EASWebserviceMethodWSDMDelete,
    EASWebserviceMethodFileUploadStart,
    EASWebserviceMethodFileUploadChunk,
    EASWebserviceMethodFileUploadComplete,
    EASWebserviceMethodSettingsForAccount,
    EASWebserviceMethodInstallsForUser,
    EASWebserviceMethodGetMediaForUser,
    EASWebserviceMethodRegisterForNotifications,
    EASWebserviceMethodAppswellUrlForRating,
    EASWebserviceMethodAppswellUrlForAppIdeas,
    EASWebserviceMethodClearRatingsCache,
    EASWebserviceMethodgetCpicAppRegit,
    EASWebserviceMethoduploadMycardInfo,
    EASWebserviceMethodRegisterPushMessage,
    EASWebserviceMethodGetVocationInfo,
    EASWebserviceMethodGetCarouslInfo,
    
    /**
     * As the 55th constant this gets id 55. New operations appended after it take 56 and upward.
     */
    EASWebserviceMethodGetStoreVersion;



    /**
     * Ids start at 1, not 0: EASWebserviceMethodLogin, ordinal 0, gives 1, and
     * EASWebserviceMethodAddUser gives 2.
     */
    public int toInt() {
        return ordinal() + 1;
    }

    /**
     * Subtracts 1 to undo toInt, then indexes EASEWebserviceMethod.values(). An i of 0 or below,
     * or above that enum's constant count, throws ArrayIndexOutOfBoundsException.
     */
    public static EASEWebserviceMethod fromInt(int i) {
        return EASEWebserviceMethod.values()[i - 1];
    }
}
