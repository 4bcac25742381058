/*
 * Holds one award requirement with three tier thresholds, their titles and subtitles, and the
 * user's current count. getNextAwardMessage compares the current count against the tiers in order
 * to build the message for the next tier still to reach, and falls back to a stored message when
 * none remain. The class is Serializable, and its fields are package-private, so code in the same
 * package can set them without the setters.
 */
package com.zenretia.controller.model;

import com.zenretia.R;
import com.zenretia.view.application.ZenreTiaApplication;

import java.io.Serializable;

public class AwardModel implements Serializable {
    int requirementId;

    String requirement;

    /**
     * Stored only; getNextAwardMessage checks all three tier counts whatever this value is.
     */
    int totalTier;

    int tier1Count = 0;

    int tier2Count = 0;

    int tier3Count = 0;

    /**
     * Starts at 0, so with all tiers still at 0 no tier is pending and getNextAwardMessage returns
     * nextAwardMessage.
     */
    int currentCount = 0;

    /**
     * Titles and subtitles start as empty strings, so their getters return "" rather than null
     * until set.
     */
    String tier1Title = "";

    String tier2Title = "";

    String tier3Title = "";

    String tier1SubTitle = "";

    String tier2SubTitle = "";

    String tier3SubTitle = "";

    private int mData;

    /**
     * setNextAwardMessage sets this fallback, not the formatted tier message the getter builds.
     */
    String nextAwardMessage;



    public int getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getTotalTier() {
        return totalTier;
    }

    public void setTotalTier(int totalTier) {
        this.totalTier = totalTier;
    }

    public int getTier1Count() {
        return tier1Count;
    }

    public void setTier1Count(int tier1Count) {
        this.tier1Count = tier1Count;
    }

    public int getTier2Count() {
        return tier2Count;
    }

    public void setTier2Count(int tier2Count) {
        this.tier2Count = tier2Count;
    }

    public int getTier3Count() {
        return tier3Count;
    }

    public void setTier3Count(int tier3Count) {
        this.tier3Count = tier3Count;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getTier1Title() {
        return tier1Title;
    }

    public void setTier1Title(String tier1Title) {
        this.tier1Title = tier1Title;
    }

    public String getTier2Title() {
        return tier2Title;
    }

    public void setTier2Title(String tier2Title) {
        this.tier2Title = tier2Title;
    }

    public String getTier3Title() {
        return tier3Title;
    }

    public void setTier3Title(String tier3Title) {
        this.tier3Title = tier3Title;
    }

    public String getTier1SubTitle() {
        return tier1SubTitle;
    }

    public void setTier1SubTitle(String tier1SubTitle) {
        this.tier1SubTitle = tier1SubTitle;
    }

    public String getTier2SubTitle() {
        return tier2SubTitle;
    }

    public void setTier2SubTitle(String tier2SubTitle) {
        this.tier2SubTitle = tier2SubTitle;
    }

    public String getTier3SubTitle() {
        return tier3SubTitle;
    }

    public void setTier3SubTitle(String tier3SubTitle) {
        this.tier3SubTitle = tier3SubTitle;
    }

    /**
     * Returns the first tier whose count is still above currentCount, formatted with that count.
     * The checks run tier 1 to 3, so tiers must ascend. Example: tiers 5, 10, 20 with currentCount
     * 7 gives 10. Once every tier is reached it returns nextAwardMessage, which may be null. A
     * tier left at 0 is never picked while currentCount is not negative. Needs
     * ZenreTiaApplication.applicationContext to be set before the call.
     */
    public String getNextAwardMessage() {
        if(getCurrentCount()<getTier1Count()){
            // String.format puts the tier count into the resource string using the default locale;
            // the same resource serves all three tiers.
            return String.format(ZenreTiaApplication.applicationContext.getResources().getString(R.string.msg_unlock_next_trophy),getTier1Count());
        }
        if(getCurrentCount()<getTier2Count()){
            return String.format(ZenreTiaApplication.applicationContext.getResources().getString(R.string.msg_unlock_next_trophy),getTier2Count());
        }
        if(getCurrentCount()<getTier3Count()){
            return String.format(ZenreTiaApplication.applicationContext.getResources().getString(R.string.msg_unlock_next_trophy),getTier3Count());
        }
        return nextAwardMessage;
    }

    public void setNextAwardMessage(String nextAwardMessage) {
        this.nextAwardMessage = nextAwardMessage;
    }
}
