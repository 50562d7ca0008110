/*
 * Loads the API documentation asset into an ApiData catalog. loadApiData reads the asset bytes,
 * strips a define(...) wrapper and hands the JSON to parseApiData. parseApiData turns each entry
 * of the api array into an ApiInfo through parseApi, keeps one entry per title, then groups the
 * kept entries by a category derived from groupTitle. The singleton instance exists so the static
 * parser can call the instance method parseApi. Errors are logged through XscriptLogger. An empty
 * read gives null, and a JSON failure gives whatever was parsed before it.
 */
package com.qualarix.xscript;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiDocLoader {

    private static ApiDocLoader instance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test under the class lock stops two racing threads from each building one.
     */
    public static ApiDocLoader getInstance() {
        if (instance == null) {
            synchronized (ApiDocLoader.class) {
                if (instance == null) {
                    instance = new ApiDocLoader();
                }
            }
        }

        return instance;
    }

    private final String excludedApis = "UiUidemo180,UiUidemo130,TouchTouchUpXYId1582";

    /**
     * Returns null when context is null or the asset yields no bytes. Otherwise it returns what
     * parseApiData builds, which may hold only part of the catalog if the JSON breaks partway.
     */
    public static ApiData loadApiData(Context context) {
        if (context == null) {
            return null;
        }
        String json = null;
        // Bytes collect here and are decoded after the finally block, so a read that fails midway
        // still keeps the bytes it got before the failure.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("api_data.js");
            int read;
            // The asset is read in fixed chunks, and read returns -1 at end of stream, which ends
            // the loop.
            byte[] buffer = new byte[8196];
            while ((read = is.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            XscriptLogger.logError(e);
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(outputStream);
        }
        // Decodes with the platform default charset, which on Android is UTF-8.
        json = new String(outputStream.toByteArray());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // unwrap the JSON from its define(...) wrapper
        if (json.startsWith("define(")) {
            // Drops the seven characters of define( and the last two characters, which assumes the
            // asset ends with );. For define({"api":[]}); the result is {"api":[]}.
            json = json.substring(7, json.length() - 2);
        }
        return parseApiData(json);
    }

    /**
     * Works in two passes. The first keeps, for each title, the entry with the highest version.
     * The second puts the kept entries into categories. The second pass walks a HashMap, so
     * categoryOrder and the order inside each category list follow hash order, not the order of
     * the JSON.
     */
    private static ApiData parseApiData(String json) {
        if (json == null) {
            return null;
        }

        // Created before parsing so that a JSONException partway through still returns the entries
        // read up to that point, grouped by category.
        ApiData apiData = new ApiData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws when the api key is missing, which lands in the catch and leaves
            // an empty catalog.
            JSONArray apiArray = jsonObject.getJSONArray("api");
            int apiCount = apiArray.length();
            for(int i = 0; i < apiCount; i++) {
                JSONObject item = apiArray.getJSONObject(i);
                // Called through the singleton because parseApi is an instance method.
                ApiInfo api = getInstance().parseApi(item);
                // The skip test searches the literal list for name plus version as a substring.
                // For example, name UiUidemo with version 180 gives UiUidemo180, which is found,
                // so the entry is skipped.
                if (api != null && api.title != null && !"UiUidemo180,UiUidemo130,TouchTouchUpXYId1582".contains(api.name + api.version)) {
                    // For a duplicate title the higher version wins, and on equal versions the
                    // earlier entry stays. E.g. title foo at 100 then 110 keeps 110, and a later
                    // foo at 110 does not replace it.
                    if (apiData.apisByName.containsKey(api.title)) {
                        ApiInfo last = apiData.apisByName.get(api.title);
                        if (last != null) {
                            if (last.version < api.version) {
                                apiData.apisByName.put(api.title, api);
                            }
                        } else {
                            apiData.apisByName.put(api.title, api);
                        }
                    } else {
                        apiData.apisByName.put(api.title, api);
                    }
                }
            }

        } catch (JSONException e) {
            XscriptLogger.logError(e);
        }
        for (Map.Entry<String, ApiInfo> entry : apiData.apisByName.entrySet()) {
            String key = entry.getKey();
            ApiInfo value = entry.getValue();
            if (key != null && value != null) {
                // Entries without groupTitle stay in apisByName but join no category.
                if (value.groupTitle == null) {
                    continue;
                }
                // The category is groupTitle with ASCII letters removed, so titles that differ
                // only in Latin letters merge into one category.
                String category = value.groupTitle.replaceAll("[a-zA-Z]", "");
                // Only this one stripped value gets a prefix. For example, groupTitle Abc函数 strips
                // to 函数 and becomes Lua函数.
                if (category.equals("函数")) {
                    category = "Lua" + category;
                }
                // The first entry seen for a category creates its list and records the category in
                // categoryOrder, so each category is listed there once.
                if (!apiData.apisByCategory.containsKey(category)) {
                    List<ApiInfo> list = new ArrayList<ApiInfo>();
                    list.add(value);
                    apiData.apisByCategory.put(category, list);
                    apiData.categoryOrder.add(category);
                } else {
                    apiData.apisByCategory.get(category).add(value);
                }
            }
        }

        return apiData;
    }


    /**
     * Maps one JSON entry to an ApiInfo. Missing keys become null, except title, which falls back
     * to an empty string so the split below has a string to work on.
     */
    private ApiInfo parseApi(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ApiInfo api = new ApiInfo();
        api.type = jsonObject.optString("type", null);
        api.url = jsonObject.optString("url", null);
        api.title = jsonObject.optString("title", "");
        String version = jsonObject.optString("version", null);
        // The version string loses its dots and is read as one integer, e.g. 1.8.0 becomes 180. A
        // missing version counts as 0.
        api.version = version == null ? 0 : Integer.parseInt(version.trim().replaceAll("\\.",""));
        api.group = jsonObject.optString("group", null);
        api.description = jsonObject.optString("description", null);
        api.filename = jsonObject.optString("filename", null);
        api.groupTitle = jsonObject.optString("groupTitle", null);
        api.name = jsonObject.optString("name", null);
        {
            // The title is split on spaces. For foo bar baz, apiName is foo and apiShortDesc is
            // bar, and later words are dropped. A title without a space leaves apiShortDesc empty.
            String[] split = api.title.split(" ");
            api.apiName = split.length > 0 ? split[0] : "";
            api.apiShortDesc = split.length >= 2 ? split[1] : "";
            // Only paragraph tags are removed here, and any other markup stays for Html.fromHtml
            // where the text is shown.
            if (api.description != null) {
                api.description = api.description.replace("<p>", "");
                api.description = api.description.replace("</p>", "");
            }
        }
        {
            // Parameters come from parameter.fields.Parameter. params stays null when any step of
            // that path is absent.
            JSONObject params = jsonObject.optJSONObject("parameter");
            if (params != null) {
                JSONObject fields = params.optJSONObject("fields");
                if (fields != null) {
                    JSONArray paramArray = fields.optJSONArray("Parameter");
                    if (paramArray != null) {
                        int count = paramArray.length();
                        api.params = new ArrayList<ApiParam>();
                        for(int i = 0; i < count; i++) {
                            JSONObject paramItem = paramArray.optJSONObject(i);
                            if (paramItem != null) {
                                ApiParam param = new ApiParam();
                                param.type = paramItem.optString("type", null);
                                param.optional = paramItem.optBoolean("optional", false);
                                param.field = paramItem.optString("field", null);
                                param.defaultValue = paramItem.optString("defaultValue", null);
                                param.description = paramItem.optString("description", null);
                                if (param.type != null) {
                                    // Type, field and default value are stored as decoded plain
                                    // text, and type also loses its spaces. description stays raw
                                    // and is decoded where it is shown.
                                    param.type = Html.fromHtml(param.type).toString().replace(" ", "");
                                }
                                if (param.field != null) {
                                    param.field = Html.fromHtml(param.field).toString();
                                }
                                if (param.defaultValue != null) {
                                    param.defaultValue = Html.fromHtml(param.defaultValue).toString();
                                }

                                api.params.add(param);
                            }
                        }
                    }
                }
            }
        }
        {
            // Only the content of the first example is kept.
            JSONObject successObj = jsonObject.optJSONObject("success");
            if (successObj != null) {
                JSONArray examplesArray = successObj.optJSONArray("examples");
                if (examplesArray != null && examplesArray.length() > 0) {
                    JSONObject examplesObj = examplesArray.optJSONObject(0);
                    if (examplesObj != null) {
                        api.examples = examplesObj.optString("content", null);
                    }
                }

                JSONObject fields = successObj.optJSONObject("fields");
                if (fields != null) {
                    // Return values are read the same way as parameters, from the success fields
                    // under the key Success 200.
                    JSONArray paramArray = fields.optJSONArray("Success 200");
                    if (paramArray != null) {
                        int count = paramArray.length();
                        api.successReturns = new ArrayList<ApiParam>();
                        for(int i = 0; i < count; i++) {
                            JSONObject paramItem = paramArray.optJSONObject(i);
                            if (paramItem != null) {
                                ApiParam param = new ApiParam();
                                param.type = paramItem.optString("type", null);
                                param.optional = paramItem.optBoolean("optional", false);
                                param.field = paramItem.optString("field", null);
                                param.defaultValue = paramItem.optString("defaultValue", null);
                                param.description = paramItem.optString("description", null);
                                if (param.type != null) {
                                    param.type = Html.fromHtml(param.type).toString().replace(" ", "");
                                }
                                if (param.field != null) {
                                    param.field = Html.fromHtml(param.field).toString();
                                }
                                if (param.defaultValue != null) {
                                    param.defaultValue = Html.fromHtml(param.defaultValue).toString();
                                }
                                api.successReturns.add(param);
                            }
                        }

                    }
                }
            }
        }
    return api;
    }

}
