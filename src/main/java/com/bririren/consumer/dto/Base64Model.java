/*
 * Describes one file sent as Base64 text, with its name, size, MIME type and modification time.
 * Every field except the content and name starts with a fixed default, so an object whose size,
 * type and time setters are never called still reports those preset values.
 */
package com.bririren.consumer.dto;

public class Base64Model {
    private String FileAsBase64;

    private String FileName;

    private int FileSize = 318226;

    /**
     * Defaults to image/jpeg; set it whenever the file is of another type.
     */
    private String FileType = "image/jpeg";

    private long LastModifiedTime = 1604131138783L;

    private String LastModifiedDate = "2020-10-31T07:58:58.783Z";


    public String getFileAsBase64() {
        return FileAsBase64;
    }

    public void setFileAsBase64(String fileAsBase64) {
        FileAsBase64 = fileAsBase64;
    }


    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }


    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
    }


    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }


    public long getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }


    public String getLastModifiedDate() {
        return LastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        LastModifiedDate = lastModifiedDate;
    }


}
