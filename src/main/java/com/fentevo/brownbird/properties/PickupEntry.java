package com.fentevo.brownbird.properties;

/**
 * One pickup entry row. Counts and the percentage are kept as Strings, as the table stores them.
 */
public class PickupEntry {
 String _id;
 String TotalPickup;
 String DonePickup;
 String Delyad;
 String Cancelled;
 String TotalDonePickupPerc;
 String DeliveryType;
 String PickupDeliveryType;
 String IsUpdateOnLive;
 String CreatedDate;
 String PickupEntryId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTotalPickup() {
        return TotalPickup;
    }

    public void setTotalPickup(String totalPickup) {
        TotalPickup = totalPickup;
    }

    public String getDonePickup() {
        return DonePickup;
    }

    public void setDonePickup(String donePickup) {
        DonePickup = donePickup;
    }

    public String getDelyad() {
        return Delyad;
    }

    public void setDelyad(String delyad) {
        Delyad = delyad;
    }

    public String getCancelled() {
        return Cancelled;
    }

    public void setCancelled(String cancelled) {
        Cancelled = cancelled;
    }

    public String getTotalDonePickupPerc() {
        return TotalDonePickupPerc;
    }

    public void setTotalDonePickupPerc(String totalDonePickupPerc) {
        TotalDonePickupPerc = totalDonePickupPerc;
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

    public String getPickupEntryId() {
        return PickupEntryId;
    }

    public void setPickupEntryId(String pickupEntryId) {
        PickupEntryId = pickupEntryId;
    }

}
