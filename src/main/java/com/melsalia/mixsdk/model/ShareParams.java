/*
 * Holds one share request as plain fields that the game fills through setters before passing the
 * object on. Nothing is checked or defaulted here, so unset texts stay null, shareType stays 0 and
 * dialogMode stays false, while the hidden-platform list starts empty and only grows.
 */
package com.melsalia.mixsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the game shares: the channel to share to, the texts, links and image, and whether the
 * share dialog shows.
 */
public class ShareParams {
    /**
     * Starts at 0 until set; this class does not check the value against any set of channels.
     */
    private int shareType;
    private String title;
    private String titleUrl;
    private String sourceName;
    private String sourceUrl;
    private String comment;
    private String content;
    private String url;
    private String imgUrl;
    private String imgPath;
    /**
     * False until setDialogMode is called with true.
     */
    private boolean dialogMode;
    /**
     * Final and created with the object, so it is never null; it only grows through hidePlatform
     * and keeps call order.
     */
    private final List<Integer> hiddenPlatforms = new ArrayList<Integer>();

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /** Leaves the platform out of the share dialog. */
    public void hidePlatform(int platform) {
        // The int is boxed into the list as it is; hiding the same platform twice stores it twice.
        hiddenPlatforms.add(platform);
    }
}
