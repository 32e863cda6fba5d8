/*
 * Carries one news item as four strings with accessors. Being Serializable lets it travel in a
 * Bundle, as NewsNewsAdapter does.
 */
package daldania.com.wit.bean;

import java.io.Serializable;

/**
 * 新闻信息。Id 是数字文本（适配器用 Long.parseLong 取 id）；经 Intent 传递，所以可序列化。
 */
public class NewsInfo implements Serializable {
    String Id;
    String Title;
    /**
     * Content is public as well as having accessors, so code can read or set it directly.
     */
    public String Content;
    String Time;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
