/*
 * Models a three-level JSON object, streamsMap then l then aURL, that fastjson builds from the
 * inside out through the @JSONCreator constructor on each class. Reading the URL means calling
 * getmStreamsMap, getmL and getaUrl in turn.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class DownloadUrlEntity {

    private StreamsMap mStreamsMap;

    @JSONCreator
    public DownloadUrlEntity(@JSONField(name = "streamsMap") StreamsMap streamsMap) {
        mStreamsMap = streamsMap;
    }

    public StreamsMap getmStreamsMap() {
        return mStreamsMap;
    }

    public void setmStreamsMap(StreamsMap mStreamsMap) {
        this.mStreamsMap = mStreamsMap;
    }

    /**
     * Calls the nested toString methods, so printing the outer object shows the whole chain down
     * to aUrl.
     */
    @Override
    public String toString() {
        return "DownloadUrlEntity{" +
                "mStreamsMap=" + mStreamsMap +
                '}';
    }

    /**
     * Static nested classes, so StreamsMap and L can be created without an enclosing instance.
     */
    public static class StreamsMap {

        private L mL;

        @JSONCreator
        public StreamsMap(@JSONField(name = "l") L mL) {
            this.mL = mL;
        }

        public L getmL() {
            return mL;
        }

        public void setmL(L mL) {
            this.mL = mL;
        }

        @Override
        public String toString() {
            return "StreamsMap{" +
                    "mL=" + mL +
                    '}';
        }

        public static class L {

            private String aUrl;

            /**
             * Binds the aURL key, with URL in capitals, to the aUrl field.
             */
            @JSONCreator
            public L(@JSONField(name = "aURL") String aUrl) {
                this.aUrl = aUrl;
            }

            public String getaUrl() {
                return aUrl;
            }

            public void setaUrl(String aUrl) {
                this.aUrl = aUrl;
            }

            @Override
            public String toString() {
                return "L{" +
                        "aUrl='" + aUrl + '\'' +
                        '}';
            }
        }

    }


}
