/*
 * Stores one favourited app as an ORMLite table row, with flat public columns mirroring
 * AppDescriptor. The copy constructor turns a descriptor into a row, and toAppDescriptor turns a
 * row back into a descriptor. Fields that are not columns are lost on that round trip. loginName
 * separates rows per user and must be set by the caller.
 */
package com.cydavia.sdk.appcatalog.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 描述:用于收藏处理方式-应用数据
 */
public class AppSelectBean{

    /**
     * The database assigns this id on insert; neither conversion copies it.
     */
    @DatabaseField(generatedId = true)
    public int _id;

    /**
     * The -1 default matches BasicAppDetails, so a row built with the no-arg constructor carries
     * the same unset marker.
     */
    @DatabaseField
    public int psk = -1;				// 应用 PSK
    @DatabaseField
    public int version_psk = -1;				// 应用ancestor_key
    @DatabaseField
    public int appID;					// 应用ID
    @DatabaseField
    public int appType = -1;				// 应用类型
    @DatabaseField
    public int status;					// app当前状态
    @DatabaseField
    public String name;						// 应用名称
    @DatabaseField
    public String shortDescription;			// 简短描述
    @DatabaseField
    public String releaseDate;              // 发布日期,例如: 2012-06-08
    @DatabaseField
    public String version;					// 应用版本
    @DatabaseField
    public String iconName;					// 图标名称  m_1334829364399.icns
    @DatabaseField
    public String installUri;
    @DatabaseField
    public String webAppUri;				// 应用路径
    @DatabaseField
    public String marketUri;                // 应用市场路径
    @DatabaseField
    public String bundleId;					// 应用包名
    @DatabaseField
    public boolean forced;                 //强制更新
    @DatabaseField
    public boolean mandatory;              //强制更新
    @DatabaseField
    public double averageRatingScore;   //获取评价分


    @DatabaseField
    public String version_name;
    @DatabaseField
    public String version_code;
    @DatabaseField
    public String uri;							//包含到达方式  et_appconfig_10000_1
    /**
     * Neither conversion sets this, so it stays null unless the caller fills it before saving.
     */
    @DatabaseField
    public String loginName;					//用户Name,保证不同用户收藏的应用信息不会乱
    @DatabaseField
    public String updateStatus;					//升级状态
    @DatabaseField
    public int sortWeight;                // 排序的权值
    @DatabaseField
    public String lowAppName;             // 转成小写的app名称,用于排序
    @DatabaseField
    public String urlScheme;              // url scheme
    @DatabaseField
    public boolean installable;
    @DatabaseField
    public boolean isSelect = false;


    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public AppSelectBean(){
    }
    /**
     * 转换为应用Bean
     */
    public AppSelectBean(AppDescriptor appDescriptor) {
        this.appID = appDescriptor.getAppID();
        this.appType = appDescriptor.getAppType();
        this.averageRatingScore = appDescriptor.getAverageRatingScore();
        this.bundleId = appDescriptor.getBundleId();
        this.forced = appDescriptor.isForced();
        this.iconName = appDescriptor.getIconName();
        this.installable = appDescriptor.isInstallable();
        this.installUri = appDescriptor.getInstallUri();
        this.lowAppName = appDescriptor.getLowercaseAppName();
        this.mandatory = appDescriptor.isMandatory();
        this.marketUri = appDescriptor.getMarketUri();
        this.name = appDescriptor.getName();
        this.psk = appDescriptor.getPsk();
        this.releaseDate = appDescriptor.getReleaseDate();
        this.shortDescription = appDescriptor.getShortDescription();
        this.status = appDescriptor.getStatus();
        this.updateStatus = appDescriptor.getUpdateStatus();

        this.sortWeight = appDescriptor.getSortWeight();
        this.uri = appDescriptor.getUri();
        this.urlScheme = appDescriptor.getUrlScheme();

        this.version = appDescriptor.getVersion();
        this.version_code = appDescriptor.getVersion_code();
        this.version_name = appDescriptor.getVersion_name();
        // The descriptor exposes version_psk through getVersionPsk, not a version_psk getter.
        this.version_psk=appDescriptor.getVersionPsk();
        this.webAppUri = appDescriptor.getWebAppUri();
        // isSelect is a public field on AppDescriptor, so it is read directly rather than through
        // a getter.
        this.isSelect=appDescriptor.isSelect;
    }
    /**
     * 转换为应用信息Bean
     */
    public AppDescriptor toAppDescriptor() {
        AppDescriptor appDescriptor = new AppDescriptor();
        appDescriptor.setAppID(appID);
        appDescriptor.setAppType(appType);
        appDescriptor.setAverageRatingScore(averageRatingScore);
        appDescriptor.setBundleId(bundleId);
        appDescriptor.setForced(forced);
        appDescriptor.setIconName(iconName);
        appDescriptor.setInstallable(installable);
        appDescriptor.setInstallUri(installUri);
        appDescriptor.setLowercaseAppName(lowAppName);
        appDescriptor.setMandatory(mandatory);
        appDescriptor.setMarketUri(marketUri);
        appDescriptor.setName(name);
        appDescriptor.setPsk(psk);
        appDescriptor.setReleaseDate(releaseDate);
        appDescriptor.setShortDescription(shortDescription);
        appDescriptor.setStatus(status);
        appDescriptor.setUpdateStatus(updateStatus);
        appDescriptor.setSortWeight(sortWeight);
        appDescriptor.setUri(uri);
        appDescriptor.setUrlScheme(urlScheme);
        appDescriptor.setVersion(version);
        appDescriptor.setVersion_code(version_code);
        appDescriptor.setVersion_name(version_name);
        appDescriptor.setVersionPsk(version_psk);
        appDescriptor.setWebAppUri(webAppUri);

        appDescriptor.isSelect=isSelect;

        return appDescriptor;
    }
}
