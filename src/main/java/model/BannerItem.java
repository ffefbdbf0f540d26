/*
 * Read-only holder filled from the course/banners JSON with an id, a title, an image URL and a
 * jump URL.
 */
package model;

/**
 * 课程中心的一张横幅。
 */
public class BannerItem {
    private int id;
    private String title;
    private String imageUrl;
    private String jumpUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
