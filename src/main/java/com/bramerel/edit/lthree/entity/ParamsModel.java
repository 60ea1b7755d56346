/*
 * Holds the frame settings (mask colour, background, paddings, chosen frame) as a Parcelable, so
 * they travel between screens in an Intent extra. writeToParcel() and the Parcel constructor keep
 * the fields in one fixed order, and CREATOR rebuilds the object from it.
 */
package com.bramerel.edit.lthree.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/** The frame settings of FrameActivity, handed to its tools and back in the "Model" extra. */
public class ParamsModel implements Parcelable {
    /**
     * Defaults to white until a colour is chosen.
     */
    private int maskColor = Color.WHITE;
    /** Picture shown blurred behind the photo; null or empty for none. */
    private String bg;
    /**
     * Padding as a percent of the preview size; paddingV and paddingH are the pixel values derived
     * from it.
     */
    private int paddingPercentage;
    private int paddingV;
    private int paddingH;
    /** Index of the chosen frame, -1 for none. */
    private int framePosition = -1;
    private int frame;

    public ParamsModel() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Adding a field means
     * adding it at the same place in both methods, or every later field is read into the wrong
     * slot.
     */
    protected ParamsModel(Parcel in) {
        maskColor = in.readInt();
        bg = in.readString();
        paddingPercentage = in.readInt();
        paddingV = in.readInt();
        paddingH = in.readInt();
        framePosition = in.readInt();
        frame = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskColor);
        // A null bg is written as null and read back as null, so "no background" survives the
        // trip.
        dest.writeString(bg);
        dest.writeInt(paddingPercentage);
        dest.writeInt(paddingV);
        dest.writeInt(paddingH);
        dest.writeInt(framePosition);
        dest.writeInt(frame);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this CREATOR, which getParcelableExtra uses to rebuild the model.
     */
    public static final Creator<ParamsModel> CREATOR = new Creator<ParamsModel>() {
        @Override
        public ParamsModel createFromParcel(Parcel in) {
            return new ParamsModel(in);
        }

        @Override
        public ParamsModel[] newArray(int size) {
            return new ParamsModel[size];
        }
    };

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public int getPaddingPercentage() {
        return paddingPercentage;
    }

    public void setPaddingPercentage(int paddingPercentage) {
        this.paddingPercentage = paddingPercentage;
    }

    public int getPaddingV() {
        return paddingV;
    }

    public void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }

    public int getPaddingH() {
        return paddingH;
    }

    public void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public int getFramePosition() {
        return framePosition;
    }

    public void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
