package com.fentevo.brownbird.properties;

/**
 * One uploaded document row. CandidateDocID is the id used to fetch its image.
 */
public class DocumentInfo {
    public String DocType;
    public String SubDocType;
    public String CandidateDocID;
    public double EmpDocID;
}
