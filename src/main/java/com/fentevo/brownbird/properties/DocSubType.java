package com.fentevo.brownbird.properties;

/**
 * One document sub-type from the server, under the type DocTypeID.
 */
public class DocSubType {
    public double DocSubTypeID;
    public double DocTypeID;
    public String DocSubTypeName;
}
