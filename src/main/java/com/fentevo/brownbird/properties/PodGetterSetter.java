package com.fentevo.brownbird.properties;

/**
 * One proof-of-delivery record for a packet.
 */
public class PodGetterSetter {
 String AwbNo;
 String PktStatus;
 String CODAmount;
 String ECode;
 String RCName;
 String RCRelation;
 String PaymentType;
 String RCRemarks;
 String Latitude;
 String Longitude;
 String RCPhone;
 String IDProofType;
 String IDProofNo;
 String DeliveryTime;
 String PODRemarks;
 String PODPic;
 String Signature;

    public String getAwbNo() {
        return AwbNo;
    }

    public void setAwbNo(String awbNo) {
        AwbNo = awbNo;
    }

    public String getPktStatus() {
        return PktStatus;
    }

    public void setPktStatus(String pktStatus) {
        PktStatus = pktStatus;
    }

    public String getCODAmount() {
        return CODAmount;
    }

    public void setCODAmount(String cODAmount) {
        CODAmount = cODAmount;
    }

    public String getECode() {
        return ECode;
    }

    public void setECode(String eCode) {
        ECode = eCode;
    }

    public String getRCName() {
        return RCName;
    }

    public void setRCName(String rCName) {
        RCName = rCName;
    }

    public String getRCRelation() {
        return RCRelation;
    }

    public void setRCRelation(String rCRelation) {
        RCRelation = rCRelation;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getRCRemarks() {
        return RCRemarks;
    }

    public void setRCRemarks(String rCRemarks) {
        RCRemarks = rCRemarks;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getRCPhone() {
        return RCPhone;
    }

    public void setRCPhone(String rCPhone) {
        RCPhone = rCPhone;
    }

    public String getIDProofType() {
        return IDProofType;
    }

    public void setIDProofType(String iDProofType) {
        IDProofType = iDProofType;
    }

    public String getIDProofNo() {
        return IDProofNo;
    }

    public void setIDProofNo(String iDProofNo) {
        IDProofNo = iDProofNo;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public String getPODRemarks() {
        return PODRemarks;
    }

    public void setPODRemarks(String pODRemarks) {
        PODRemarks = pODRemarks;
    }

    public String getPODPic() {
        return PODPic;
    }

    public void setPODPic(String pODPic) {
        PODPic = pODPic;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

}
