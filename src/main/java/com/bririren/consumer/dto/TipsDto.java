package com.bririren.consumer.dto;

/**
 * One tip of the BZTips list. The show flag only records whether the row is open on screen.
 */
public class TipsDto {

    String TipsTitle;

    String TipsText;

    boolean IsShow;

    public String getTipsTitle() {
        return TipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        TipsTitle = tipsTitle;
    }

    public String getTipsText() {
        return TipsText;
    }

    public void setTipsText(String tipsText) {
        TipsText = tipsText;
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }
}
