/*
 * Turns a pipe-separated record into a P13Info by position, mapping up to 20 fields in the order
 * of its setters. Missing fields become empty strings, anything past the twentieth is ignored, and
 * any exception makes parse return null.
 */
package unnamed;

/**
 * <p/>
 * 转换为实体
 */
public class P13InfoParser {

    public String[] splitFields(String detectedInfo) {
        // split takes a regex, so the pipe is escaped; trailing empty fields are dropped, so a|b||
        // yields 2 elements, and the later setters receive empty strings anyway.
        String[] fields = detectedInfo.split("\\|");
        return fields;
    }

    public P13Info parse(String detectedInfo) {
        try {
            P13Info p13Info = null;
            String[] fields = splitFields(detectedInfo);
            // split never returns null, so a record is always created unless detectedInfo itself
            // is null; that case throws NullPointerException inside split and makes parse return
            // null.
            if (fields != null) {
                p13Info = new P13Info();
                // Each index is bounds-checked: for the input 123|abc only positions 0 and 1 are
                // filled, and all other fields are set to the empty string.
                p13Info.setLoginName(fields.length > 0 ? (fields[0] == null ? "" : fields[0]) : "");
                p13Info.setUserName(fields.length > 1 ? (fields[1] == null ? "" : fields[1]) : "");
                p13Info.setIcCard(fields.length > 2 ? (fields[2] == null ? "" : fields[2]) : "");
                p13Info.setCompanyType(fields.length > 3 ? (fields[3] == null ? "" : fields[3]) : "");
                p13Info.setBranchComCode(fields.length > 4 ? (fields[4] == null ? "" : fields[4]) : "");
                p13Info.setBranchComName(fields.length > 5 ? (fields[5] == null ? "" : fields[5]) : "");
                p13Info.setSecondComCode(fields.length > 6 ? (fields[6] == null ? "" : fields[6]) : "");
                p13Info.setSecondComName(fields.length > 7 ? (fields[7] == null ? "" : fields[7]) : "");
                p13Info.setThirdComCode(fields.length > 8 ? (fields[8] == null ? "" : fields[8]) : "");
                p13Info.setThirdComName(fields.length > 9 ? (fields[9] == null ? "" : fields[9]) : "");
                p13Info.setDeptCode(fields.length > 10 ? (fields[10] == null ? "" : fields[10]) : "");
                p13Info.setDeptName(fields.length > 11 ? (fields[11] == null ? "" : fields[11]) : "");
                p13Info.setMobile(fields.length > 12 ? (fields[12] == null ? "" : fields[12]) : "");
                p13Info.setEmail(fields.length > 13 ? (fields[13] == null ? "" : fields[13]) : "");
                p13Info.setCreateDate(fields.length > 14 ? (fields[14] == null ? "" : fields[14]) : "");
                p13Info.setOaUser(fields.length > 15 ? (fields[15] == null ? "" : fields[15]) : "");
                p13Info.setP07User(fields.length > 16 ? (fields[16] == null ? "" : fields[16]) : "");
                p13Info.setP10User(fields.length > 17 ? (fields[17] == null ? "" : fields[17]) : "");
                p13Info.setExtraField1(fields.length > 18 ? (fields[18] == null ? "" : fields[18]) : "");
                p13Info.setExtraField2(fields.length > 19 ? (fields[19] == null ? "" : fields[19]) : "");
            }
            return p13Info;
        } catch (Exception e) {
            return null;
        }
    }


}
