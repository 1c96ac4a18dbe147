/*
 * Holds one app catalog entry: the shared app fields from BasicAppDetails plus version, display,
 * sort and update data. It also works out whether the app is on the device. Apps opened through a
 * web or market URI are never checked. For the rest, AppConfig is asked with the bundle id, and
 * the server status is used only when that lookup cannot run.
 */
package com.cydavia.sdk.appcatalog.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import belletec.frame.util.StringUtils;

import com.cydavia.ease.appcatalog.utils.AppConfig;

import java.io.Serializable;
import java.util.List;

public class AppDescriptor extends BasicAppDetails implements Serializable {
	private static final long serialVersionUID = -2328663542479186906L;
	private String version_name; 			// 应用版本名称
	private String version_code; 			// 应用版本代号
	private int is_title;					// 控制是否向用户显示给用户
	/**
	 * Stored as an int flag; nothing in this class reads it, so its meaning is set by the callers
	 * that fill it.
	 */
	private int is_use_cache;				// 是否需要临时存储
	private int is_upgrade;
    private String uri;							//包含到达方式  et_appconfig_10000_1
    private List<UserResource> resourcelist;			//用户所在的组织
	private String updateStatus;					// 升级状态
    private int sortWeight;                // 排序的权值
    /**
     * Nothing here lowercases the name, so whoever calls setLowercaseAppName must pass an already
     * lowercased value for sorting to work.
     */
    private String lowAppName;             // 转成小写的app名称,用于排序
    private String urlScheme;              // url scheme
    private int status;						//当前状态
    private boolean installable;
    private boolean forced;                 //强制更新
    private boolean mandatory;              //强制更新
    private double averageRatingScore;   //获取评价分
    
    /**
     * Public fields kept outside the getters and setters; AppSelectBean copies isSelect directly,
     * but isNew is not carried through that conversion.
     */
    public boolean isSelect=false;		//用于下载是否点中当前的应用
    public boolean isNew=false;		//用于判断获取的新版本是否是新增的应用， true：新增的，false:是更新版本
    
	/**************************************** GetterAndSetter ***************************************/	

    public int getIs_title() {
		return is_title;
	}
	public void setIs_title(int is_title) {
		this.is_title = is_title;
	}

	public int getIs_use_cache() {
		return is_use_cache;
	}
	public void setIs_use_cache(int is_use_cache) {
		this.is_use_cache = is_use_cache;
	}

	public int getIs_upgrade() {
		return is_upgrade;
	}
	public void setIs_upgrade(int is_upgrade) {
		this.is_upgrade = is_upgrade;
	}

	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getVersion_code() {
		return version_code;
	}
	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<UserResource> getResourcelist() {
        return resourcelist;
    }
    public void setResourcelist(List<UserResource> resourcelist) {
        this.resourcelist = resourcelist;
    }

    public String getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

    public int getSortWeight() {
        return sortWeight;
    }
    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public String getLowercaseAppName() {
        return lowAppName;
    }
    public void setLowercaseAppName(String lowAppName) {
        this.lowAppName = lowAppName;
    }

    public String getUrlScheme() {
        return urlScheme;
    }
    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
    public boolean isInstallable() {
        return installable;
    }
    public void setInstallable(boolean installable) {
        this.installable = installable;
    }

    /**
     * Returns false for any URI-launchable app (appType 1 or 5), whatever the status. Otherwise,
     * with a non-null context and a non-empty bundle id, the answer comes from AppConfig. Example:
     * appType 3 with no context and status 2 gives true; the same app with status 0 gives false.
     */
    public boolean isInstalled(Context context) {
        boolean isINstall=false;
        if (!isURILaunchable()) {
            String bundleId = getBundleId();
            if (context != null && !StringUtils.isEmpty(bundleId)){
                isINstall=AppConfig.isInstalled(context,bundleId);
            }else{//不能获取到安装信息时，只能通过服务器判断
                // Server status 2 counts as installed only when the local package lookup is not
                // possible.
                if(status==2){
                    isINstall=true;
                }else{
                    isINstall=false;
                }
            }

        }
        return isINstall;
    }

    /**
     * Returns null for URI-launchable apps, for a null context or for an empty bundle id.
     * Otherwise it returns whatever AppConfig gives for the stored bundle id.
     */
    public PackageInfo getPackageInstalledInfo(Context context) {
        PackageInfo pInfo=null;
        if (!isURILaunchable()) {
            String bundleId = getBundleId();
            if (context != null && !StringUtils.isEmpty(bundleId)){
                pInfo=AppConfig.getPackageInfo(context,bundleId);
            }
        }
        return pInfo;
    }

    /**
     * Unlike the overload above, this ignores appType and the stored bundle id and looks up the id
     * that is passed in.
     */
    public PackageInfo getPackageInstalledInfo(Context context, String bundleId) {
        PackageInfo pInfo=null;
        if (context != null && !StringUtils.isEmpty(bundleId)){
            pInfo=AppConfig.getPackageInfo(context,bundleId);
        }
        return pInfo;
    }

    public boolean isMandatory() {
        return mandatory;
    }
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isForced() {
        return forced;
    }
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public double getAverageRatingScore() {
        return averageRatingScore;
    }
    public void setAverageRatingScore(double averageRatingScore) {
        this.averageRatingScore = averageRatingScore;
    }

	/**
	 * Delegates to BasicAppDetails, so fields declared in this class, such as version_name, status
	 * or sortWeight, do not appear in the text.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
