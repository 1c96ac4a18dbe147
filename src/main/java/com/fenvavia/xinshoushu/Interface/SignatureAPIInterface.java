/*
 * Public contract of the signature API: registering signature and data objects, showing the three
 * kinds of input dialog, reading back bitmaps and the upload datagram, and managing buffered
 * business sessions by ID or by age. Results reach the app through the OnSignatureResultListener
 * set here.
 */
package com.fenvavia.xinshoushu.Interface;

import android.graphics.Bitmap;

import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.exceptions.ApiNotInitializedException;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;
import com.fenvavia.xinshoushu.exceptions.SignatureNotGeneratedException;
import com.fenvavia.xinshoushu.exceptions.WrongDataTypeException;

import java.util.ArrayList;

public interface SignatureAPIInterface
{

    public abstract void addDataObj(DataObj dataobj)
        throws WrongDataTypeException;

    /**
     * Three overloads register a signature object; WrongDataTypeException is checked, so callers
     * must catch or declare it, and the SignatureObj form adds BadFormatException.
     */
    public abstract void addSignatureObj(int i, String s)
        throws WrongDataTypeException;

    public abstract void addSignatureObj(int i, String s, int j, int k)
        throws WrongDataTypeException;

    public abstract void addSignatureObj(SignatureObj signatureobj)
        throws BadFormatException, WrongDataTypeException;

    public abstract void commit();

    public abstract boolean deleteBusinessSession(String s);

    public abstract boolean deleteBusinessSessionByDays(int i);

    public abstract boolean deleteBusinessSessionWithSub(String s);

    public abstract void deleteData(int i);

    public abstract Bitmap getSignatureBitmap(int i);

    public abstract ArrayList<SignatureObj> getSignatureIDs();

    /**
     * All three declared exceptions are checked and must be handled or rethrown by the caller.
     */
    public abstract String getUploadDataGram()
        throws BadFormatException, ConfigNotFoundException, SignatureNotGeneratedException;

    public abstract boolean hasBufferedRecord(String s);

    public abstract boolean isReadyToUpload();

    public abstract void reset();

    public abstract boolean restoreBusiness(String s, String s1);

    public abstract void setBusinessSessionID(String s, String s1);

    public abstract void setData(int i, Object obj);

    public abstract void setDialogAnimation(int i);

    public abstract void setOnSignatureResultListener(OnSignatureResultListener onsignatureresultlistener);

    public abstract void setPenColor(int i);

    public abstract void setTID(String s);

    /**
     * The three dialog methods share the same two checked exceptions.
     */
    public abstract void showInputDialog(int i)
        throws ApiNotInitializedException, WrongDataTypeException;

    public abstract void showMassInputDialog(int i)
        throws ApiNotInitializedException, WrongDataTypeException;

    public abstract void showSingleInputDialog(int i)
        throws ApiNotInitializedException, WrongDataTypeException;
}
