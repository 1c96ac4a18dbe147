/*
 * AndroidTestCase whose setUp fills two integers with 2 and 3, which the arithmetic checks
 * compare. Its constructor builds a SignatureAPI around a new TestApiActivity and prints any
 * construction error.
 */
package com.fenvavia.xinshoushu.demo;

import android.test.AndroidTestCase;

import com.fenvavia.xinshoushu.SignatureAPI;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;

import java.io.IOException;

public class SignatureTestCase extends AndroidTestCase 
{
	private SignatureAPI signatureApi;
	
	public SignatureTestCase()
	{
		try 
		{
			new SignatureAPI(new TestApiActivity(), null);
		} 
		catch (ConfigNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (BadFormatException e) 
		{
			e.printStackTrace();
		}
	}
	
	private void testAdd() 
	{
		// With setUp's values, 2 + 3 equals 5.
		assertTrue("testAdd failed", first + second == 5);
	}

	private void testDecrement() 
	{
	    // With setUp's values, 3 - 2 equals 1.
	    assertTrue("testDec failed", second - first == 1);
	}

	protected void setUp() 
	{
	    first = 2;
	    second = 3;
	}

	protected void tearDown() throws Exception
	{
	    super.tearDown();
	}

	public void testAndroidTestCaseSetupProperly() 
	{
	    // Only runs the base class check of the test setup.
	    super.testAndroidTestCaseSetupProperly();
	}

	private static String suiteName = "MathTest";
	private int first,second;
}
