/*
 * Model of a text page, with HTML in content and an optional pdf URL; RestResponse types the reply
 * that carries one page.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

/**
 * A static text page: HTML content and, for the terms of use, a PDF URL.
 */
public class MoreInfo extends Model {

    private String content;

    private String pdf;

    public String getContent() {
        return content;
    }

    public String getPdf() {
        return pdf;
    }

    public static class RestResponse extends RestModel<MoreInfo> {}
}
