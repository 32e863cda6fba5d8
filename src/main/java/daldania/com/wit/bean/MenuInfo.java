/*
 * Describes one home menu entry: id, name, an icon as a resource id or a URL, the parent id, and
 * the click handler to run.
 */
package daldania.com.wit.bean;

import daldania.com.wit.util.NoDoubleClickListener;

/**
 * 首页的菜单结构信息
 */
public class MenuInfo {
    private String Id;

    /**
     * Stays 0 when the no-arg constructor is used or setImageId is never called.
     */
    private int imageId;
    private String imageUrl;
    private String Name;
    private String PId; // 父级菜单的id，在菜单网页跳转的时候会用到
    private NoDoubleClickListener listener;         //菜单点击的事件
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public NoDoubleClickListener getListener() {
        return listener;
    }

    public void setListener(NoDoubleClickListener listener) {
        this.listener = listener;
    }

    public String getPId() {
        return PId;
    }

    public void setPId(String PId) {
        this.PId = PId;
    }

    //构造函数主要是赋值用的
    public MenuInfo(String id, int imageId, String name) {
        Id = id;
        this.imageId = imageId;
        Name = name;
    }
    /**
     * Same as the three-argument form but also sets the click handler. The three-argument form
     * leaves listener, imageUrl and PId null.
     */
    public MenuInfo(String id, int imageId, String name, NoDoubleClickListener listener) {
        Id = id;
        this.imageId = imageId;
        Name = name;
        this.listener = listener;
    }
    /**
     * Leaves every object field null and imageId 0, so all values must come through the setters.
     */
    public MenuInfo(){}
}
