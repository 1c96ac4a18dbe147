/*
 * One grid cell holds its text, Point, CellState and selected and enabled flags. CellGrid creates
 * and repositions these cells, and getBitmap picks a shared delete icon from HandwritingGridView
 * according to state. The class also carries private static helpers. loadFormFromAsset reads an
 * asset template and passes it through fillTemplate. The others build an XML skeleton, handle file
 * and property I/O, encode UTF-16 and convert between ints and little-endian bytes.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import com.fenvavia.xinshoushu.form.model.FormItem;
import com.fenvavia.xinshoushu.form.model.FormItemList;
import com.fenvavia.xinshoushu.form.model.FormRoot;

public class GridCell{
	private Point position;
	private String text;
	
	private boolean enabled = false;
	

	
	private static final int DEFAULT_SIZE = 2;

	
	private int index;
	private CellState state;
	
	boolean selected = false;
	
	/**
	 * Leaves text, position and state null; see getBitmap for what a null state yields.
	 */
	public GridCell(){
	}
	
	public final void setPosition(Point p){
		this.position = p;
	}
	
	public GridCell(String text,Point p){
		this.state = CellState.normal;
		this.text = text;
		this.position = p;
	}
	public final void setState(CellState state){
		this.state = state;
	}
	
	public final void setEnabled(boolean enabled){
		this.enabled  = enabled;
	}
	
	public final boolean isEnabled(){
		return this.enabled;
	}
	public final String getText(){
		return text;
	}
	
	public final void setSelected(boolean selected){
		this.selected  = selected;
	}

	public static Bitmap getNormalBitmap(){
		return HandwritingGridView.correctIcon;
	}

	public static Bitmap getPressedBitmap(){
		return HandwritingGridView.errorIcon;
	}
	private boolean isSelected(){
		return this.selected;
	}
	public final Point getPosition(){
		return this.position;
	}
	
	public final Bitmap getBitmap(){
		// Any state other than normal, including the null left by the no-argument constructor,
		// selects the pressed icon.
		return state==CellState.normal?HandwritingGridView.deleteIcon:HandwritingGridView.deletePressedIcon;
	}
	
	private CellState getState(){
		return this.state;
	}
	/**
	 * Reads the bytes as little-endian unsigned values: byte i is weighted 256^i, and negative
	 * bytes get 256 added first. Example: {0x01, 0x02} gives 1 + 2*256 = 513.
	 */
	private static int bytesToInt(byte[] bytes) {
		int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] < 0) {
                value += (bytes[i] + 256) * (int) Math.pow(256, i);
            }else{
                value += bytes[i] * (int) Math.pow(256, i);
            }
        }
        return (int) value;
	}
