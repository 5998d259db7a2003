/*
 * Writes an HTML string to a UTF-8 file named after htmlname in the ScoreTool directory on
 * external storage, after rewriting it for offline viewing. run turns editor video paragraphs into
 * video tags, makes server-relative script, data and link paths absolute with the host from
 * ConstantApplication, removes two player script includes and appends table-styling and body-click
 * scripts. The constructor creates the directory, so the file can be opened when run is called;
 * the setters change what a later run writes.
 */
package com.elberio.tool.download;

import android.os.Environment;

import com.elberio.tool.application.ConstantApplication;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class WriteHtmlThread extends Thread{
    private String htmlname;
    private String HtmlStr;
    private List<String> list;
    private static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/ScoreTool/";

    public WriteHtmlThread(String htmlname, String htmlStr, List<String> list) {
        super();
        this.htmlname = htmlname;
        HtmlStr = htmlStr;
        this.list = list;
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level; it returns false without throwing if
            // the directory cannot be made.
            dirFile.mkdir();
        }
    }

    public String getHtmlStr() {
        return HtmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        HtmlStr = htmlStr;

    }

    public List<String> getList() {
        return list;

    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getHtmlname() {
        return htmlname;
    }

    public void setHtmlname(String htmlname) {
        this.htmlname = htmlname;
    }

    @Override
    public void run() {
        try {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/ScoreTool/" + getHtmlname() + ".html");
            PrintWriter output = new PrintWriter(file, "UTF-8");
            // The charset meta tag is written first so a viewer reads the following UTF-8 bytes
            // correctly.
            output.write("<META content=\"text/html; charset=UTF-8\" http-equiv=Content-Type>");
            String html = getHtmlStr();
            // 替换视频元素
            String newhtml1 = "<p class=\"edui-video-resource\" url=\"";
            // Two variants cover "float:null;" and an empty "float:;"; both get the same video
            // closing markup.
            String newhtml2 = "\" _width=\"420\" _height=\"280\" style=\"width:420; height:280;float:null;\">";
            String newhtml3 = "\" _width=\"420\" _height=\"280\" style=\"width:420; height:280;float:;\">";
            String newhtml4 = "\" controls=\"controls\"   height=\"400px\" width=\"600px\"></video>";
            String vedio = "<p class=\"edui-video-resource\" ><video src=\"";
            String js = "/public/T5PlayerWebSDK";
            String newJs = "http://" + ConstantApplication.getInstance().getNetserverurl()+"/public/T5PlayerWebSDK";
            String srcs1 = "=\"/data/newplan";
            String srcs2 = "=\"http://" + ConstantApplication.getInstance().getNetserverurl()+"/data/newplan";
            // 第一次替换
            String https = "https";
            String https1 = "http";
            // replaceAll treats these strings as regular expressions, so characters such as "."
            // and "?" in them match as patterns, not literally.
            html = html.replaceAll(newhtml1, vedio);
            html = html.replaceAll(newhtml2, newhtml4);
            html = html.replaceAll(newhtml3, newhtml4).replaceAll(js, newJs);
            html = html.replaceAll(srcs1, srcs2);
            // The https replacement applies to every occurrence in the page, including plain text,
            // not only URLs.
            html = html.replace("<table", "<table  cellspacing=0 border=1 cellpadding=1 ").replaceAll(https, https1);
            // 去除播放器脚本引用
            String clajs1 = "<script type=\"text/javascript\" src=\"http://"
                    + ConstantApplication.getInstance().getNetserverurl()
                    + "/public/T5PlayerWebSDK/js/cyberplayer.min.js\"></script>";
            String clajs2 = "<script type=\"text/javascript\" src=\"http://"
                    + ConstantApplication.getInstance().getNetserverurl()
                    + "/public/T5PlayerWebSDK/js/video.js\"></script>";
            // These includes match only after the earlier rewrite has made the player script paths
            // absolute, so this must stay after it.
            html = html.replaceAll(clajs1, "");
            html = html.replaceAll(clajs2, "");
            String strJs = "<script type=\"text/javascript\" src=\"http://static.example/public/book/build4grp/js/jquery/jquery-1.8.3.js\"></script>"
                    + "<script type=\"text/javascript\">$(function(){$(\".firstRow\").parents(\"table\")"
                    + ".css(\"border\",\"1px solid #ddd\");"
                    + " $(\".firstRow\").parents(\"table\").find(\"td\").css({border:\"1px solid #ddd\",padding:\"0 15px\"});})</script>";

            html = html + strJs;
            // 追加触发页面点击的 JS
            html += "<script type=\"text/JavaScript\">document.body.click();</script>";
            // Removes every ":8089" in the page, wherever it appears.
            html = html.replaceAll(":8089", "");
            int length = html.length();
            // count and re come from the length at this point, before the href rewrite below
            // lengthens the text; e.g. 12345 characters give count 2 and re 2345, so three pieces
            // are written.
            int re = length % 5000;
            int count = length / 5000;
            // 相对链接补全为服务器地址
            html = html.replaceAll("href=\"/test", "href=\"http://" + ConstantApplication.getInstance().getNetserverurl()+"/test");
            // 按 5000 字符分段写入
            if (count > 0) {
                if (re > 0) {
                    for (int i = 0; i < count + 1; i++) {
                        if (i == count) {
                            output.print(html.substring(i * 5000).replace("/test/down.php?fileurl=", "/test/down.php?fileurl="));
                        } else {
                            output.print(html.substring(i * 5000, (i + 1) * 5000)
                                    .replace("/test/down.php?fileurl=", "/test/down.php?fileurl="));
                        }
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        output.print(html.substring(i * 5000, (i + 1) * 5000)
                                .replace("/test/down.php?fileurl=", "/test/down.php?fileurl="));
                    }
                }

            } else {
                output.print(html.replaceAll(
                        "/test/down.php?fileurl=", "/test/down.php?fileurl="));
            }
            // Closing flushes the PrintWriter; an exception before this point skips the close and
            // leaves the file partly written.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static copy of DownFileUtils.getFileType with the same behaviour.
     */
    public static String getFileType(String url) {
        String filetype = url.substring(url.lastIndexOf("/") + 1);
        filetype = filetype.substring(filetype.lastIndexOf(".") + 1, filetype.length());
        return filetype;
    }
}
