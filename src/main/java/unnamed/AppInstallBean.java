/*
 * Mutable record of one app install event: package name, time, version name and code, and an
 * action string, with no checks on any value.
 */
package unnamed;

public class AppInstallBean {
	
	private String packageName;
	private String currentTime;
	private String versionName;
	/**
	 * Has a setter but no getter; the value is read back only through toString.
	 */
	private int    versionCode;
	private String action;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// Prints every field, including null ones as "null"; the time field is labelled
		// currenttime in the output.
		return "AppInstallBean{" +
				"packageName='" + packageName + '\'' +
				", currenttime='" + currentTime + '\'' +
				", versionName='" + versionName + '\'' +
				", versionCode=" + versionCode +
				", action='" + action + '\'' +
				'}';
	}
}
