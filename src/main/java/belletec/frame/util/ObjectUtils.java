/*
 * Saves and loads objects with Java serialization, one object per file, and hides every failure:
 * readers return null and writers just return. The list helpers store an Object[], so readObjList
 * can cast the file contents back to an array and copy it into a new ArrayList.
 */
package belletec.frame.util;

import belletec.frame.data.BaseObj;
import belletec.frame.file.F;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 序列化对象读写类
 */
public class ObjectUtils {
	public static BaseObj readObj(String filepath) {
		BaseObj obj = null;
		try {
			// A file that holds anything other than a BaseObj, such as the array written by
			// writeObjList, throws ClassCastException here, and the method returns null.
			obj = (BaseObj) read(filepath);
		} catch (Exception e) {
		}
		return obj;
	}

	public static void writeObj(String filepath, BaseObj obj) {
		try {
			write(filepath, obj);
		} catch (Exception e) {
		}
	}

	public static <T extends Object> List<T> readObjList(String filepath) {
		List<T> list = null;
		try {
			// An empty stored array gives an empty list; a missing or unreadable file or a
			// non-array object gives null.
			Object[] arrys = (Object[]) read(filepath);
			list = new ArrayList<T>();
			for (Object object : arrys) {
				// The cast to T is unchecked because of erasure, so a wrong element type only
				// shows up when the caller uses that element.
				list.add((T) object);
			}
		} catch (Exception e) {
		}
		return list;
	}

	public static <T extends Object> void writeObjList(String filepath,
			List<T> list) {
		try {
			write(filepath, list.toArray());
		} catch (Exception e) {
		}
	}

	public static void writeObjList(String filepath, BaseObj[] list) {
		try {
			write(filepath, list);
		} catch (Exception e) {
		}
	}

	private static Object read(String filepath) throws Exception {
		ObjectInputStream input = new ObjectInputStream(new FileInputStream(filepath));
		Object obj = input.readObject();
		input.close();
		return obj;
	}

	private static void write(String filepath, Object obj) throws Exception {
		File file = new File(filepath);
		F.checkFolder(file.getParent());

		// Old content is removed first, so after a successful write the file holds only the newest
		// object.
		if (file.exists()){
			file.delete();
		}
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(obj);
		out.close();
	}

}
