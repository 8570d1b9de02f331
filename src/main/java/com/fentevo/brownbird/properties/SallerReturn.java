/*
 * Holds one record of seller-return figures as a plain mutable bean: fifteen fields, each with a
 * matching getter and setter, no validation and only the implicit no-argument constructor. Every
 * field is a String except CreatedDateyyyyMMdd, so counts and percentages travel as text and any
 * arithmetic on them needs parsing by the caller. A fresh instance has every String field null and
 * CreatedDateyyyyMMdd at 0 until it is set.
 */
package com.fentevo.brownbird.properties;

public class SallerReturn {
 /**
  * The fields have no access modifier, so code in the same package can read and write them
  * directly and skip the accessors below.
  */
 String _id;
 String Attempt;
 String AttemptPer;
 /**
  * This is the only primitive field, so an instance where it was never set reads back 0 rather
  * than null, and callers cannot tell an unset value from a stored zero.
  */
 int CreatedDateyyyyMMdd;
 String CreatedDate;
 String DeliverPer;
 String DoneDelivered;
 String IsUpdateOnLive;
 String Reject;
 String RejectPer;
 String SallerReturnEntryId;
 String TotalDelivery;
 String TotalReturnPer;
 String pickupDeliveryType;
 String SallerReturnType;


    public int getCreatedDateyyyyMMdd() {
        return CreatedDateyyyyMMdd;
    }

    public void setCreatedDateyyyyMMdd(int createdDateyyyyMMdd) {
        CreatedDateyyyyMMdd = createdDateyyyyMMdd;
    }

    public String getSallerReturnEntryId() {
        return SallerReturnEntryId;
    }

    public void setSallerReturnEntryId(String sallerReturnEntryId) {
        SallerReturnEntryId = sallerReturnEntryId;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; without it the
     * assignment would only write the parameter back to itself, and setPickupDeliveryType relies
     * on the same rule.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTotalDelivery() {
        return TotalDelivery;
    }

    public void setTotalDelivery(String totalDelivery) {
        TotalDelivery = totalDelivery;
    }

    public String getSallerReturnType() {
        return SallerReturnType;
    }

    public void setSallerReturnType(String sallerReturnType) {
        SallerReturnType = sallerReturnType;
    }

    public String getDoneDelivered() {
        return DoneDelivered;
    }

    public void setDoneDelivered(String doneDelivered) {
        DoneDelivered = doneDelivered;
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

    public String getPickupDeliveryType() {
        return pickupDeliveryType;
    }

    public void setPickupDeliveryType(String pickupDeliveryType) {
        this.pickupDeliveryType = pickupDeliveryType;
    }

    public String getDeliverPer() {
        return DeliverPer;
    }

    public void setDeliverPer(String deliverPer) {
        DeliverPer = deliverPer;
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
}
