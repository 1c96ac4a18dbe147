/*
 * Install states named like the status strings that CheckAppInfoes.isAuthority compares against.
 */
package com.welretor.com.tools.xml.models;

public enum AppStatus {
	NOINSTALL, INSTALLED, UPDATE
}
