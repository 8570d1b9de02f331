package com.fentevo.brownbird.properties;

import java.io.File;

/**
 * One downloaded PDF file. PdfSize is in bytes.
 */
public class PDFInfo {
    public String PdfSimpleName;
    public String PdfAbsolutePath;
    public long PdfSize;
    public File PdfAbsoluteFile;
    public String PdfCreationDate;
}
