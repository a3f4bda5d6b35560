/*
 * Collects accessory details, a note, a verification code, image ids, a small-class id and an
 * accessory fee for an order completion request. Values go in only through setters and the class
 * has no getters. Fields left unset stay null, or zero for the two ints.
 */
package cn.fennoto.service.model.entities.request;

public class CompleOrderRequest {
    /**
     * Flag kept as an int, not a boolean; if never set it stays 0.
     */
    private int IsAccessories;
    private int AccessoriesSource;
    private String AccessoriesMessage;
    private String Note;
    private String VerificationCode;
    /**
     * All image ids travel in this one string; how they are joined is up to the caller.
     */
    private String ImageIds;
    private String SmallClassId;
    /**
     * The fee is a string, so the caller formats the amount.
     */
    private String AccessoriesFee;

    public void setIsAccessories(int isAccessories) {
        IsAccessories = isAccessories;
    }

    public void setAccessoriesSource(int accessoriesSource) {
        AccessoriesSource = accessoriesSource;
    }

    public void setAccessoriesMessage(String accessoriesMessage) {
        AccessoriesMessage = accessoriesMessage;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public void setImageIds(String imageIds) {
        ImageIds = imageIds;
    }

    public void setSmallClassId(String smallClassId) {
        SmallClassId = smallClassId;
    }

    public void setAccessoriesFee(String accessoriesFee) {
        AccessoriesFee = accessoriesFee;
    }
}
