package com.pelbelor.lawyer.webapi.responseEN;

import java.util.List;

public class IssueDetailsEN {
    private String id;
    private String title;
    private String content;
    private String category_name;
    private String headPhoto;
    private String addtime;
    private String plnum;
    private String diggtop;
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public List<String> getImg() {
        return img;
    }
}
