/*
 * Maps each catalog operation to the dotted method string that the request classes send. The base
 * requests call toString on the chosen constant and hand that string to the core JSON-RPC request.
 * So the value, not the constant name, selects the remote method.
 */
package com.cydavia.sdk.appcatalog.ws;

public enum CatalogMethod
{
    /**
     * Constant names need not match their strings. GetReadTime carries the clientlog method, and
     * GetClickOnApp carries a set_click_appinfo_to_p11 method. Check the value when choosing a
     * constant.
     */
    GetAllApps("com.cydavia.eas.apps.getallapplications"),
    GetCategoriesByUser("com.cydavia.eas.apps.getcategoriesbyuser"),
    GetAppsByCategory("com.cydavia.eas.apps.getapplicationsbycategory"),
    GetAppDetails("com.cydavia.eas.apps.getappdetails-iphone"),
    GetIconForApp("com.cydavia.eas.apps.geticonforapp"),
    GetMediaGroups("com.cydavia.eas.media.getmediagroups"),
    GetMediaForGroup("com.cydavia.eas.media.getmediaforgroup"),
    GetMediaForApp("com.cydavia.eas.apps.getmediafilesforappversion"),
    GetAllMediaForUser("com.cydavia.eas.media.getallmediasforuser"),
    UpdateCount("com.cydavia.eas.apps.updatecountforuser"),
    UpdatesForUser("com.cydavia.eas.apps.updatesforuser"),
    UpdatesForUserCPIC("com.cydavia.eas.apps.updatesforusercpic"),
    GetRequiredApps("com.cydavia.eas.apps.getrequiredapplications"),
    GetScreenShots("com.cydavia.eas.apps.getstorefilesforappversion"),
    Search("com.cydavia.eas.apps.search"),
    GetInstallFiles("com.cydavia.eas.apps.getinstallfilesforappversion"),
    RequestAppForDownload("com.cydavia.eas.apps.requestapplicationfordownload"),
    GetAppsForDownload("com.cydavia.eas.apps.getapplicationsfordownload"),
    MarkDownloadComplete("com.cydavia.eas.apps.markdownloadrequestcomplete"),
    RegisterEnterpriseCatalog("com.cydavia.eas.user.registerenterprisecatalog"),
    GetInstallsForUser("com.cydavia.eas.apps.installsforuser"),
    AssociateDeviceWithUser("com.cydavia.eas.user.thirdpartylogin"),
    RegisterForNotifications("com.cydavia.eas.user.notificationregistration"),
    GetAppswellRatingUrl("com.cydavia.eas.appswell.geturlappswellrating"),
    GetAppswellAppIdeasUrl("com.cydavia.eas.appswell.geturlappswellideas"),
    CpicSSoRequestValidate("com.cydavia.easesdk.authenticateserver"),
    GetApplicationEnv("com.cydavia.easesdk.getapplicationenv"),
    GetVideoPathInfoUrl("com.cydavia.easesdk.videolist"),
    GetSoftInfoUrl("com.cydavia.easesdk.deviceversion"),
    GetServerTime("com.cydavia.easesdk.getservertime"),
    ClearRatingsCache("com.cydavia.eas.apps.clearratingcache"),
    GetMyCardInfo("com.cydavia.easesdk.getusercard"),
    GetAppsByPackName("com.cydavia.eas.apps.getapplicationbyname"),
    GetReadTime("com.cydavia.easesdk.clientlog"),
    GetSXTBsubarea("com.cydavia.easesdk.networkchannel"),
    GetClickOnApp("com.cydavia.easesdk.set_click_appinfo_to_p11"),
    GetPhoneMobile("com.cydavia.easesdk.update_phone_info"),
    GetInstallAppLog("com.cydavia.easesdk.set_appupdateinfo_to_p11"),
    GetOperation("com.cydavia.easesdk.hotline"),
    GetHandleList("com.cydavia.easesdk.handlelist"),
    GetFangzhen("com.cydavia.easesdk.fangzhen"),
    GetNotification("com.cydavia.easesdk.notice"),
    GetPushMessage("com.cydavia.easesdk.getdevicepushlist"),
    getCpicAppRegit("com.cydavia.easesdk.joinregisterswitch"),
    uploadMycardInfo("com.cydavia.easesdk.getusershow"),
    showfengcai("com.cydavia.easesdk.usercardcrud"),
    uploadfengcai("com.cydavia.easesdk.uploadusercard"),
    getVocationInfo("com.cydavia.easesdk.practicelist"),
    /**
     * The semicolon ends the constant list, so a new constant goes before it together with its
     * method string.
     */
    getCarouselInfo("com.cydavia.easesdk.bannerlist");  
    /**
     * Set once in the constructor and final, so each constant's method string cannot change at run
     * time.
     */
    private final String value;

    CatalogMethod(String value)
    {
        this.value = value;
    }

    /**
     * Returns the method string instead of the constant name. Without this override, the base
     * requests would send names such as GetAllApps as the method.
     */
    @Override
    public String toString()
    {
        return this.value;
    }
}