private static String loadFormFromAsset(Context context, String path,
		FormRoot root) {
	String string = null;
	AssetManager assetManager = context.getAssets();
	StringBuffer buffer = null;
	try {
		buffer = new StringBuffer();
		InputStreamReader InputStreamReader = null;
		InputStream inputStream = assetManager.open(path);
		InputStreamReader = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(InputStreamReader);
		String line = "";
		// readLine drops line terminators, so the whole template is joined into one line before
		// fillTemplate runs. Any exception, including a missing asset, makes the method return
		// null.
		while (true) {
			line = reader.readLine();
			if (line != null) {
				buffer.append(line);
			} else {
				string = fillTemplate(buffer.toString(), root);
				break;				
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		string = null;
	}
	return string;
}
private static String buildFormXml(FormRoot root) {
	// With a null root the result is just "<FormRoot></FormRoot>"; otherwise empty FormInfo and
	// Users elements are placed between them.
	StringBuffer buffer = new StringBuffer();
	buffer.append("<FormRoot>");
	if (root != null) {
		buffer.append("<FormInfo>");
		buffer.append("</FormInfo>");
		buffer.append("<Users>");
		buffer.append("</Users>");
	}
	buffer.append("</FormRoot>");
	return buffer.toString();
}
private static String nullToEmpty(String content) {
	if (content == null) {
		content = "";
	}
	return content;
}
private static String fillTemplate(String template, FormRoot root) {
	String[] tbzbArray = {"{Tbzxjc}" , "{Tbzxje}" , "{Tbzxdc}"};
	String[] fjsxArray = {"{Fjsxjc1}" , "{Fjsxje1}" , "{Fjsxdc1}" , 
			"{Fjsxjc2}" , "{Fjsxje2}" , "{Fjsxdc2}" ,
			"{Fjsxjc3}" , "{Fjsxje3}" , "{Fjsxdc3}" ,
			"{Fjsxjc4}" , "{Fjsxje4}" , "{Fjsxdc4}" , 
			"{Fjsxjc5}" , "{Fjsxje5}" , "{Fjsxdc5}"};
	if (((FormItemList) null).items != null) {
		// Each item fills the three placeholders carrying its index with its title, amount and
		// code, while count tracks the highest index seen.
		int count = 0;
		for (FormItem formItem : ((FormItemList) null).items) {
			if (formItem.index > count) {
				count = formItem.index;
			}
			template = template.replace("{Fjsxjc" + formItem.index + "}", formItem.title);
			template = template.replace("{Fjsxje" + formItem.index + "}", "" + formItem.amount);
			template = template.replace("{Fjsxdc" + formItem.index + "}", formItem.code);
		}
		// Blanking starts at fjsxArray[count*3-1], clamped to 0. For a highest index of 2 that is
		// position 5, and every later placeholder in the array is replaced with an empty string.
		int index=count * 3 - 1;
		if (index<=0) {
			index=0;
		}
		for (int i = index; i < fjsxArray.length; i++) {
			template = template.replace(fjsxArray[i], "");
		}
	}
	template = template.replace("{Tbqrsbh}", "");
	template = template.replace("{Tbbh}", "");
	return template;
}
private void setText(String text){
	this.text = text;
}
/**
 * A failure in createNewFile is only printed, and writing still goes on, since FileOutputStream
 * creates or truncates the file itself. Content is encoded as ISO-8859-1, so characters outside
 * that set are written as replacement bytes.
 */
private static void writeFile(String path, String content) {
	File file = new File(path);
	try {
		file.createNewFile();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
	
	OutputStreamWriter outputStreamWriter;
	try {
		outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
	    outputStreamWriter.append(content);
	    outputStreamWriter.flush();
	    outputStreamWriter.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
}
/**
 * Writes the value as four little-endian bytes, the order bytesToInt reads; for example, 513 gives
 * {1, 2, 0, 0}.
 */
private static byte[] intToBytes(int value) {
	byte[] result = null;
	try {
		result = new byte[4];
		for (int i = 0; i < 4; i++) {
			result[i] = (byte) ((value & (0xFF << i * 8)) >> (i * 8));
		}
	} catch (Exception e) {
		e.printStackTrace();
		result = null;
	}
	return result;
}
/**
 * Reads one byte at a time until read returns -1, and leaves the stream open for the caller.
 */
private static byte[] readAllBytes(InputStream in) throws IOException {
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	int next = 0;
	while ((next = in.read()) != -1) {
		buffer.write(next);
	}
	byte[] bytes = buffer.toByteArray();
	buffer.close();
	return bytes;
}
/**
 * Returns count bytes in every case: if the stream ends early, each -1 from read is stored by
 * ByteArrayOutputStream.write as 0xFF.
 */
private static byte[] readBytes(InputStream in, int count)
		throws IOException {
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	for (int i = 0; i < count; i++) {
		buffer.write(in.read());
	}
	byte[] bytes = buffer.toByteArray();
	buffer.close();
	return bytes;
}
/**
 * Loads Config.properties from the user.dir directory on every call. A missing file raises an
 * IOException, and a missing key returns null.
 */
private static String readConfigProperty(String key) throws IOException {
	String dir = System.getProperty("user.dir");
	InputStream in;
	in = new BufferedInputStream(new FileInputStream(dir + "/Config.properties"));
	Properties properties = new Properties();
	properties.load(in);
	in.close();
	return properties.getProperty(key);
}
/**
 * Returns null for null or empty input; otherwise UTF-16 big-endian with no byte-order mark, two
 * bytes per char.
 */
private static byte[] toUtf16Bytes(String content) {
	byte[] utf16Bytes = null;
	if (content != null && content.length() > 0) {
		try {
			utf16Bytes = content.getBytes("UTF-16BE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	return utf16Bytes;
}
}
