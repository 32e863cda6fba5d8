/*
 * Static settings: a design width, and folder names with the PDF folder built under dir.
 */
package daldania.com.wit.app;

/**
 * 配置基本的变量，相当于config文件
 */
public class Config {
    /**
     * 设计稿宽度
     */
    public static float width = 750;

    /**
     * path_pdf is built from this value when the class loads, so reassigning dir later leaves
     * path_pdf as "wit/pdf".
     */
    public static String dir="wit";
    /**
     * pdf文件存放路径
     */
    public static String path_pdf=dir+"/pdf";
}
