/*
 * Keeps a file location as three strings, a fixed root taken from Plugins.getRmImagePath(), a
 * directory under that root and a file name, and builds paths by plain concatenation. initPath or
 * initFile sets the directory and name, and clear resets them to null, so the path getters only
 * give a usable result after one of those calls.
 */
package belletec.plugins.m.cordova.rmcp;

import belletec.plugins.Plugins;

import java.io.File;

public class IOPhotoFileHelper{

	private String root = null;
	private String dir = null;
	private String name = null;

	public IOPhotoFileHelper(){
		root =Plugins.getRmImagePath();
	}

	public String getRoot(){
		return root;
	}

	public String getDir(){
		return dir;
	}

	public String getName(){
		return name;
	}

	public String getRelativePath(){
		// No separator is added between parts, so the directory needs its own trailing slash.
		return dir+name;
	}

	public String getCompletePath(){
		return root+dir+name; 
	}

	public String getCompletePath(String relativePath){
		return root+relativePath;
	}

	public File getFile(){
		return new File(getCompletePath());
	}

	public void clear(){
		dir = null;
		name = null;
	}

	public void initPath(String fileDir,String fileName){
		// A missing, empty or "null" directory becomes "", which puts the file directly under
		// root.
		dir =ISNULL(fileDir)?"":fileDir;
		MKDIRS(root+dir);
		name = fileName;
	}

	public void initFile(File file)throws Exception{
		String path = file.getAbsolutePath();
		if(path.startsWith(root)==false)throw new Exception("path is wrong !!!");

		path = path.substring(root.length());

		// For root "/r/" and file "/r/a/b.txt" the remainder is "a/b.txt", giving dir "a/" and
		// name "b.txt"; with no slash the index is -1, so dir is "" and name is the whole
		// remainder.
		int lstIndx =(path.lastIndexOf("/"));

		dir = path.substring(0,lstIndx+1);
		name = path.substring(lstIndx+1);
	}

	public boolean ISNULL(String str){
		return str==null||str.equals("")||str.equals("null")?true:false;
	}

	private void MKDIRS(String path){
		File file = new File(path);
		file.mkdirs();
	}
}
