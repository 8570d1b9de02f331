package com.fentevo.brownbird.properties;

/**
 * The logged-in user, as one LoginDetail row.
 */
public class PODUser {
 String _EID;
 String _UserCode;
 String _UserName;
 String _EType;
 String _IsActive;
 String _UserID;
 String _Password;
 String _EmailID;
 String _IsAdmin;
 String _ServerDate;
 String _EmpTypeUploadDocument;

    public String get_EID() {
        return _EID;
    }

    public void set_EID(String eID) {
        _EID = eID;
    }

    public String get_UserCode() {
        return _UserCode;
    }

    public void set_UserCode(String userCode) {
        _UserCode = userCode;
    }

    public String get_UserName() {
        return _UserName;
    }

    public void set_UserName(String userName) {
        _UserName = userName;
    }

    public String get_EType() {
        return _EType;
    }

    public void set_EType(String eType) {
        _EType = eType;
    }

    public String get_IsActive() {
        return _IsActive;
    }

    public void set_IsActive(String isActive) {
        _IsActive = isActive;
    }

    public String get_UserID() {
        return _UserID;
    }

    public void set_UserID(String userID) {
        _UserID = userID;
    }

    public String get_Password() {
        return _Password;
    }

    public void set_Password(String password) {
        _Password = password;
    }

    public String get_EmailID() {
        return _EmailID;
    }

    public void set_EmailID(String emailID) {
        _EmailID = emailID;
    }

    public String get_IsAdmin() {
        return _IsAdmin;
    }

    public void set_IsAdmin(String isAdmin) {
        _IsAdmin = isAdmin;
    }

    public String get_ServerDate() {
        return _ServerDate;
    }

    public void set_ServerDate(String serverDate) {
        _ServerDate = serverDate;
    }

    public String get_EmpTypeUploadDocument() {
        return _EmpTypeUploadDocument;
    }

    public void set_EmpTypeUploadDocument(String empTypeUploadDocument) {
        _EmpTypeUploadDocument = empTypeUploadDocument;
    }

}
