/*
 * Parses the vocation API response into a list of VocationInfo, one for each object in the
 * "result" array. Each entry carries large, middle and small classification codes and names, plus
 * insurance and note fields. StringParser first rejects top-level error keys, and parsing failures
 * here come out as ParseException.
 */
package unnamed;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.VocationInfo;
import com.cydavia.sdk.core.ws.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extract the vocation code and vocation name from vocation API
 */
public class VocationParser extends StringParser {
    private final String TAG=VocationParser.class.getSimpleName();

    public VocationParser() {

    }

    @Override
    protected Object parseResult(String response) throws ParseException {

        return checkError(response);
    }

    protected List<VocationInfo> checkError(String result)
            throws ParseException {
        LoggerUtil.Logd(TAG,result);
        List<VocationInfo> resultInfo = new ArrayList<VocationInfo>();
        try {
            JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
           // optBoolean yields true unless "result" is a boolean false or the text "false", so an
           // array value is read below, while a false result gives an empty list.
           if(json.optBoolean("result",true)) {
               JSONArray intentArray = json.optJSONArray("result");

               for (int i = 0; i < intentArray.length(); i++) {
                   // Each element must be an object; a non-object element throws JSONException,
                   // which becomes ParseException and discards the whole list.
                   JSONObject infoJson1 = (JSONObject) intentArray.getJSONObject(i);
                   VocationInfo info = parseVocation(infoJson1);
                   resultInfo.add(info);
               }
           }


            return resultInfo;
        } catch (JSONException e) {
            throw new ParseException(e.getLocalizedMessage(), result);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException(e.getLocalizedMessage());
        } catch (ClassCastException e) {
            throw new ParseException(e.getLocalizedMessage());
        }

    }

    private VocationInfo parseVocation(JSONObject json){
        VocationInfo info = new VocationInfo();

        // For the large and middle codes, the literal text "null" becomes ""; the other fields
        // keep whatever text the server sent, with "" when the key is absent.
        info.setMaxVocationCode(json.optString("largeclassificationnumber","").equals("null")?"":json.optString("largeclassificationnumber",""));
        info.setMaxVocationName(json.optString("LargeClassification", ""));
        info.setMediumVocationCode(json.optString("middleclassficationnumber","").equals("null")?"":json.optString("middleclassficationnumber",""));
        info.setMediumVocationName(json.optString("middleclassfication", ""));
        info.setMixVocationCode(json.optString("smallclassificationnumber", ""));
        info.setMixVocationName(json.optString("smallclassification", ""));
        info.setVocationPolicy(json.optString("lifeinsurance", ""));
        info.setVocationMedic(json.optString("accidentinsurance", ""));
        info.setVocationComit(json.optString("occupationnote", ""));

        return info;
    }
}
