/*
 * Suite that collects the test methods of SignatureTestCase.
 */
package com.fenvavia.xinshoushu.demo;

import junit.framework.TestSuite;

public final class SignatureTestSuite  extends TestSuite
{ 
	public SignatureTestSuite() 
	{ 
		addTestSuite(SignatureTestCase.class);
	}
}
