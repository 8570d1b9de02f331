package com.fentevo.brownbird.properties;

/**
 * One document type from the server. The fuel screen also uses it to hold a vehicle's
 * RegistrationNo.
 */
public class DocType {
    public String RegistrationNo;
    public String DocTypeName;
    public double DocTypeID;
}
