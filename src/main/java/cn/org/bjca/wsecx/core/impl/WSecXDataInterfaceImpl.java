/*
 * Thin layer over the wireless interface's file storage: writeData, readData and deleteData check
 * the file name before delegating, and findDataList lists the stored files. A bad name comes back
 * as code 1020, which readData throws but writeData and deleteData return. Only deleteData
 * requires a login (1001).
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.Vector;

public class WSecXDataInterfaceImpl implements WSecXDataInterface {

	private BJCAWirelessInterface wirelessInterface;

	private ContainerConfig config;

	public WSecXDataInterfaceImpl(BJCAWirelessInterface wirelessInterface,
			ContainerConfig config) {
		super();
		this.wirelessInterface = wirelessInterface;
		this.config = config;
	}

	@Override
	public int writeData(String fileName, byte[] data) {
		if (fileName == null || fileName.equals("") || data == null) {
			return 1020;
		}
		return this.wirelessInterface.writeFile(fileName, data);

	}

	@Override
	public byte[] readData(String fileName) throws WSecurityEngineException {

		if (fileName == null || fileName.equals("")) {
			throw new WSecurityEngineException(1020,
					"readData param error");
		}
		return this.wirelessInterface.readFile(fileName);
	}

	@Override
	public int deleteData(String fileName) {
		if (!this.config.isLogin()) {
			return 1001;
		}
		if (fileName == null || fileName.equals("")) {
			return 1020;
		}

		return this.wirelessInterface.deleteFile(fileName);

	}

	@Override
	public Vector<String> findDataList() {
		Vector<String> fileList = this.wirelessInterface.getFileList();
		// An absent list becomes an empty Vector, so callers never receive null.
		return fileList == null ? new Vector<String>() : fileList;
	}

}
