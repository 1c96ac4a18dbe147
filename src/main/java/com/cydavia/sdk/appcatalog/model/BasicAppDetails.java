/*
 * Holds the package-private base shared by AppDescriptor and AppDetails: identity keys, names,
 * versions and three launch URIs. appType picks how an app is opened. Type 1 uses the web URI,
 * type 5 uses the market URI, and any other value uses the install URI. AppDescriptor relies on
 * isURILaunchable to skip the package lookup.
 */
package com.cydavia.sdk.appcatalog.model;

import java.io.Serializable;

class BasicAppDetails implements Serializable {
	/**
	 * -1 marks an unset key, unlike appID, which defaults to 0.
	 */
	private int psk = -1;				// 应用 PSK
    private int version_psk = -1;				// 应用ancestor_key
	private int appID;					// 应用ID
	private int appType = -1;			// 应用类型
	private String name;				// 应用名称
	private String shortDescription;	// 简短描述
	private String releaseDate;
	private String version;				// 应用版本
	private String iconName;			// 图标名称  m_1334829364399.icns
	private String installUri;			// 用于执行下载服务的宿主URI
	private String webAppUri;			// 应用路径
    private String marketUri;           // 应用市场路径
	private String bundleId;			// 应用包名
    private String alias_nm;			// 应用包名别名
    /**
     * Stored as a string flag that starts at "1"; it is only held and printed here.
     */
    private String is_showlist = "1";			// 判读是否显示该应用
    private String appServiceType;      //获取应用的类型




	/**************************************** GetterAndSetter
	 * 
	 ***************************************/
	
	public String getAppServiceType() {
        return appServiceType;
    }
    public void setAppServiceType(String appServiceType) {
        this.appServiceType = appServiceType;
    }
    public int getPsk() {
		return psk;
	}
	public void setPsk(int psk) {
		this.psk = psk;
	}

	public int getVersionPsk() {
		return version_psk;
	}
	public void setVersionPsk(int version_psk) {
		this.version_psk = version_psk;
	}

	public int getAppID() {
		return appID;
	}
	public void setAppID(int appID) {
		this.appID = appID;
	}

	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	
	public String getInstallUri() {
		return installUri;
	}
	public void setInstallUri(String installUri) {
		this.installUri = installUri;
	}	

	public String getWebAppUri() {
		return webAppUri;
	}
	public void setWebAppUri(String webAppUri) {
		this.webAppUri = webAppUri;
	}

    public String getMarketUri() {
        return marketUri;
    }
    public void setMarketUri(String marketUri) {
        this.marketUri = marketUri;
    }

    /**
     * Only appType 1 counts as a web app.
     */
    public boolean isWebApp() {
		return appType == 1;
	}
	/**
	 * Only appType 5 counts as a market app.
	 */
	public boolean isMarketApp() {
        return appType == 5;
    }
    public boolean isURILaunchable() {
        return isMarketApp() || isWebApp();
    }
	/**
	 * Picks the URI by type with no fallback. appType 5 gives marketUri, 1 gives webAppUri, and
	 * anything else, including the -1 default or 3, gives installUri. A null field is returned as
	 * null.
	 */
	public String getActionURI() {
        return isMarketApp()
                ? getMarketUri()
                : isWebApp() ? getWebAppUri() : getInstallUri();
	}

	public String getBundleId() {
		return bundleId;
	}
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}


    public String getAlias_nm() {
        return alias_nm;
    }
    public void setAlias_nm(String alias_nm) {
        this.alias_nm = alias_nm;
    }
    public String getIs_showlist() {
        return is_showlist;
    }
    public void setIs_showlist(String is_showlist) {
        this.is_showlist = is_showlist;
    }

	/**
	 * Prints every field of this class; AppDescriptor.toString returns this same text.
	 */
	@Override
	public String toString() {
        return "BasicAppDetails [psk=" + psk
                + ", version_psk=" + version_psk
                + ", appID=" + appID + ", appType=" + appType
                + ", name=" + name + ", shortDescription=" + shortDescription
                + ", releaseDate=" + releaseDate + ", version=" + version
                + ", iconName=" + iconName
                + ", installUri=" + installUri+ ", webAppUri=" + webAppUri
                + ", marketUri=" + marketUri + ", bundleId=" + bundleId
                + ", alias_nm=" + alias_nm
                + ", is_showlist=" + is_showlist
                + ", appServiceType=" + appServiceType + "]";
	}

}
