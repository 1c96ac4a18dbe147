package belletec.frame.ui;

/**
 * BaseUIActivity implements this by ignoring a null flag and running doRefresh on the UI thread.
 */
public interface UIInterface {

	/**
	 * Refresh Page
	 * 
	 * @param flag
	 *            flag type
	 */
	public void refresh(String flag, Object... args);
}
