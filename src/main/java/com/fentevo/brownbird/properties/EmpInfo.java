package com.fentevo.brownbird.properties;

/**
 * One employee from the server. EmpCodeName is the text shown in the employee spinner.
 */
public class EmpInfo {
    public double EmpID;
    public String EmpCode;
    public String EmpName;
    public String EmpCodeName;
}
