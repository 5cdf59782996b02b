/*
 * Parses a mall tab response: version, redirect page and two background image URLs, each with null
 * or the text "null" or "NULL" turned into an empty string, plus one NdTabEntry per element of the
 * Tabs array, each given the session id. The raw JSON is kept so it can be written back to the
 * cache, and an NdTabBackground is built from the two background URLs. A Tabs element that is not
 * an object makes the constructor throw JSONException.
 */
package com.nd.incentive.entity;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城页签信息
 * 
 */
public class NdTabResult {
	
    private Vector<NdTabEntry> entries;
    private String backgroundImgUrl;
    private String backgroundSelImgUrl;
    private String redirectPage;
    private JSONObject json;
    private NdTabBackground tabBackground;
    private String version;
    
    private void afterParse() {
        
    }

    public NdTabResult(JSONObject json, String sessionId) throws JSONException {
        this.json = json;
        this.version = json.optString("Version", "");
        this.version = normalize(this.version);
        this.redirectPage = json.optString("RedirectPage", "");
        this.redirectPage = normalize(this.redirectPage);
        this.backgroundImgUrl = json.optString("BackgroundImgUrl", "");
        this.backgroundImgUrl = normalize(this.backgroundImgUrl);
        this.backgroundSelImgUrl = json.optString("BackgroundSelImgUrl", "");
        this.backgroundSelImgUrl = normalize(this.backgroundSelImgUrl);
        JSONArray tabs = json.optJSONArray("Tabs");
        // A missing or empty Tabs array gives an empty vector rather than null, so size and index
        // work on every result.
        if (tabs == null || tabs.length() == 0) {
            this.entries = new Vector<NdTabEntry>();
        }
        else {
            this.entries = new Vector<NdTabEntry>(tabs.length());
            for (int i = 0, j = tabs.length(); i < j; i++) {
                this.entries.add(new NdTabEntry(tabs.getJSONObject(i), sessionId));
            }
        }
        afterParse();
        tabBackground = new NdTabBackground(backgroundImgUrl, backgroundSelImgUrl);
    }

    final private String normalize(String text) {
        if (text == null) {
            text = "";
        }
        else if (text.equals("NULL") || text.equals("null")) {
            text = "";
        }
        return text;
    }

    /** 指定下标的Tab项详情 */
    public NdTabEntry get(int index) {
        // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
        return this.entries.elementAt(index);
    }

    /** 页签背景图片 */
    final public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    /** 页签选中背景图片 */
    final public String getBackgroundSelImgUrl() {
        return backgroundSelImgUrl;
    }

    /** 返回JSON结果 */
    public JSONObject getJson() {
        return json;
    }

    /** 获取Tab项列表 */
    public List<NdTabEntry> getList() {
        // Returns the vector itself, so changes made through it change this result.
        return this.entries;
    }

    /** 跳转链接 */
    final public String getRedirectPage() {
        return redirectPage;
    }

    /** 页签背景图标 */
    final public NdTabBackground getTabBackground() {
        return tabBackground;
    }

    /** 获取版本号 */
    public String getVersion() {
        return this.version;
    }

    /** 返回指定Tab项在列表中的下标，没有找到返回-1 */
    public int index(NdTabEntry entry) {
        // Vector.indexOf compares with equals, which NdTabEntry inherits from Object, so only the
        // same instance matches and any other entry gives -1.
        return this.entries.indexOf(entry);
    }

    /** 返回Tab项列表中的项总数 */
    public int size() {
        if (this.entries == null) {
            return 0;
        }
        return this.entries.size();
    }

}
