/*
 * Accepts file names ending in ".txt", case-sensitively; RecordTime.getdir lists the record files
 * with it.
 */
package com.welretor.time;

import java.io.File;
import java.io.FilenameFilter;

public class txtFilter implements FilenameFilter{
		txtFilter(){
		}
		public boolean accept(File dir, String name) {
		return name.endsWith(".txt");
		
	}
	}
