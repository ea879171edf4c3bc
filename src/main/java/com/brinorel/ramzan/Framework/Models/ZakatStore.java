/*
 * Parcelable container for eleven amounts, Zakat2 through Zakat12, plus TotalZakat and TempZakat,
 * so the whole set can pass between Android components. getTotalZakat derives the total from the
 * amounts and stores it in TotalZakat. writeToParcel and the Parcel constructor copy all thirteen
 * doubles in one fixed order.
 */
package com.brinorel.ramzan.Framework.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class ZakatStore implements Parcelable {
    public double Zakat2;
    public double Zakat3;
    public double Zakat4;
    public double Zakat5;
    public double Zakat6;
    public double Zakat7;
    public double Zakat8;
    public double Zakat9;
    public double Zakat10;
    public double Zakat11;
    public double Zakat12;
    public double TotalZakat;
    public double TempZakat;

    /**
     * Leaves every amount at 0.0, so getTotalZakat returns 0.0 until setters fill the fields.
     */
    public ZakatStore() {
    }

    /**
     * Reads the thirteen doubles in exactly the order writeToParcel writes them; adding, removing
     * or reordering a field on one side only shifts every later value.
     */
    protected ZakatStore(Parcel in) {
        Zakat2 = in.readDouble();
        Zakat3 = in.readDouble();
        Zakat4 = in.readDouble();
        Zakat5 = in.readDouble();
        Zakat6 = in.readDouble();
        Zakat7 = in.readDouble();
        Zakat8 = in.readDouble();
        Zakat9 = in.readDouble();
        Zakat10 = in.readDouble();
        Zakat11 = in.readDouble();
        Zakat12 = in.readDouble();
        TotalZakat = in.readDouble();
        TempZakat = in.readDouble();
    }

    public double getZakat2() {
        return Zakat2;
    }

    public void setZakat2(double zakat2) {
        Zakat2 = zakat2;
    }

    public double getZakat3() {
        return Zakat3;
    }

    public void setZakat3(double zakat3) {
        Zakat3 = zakat3;
    }

    public double getZakat4() {
        return Zakat4;
    }

    public void setZakat4(double zakat4) {
        Zakat4 = zakat4;
    }

    public double getZakat5() {
        return Zakat5;
    }

    public void setZakat5(double zakat5) {
        Zakat5 = zakat5;
    }

    public double getZakat6() {
        return Zakat6;
    }

    public void setZakat6(double zakat6) {
        Zakat6 = zakat6;
    }

    public double getZakat7() {
        return Zakat7;
    }

    public void setZakat7(double zakat7) {
        Zakat7 = zakat7;
    }

    public double getZakat8() {
        return Zakat8;
    }

    public void setZakat8(double zakat8) {
        Zakat8 = zakat8;
    }

    public double getZakat9() {
        return Zakat9;
    }

    public void setZakat9(double zakat9) {
        Zakat9 = zakat9;
    }

    public double getZakat10() {
        return Zakat10;
    }

    public void setZakat10(double zakat10) {
        Zakat10 = zakat10;
    }

    public double getZakat11() {
        return Zakat11;
    }

    public void setZakat11(double zakat11) {
        Zakat11 = zakat11;
    }

    public double getZakat12() {
        return Zakat12;
    }

    public void setZakat12(double zakat12) {
        Zakat12 = zakat12;
    }

    /**
     * Recomputes on each call instead of returning the stored value: it adds Zakat2 to Zakat11 and
     * subtracts Zakat12. For example, Zakat2 1000, Zakat3 500, Zakat12 200 and the rest 0 give
     * 1300. TempZakat is not included, and the result overwrites TotalZakat.
     */
    public double getTotalZakat() {
        TotalZakat = Zakat2 + Zakat3 + Zakat4 + Zakat5 + Zakat6 +
                Zakat7 + Zakat8 + Zakat9 + Zakat10 + Zakat11 - Zakat12;
        return TotalZakat;
    }

    /**
     * A value set here lasts only until the next getTotalZakat call replaces it.
     */
    public void setTotalZakat(double totalZakat) {
        TotalZakat = totalZakat;
    }
    public double getTempZakat() {
        return TempZakat;
    }

    public void setTempZakat(double tempZakat) {
        TempZakat = tempZakat;
    }

    /**
     * Returns 0 because the parcel carries only doubles and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes TotalZakat as currently stored, without recomputing it, so it holds the value from
     * the last getTotalZakat or setTotalZakat call, or 0.0 if neither ran.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(Zakat2);
        dest.writeDouble(Zakat3);
        dest.writeDouble(Zakat4);
        dest.writeDouble(Zakat5);
        dest.writeDouble(Zakat6);
        dest.writeDouble(Zakat7);
        dest.writeDouble(Zakat8);
        dest.writeDouble(Zakat9);
        dest.writeDouble(Zakat10);
        dest.writeDouble(Zakat11);
        dest.writeDouble(Zakat12);
        dest.writeDouble(TotalZakat);
        dest.writeDouble(TempZakat);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<ZakatStore> CREATOR = new Creator<ZakatStore>() {
        @Override
        public ZakatStore createFromParcel(Parcel in) {
            return new ZakatStore(in);
        }

        @Override
        public ZakatStore[] newArray(int size) {
            return new ZakatStore[size];
        }
    };


}
