/*
 * Holds one documented API as parsed by ApiDocLoader and renders it. toHtmlDescription builds the
 * HTML text for the function bar description, and toString gives a one-line dump for logging.
 * params and successReturns are shared by reference with the FunctionSignature built when a row is
 * tapped, so typed userValue edits land on these same ApiParam objects.
 */
package com.qualarix.xscript;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;

import java.util.List;

public final class ApiInfo {

    public String type;
    public String url;
    public String title;
    /**
     * The dotted version read as one integer, e.g. 1.8.0 is 180, or 0 when absent. ApiDocLoader
     * uses it to keep the newest entry for each title.
     */
    public int version;
    public String group;
    public String description;
    /**
     * Null when the JSON has no parameter list, which leaves out the parameter section entirely.
     */
    public List<ApiParam> params;
    public List<ApiParam> successReturns;
    /**
     * Content of the first success example only. Whether it is null decides if the click handler
     * shows this description at all.
     */
    public String examples;
    public String filename;
    public String groupTitle;
    public String name;
    /**
     * First space-separated word of title, and apiShortDesc holds the second.
     */
    public String apiName;
    public String apiShortDesc;

    /**
     * Output order is title, description, prototype url, parameters, return values, then example.
     * Each list section gets its bold header only before its first entry, so an empty list adds
     * just a line break.
     */
    public final String toHtmlDescription() {
        StringBuffer sb = new StringBuffer();
        sb.append(
                new StringBuilder()
                .append("<B>")
                .append(this.title)
                .append("</B>")
                .append("<br/>")
                .append(this.description)
                .append("<br/>")
                .append("<B>原型:</B>")
                .append(" ")
                .append(this.url)
                .append("<br/>")
                .toString()
        );
        if (this.params != null) {
            boolean startParams = false;
            for (ApiParam param : this.params) {
                if (!startParams) {
                    sb.append("<B>参数:</B>");
                    startParams = true;
                }
                // Each entry starts on a new line, indented by four non-breaking spaces, and reads
                // field, type: description.
                sb.append("<br/>")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append(param.field)
                        .append(", ")
                        .append(param.type)
                        .append(": ")
                ;
                if (param.optional) {
                    sb.append(" <B>(可选)</B>");
                }
                // The description is flattened from HTML to plain text before it is appended, so
                // its own tags do not render.
                sb.append(Html.fromHtml(param.description == null ? "" : param.description).toString());
                // The default value appears only when non-empty, directly after the description.
                if (!TextUtils.isEmpty(param.defaultValue)) {
                    sb.append(
                            new StringBuilder()
                            .append("<B>默认值:</B>")
                            .append(param.defaultValue)
                            .toString()
                    );
                }
            }
            sb.append("<br/>");
        }

        if (this.successReturns != null) {
            boolean startReturns = false;
            for (ApiParam param : this.successReturns) {
                if (!startReturns) {
                    sb.append("<B>返回:</B>");
                    startReturns = true;
                }
                // Return entries use the same layout as parameters but have no optional marker or
                // default value.
                sb.append("<br/>")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append("&nbsp;")
                        .append(param.field)
                        .append(", ")
                        .append(param.type)
                        .append(": ")
                        .append(Html.fromHtml(param.description == null ? "" : param.description).toString())
                ;
            }
            sb.append("<br/>");
        }

        if (!TextUtils.isEmpty(this.examples)) {
            sb.append("<B>示例:</B>");
            sb.append("<br/>");
            // The example is HTML-escaped first so code shows literally. Newlines become line
            // breaks and spaces become &nbsp; so indentation survives rendering.
            sb.append(TextUtils.htmlEncode(this.examples)
                    .replaceAll("\\n", "<br/>")
                    .replaceAll(" ", "&nbsp;")
            );
        }

        return sb.toString();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final String toString() {
        // Null lists are reported with size 0 instead of failing.
        return String.format("ApiRef: type:[%s] url:[%s] title:[%s] version:[%d] group:[%s] description:[%s] params:[size:%d] success:[size:%d] examples:[%s] filename:[%s] groupTitle:[%s] name:[%s] apiName:[%s] apiDescShort:[%s]",
                this.type,
                this.url,
                this.title,
                this.version,
                this.group,
                this.description,
                this.params == null ? 0 :  this.params.size(),
                this.successReturns == null ? 0 :  this.successReturns.size(),
                this.examples,
                this.filename,
                this.groupTitle,
                this.name,
                this.apiName,
                this.apiShortDesc
        );
    }
}
