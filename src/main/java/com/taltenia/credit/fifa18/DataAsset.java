/*
 * Wraps a bundled asset's file name and derives from it the list title and the WebView URL.
 */
package com.taltenia.credit.fifa18;

/**
 * One bundled page, named by its asset file name, which ends in .html in any letter case.
 */
public class DataAsset {

    private final String fileName;

    public DataAsset(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The file name without its .html ending.
     */
    public String getTitle() {
        // Cuts the last five characters whatever their case, so "Tips.HTML" gives "Tips".
        return fileName.substring(0, fileName.length() - ".html".length());
    }

    public String getUrl() {
        return "file:///android_asset/" + fileName;
    }
}
