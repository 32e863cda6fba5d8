/*
 * Plain holder with a getter and setter for each of its two fields; url is an int, not a link.
 */
package daldania.com.wit.bean;

/**
 * 首页轮播图的一项：url 是图片的资源 id，content 是说明文字。
 */
public class ADInfo {
    int url;
    String content;

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
