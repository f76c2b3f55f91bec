// Stand-in for the Baidu RIM SDK's com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse (not
// served): the ID card scan result, front and back, as (de)serialised by JsonUtils.
package com.baidu.fsg.ocr.idcard.datamodel;

public class IDCardDetectResponse {

    public FrontInfo frontInfo;
    public BackInfo backInfo;

    public static class FrontInfo {
        public String image;
        public String name;
        public String id_card;
        public String address;
    }

    public static class BackInfo {
        public String image;
        /** yyyyMMdd */
        public String signdate;
        /** yyyyMMdd, or "长期" */
        public String expdate;
    }
}
