package com.fentevo.brownbird.properties;

/**
 * One delivery entry form row. Counts and percentages are kept as Strings, as the table stores them.
 */
public class EntryForm {
 String _id;
 String TotalPacket;
 String Delivered;
 String Attempt;
 String Reject;
 String MPOS;
 String CODPKT;
 String C2D;
 String Cash;
 String PayLink;
 String DeliverPer;
 String MPOSPer;
 String AttemptPer;
 String RejectPer;
 String TotalReturnPer;
 String DeliveryType;
 String PickupDeliveryType;
 String IsUpdateOnLive;
 String CreatedDate;
 String PacketEntryId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTotalPacket() {
        return TotalPacket;
    }

    public void setTotalPacket(String totalPacket) {
        TotalPacket = totalPacket;
    }

    public String getDelivered() {
        return Delivered;
    }

    public void setDelivered(String delivered) {
        Delivered = delivered;
    }

    public String getAttempt() {
        return Attempt;
    }

    public void setAttempt(String attempt) {
        Attempt = attempt;
    }

    public String getReject() {
        return Reject;
    }

    public void setReject(String reject) {
        Reject = reject;
    }

    public String getMPOS() {
        return MPOS;
    }

    public void setMPOS(String mPOS) {
        MPOS = mPOS;
    }

    public String getCODPKT() {
        return CODPKT;
    }

    public void setCODPKT(String cODPKT) {
        CODPKT = cODPKT;
    }

    public String getC2D() {
        return C2D;
    }

    public void setC2D(String c2D) {
        C2D = c2D;
    }

    public String getCash() {
        return Cash;
    }

    public void setCash(String cash) {
        Cash = cash;
    }

    public String getPayLink() {
        return PayLink;
    }

    public void setPayLink(String payLink) {
        PayLink = payLink;
    }

    public String getDeliverPer() {
        return DeliverPer;
    }

    public void setDeliverPer(String deliverPer) {
        DeliverPer = deliverPer;
    }

    public String getMPOSPer() {
        return MPOSPer;
    }

    public void setMPOSPer(String mPOSPer) {
        MPOSPer = mPOSPer;
    }

    public String getAttemptPer() {
        return AttemptPer;
    }

    public void setAttemptPer(String attemptPer) {
        AttemptPer = attemptPer;
    }

    public String getRejectPer() {
        return RejectPer;
    }

    public void setRejectPer(String rejectPer) {
        RejectPer = rejectPer;
    }

    public String getTotalReturnPer() {
        return TotalReturnPer;
    }

    public void setTotalReturnPer(String totalReturnPer) {
        TotalReturnPer = totalReturnPer;
    }

    public String getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        DeliveryType = deliveryType;
    }

    public String getPickupDeliveryType() {
        return PickupDeliveryType;
    }

    public void setPickupDeliveryType(String pickupDeliveryType) {
        PickupDeliveryType = pickupDeliveryType;
    }

    public String getIsUpdateOnLive() {
        return IsUpdateOnLive;
    }

    public void setIsUpdateOnLive(String isUpdateOnLive) {
        IsUpdateOnLive = isUpdateOnLive;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getPacketEntryId() {
        return PacketEntryId;
    }

    public void setPacketEntryId(String packetEntryId) {
        PacketEntryId = packetEntryId;
    }

}
