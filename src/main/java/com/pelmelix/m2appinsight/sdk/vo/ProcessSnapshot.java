package com.pelmelix.m2appinsight.sdk.vo;

/**
 * The traffic baselines of one uid's AppStats, kept across the database update that empties the
 * usage map.
 */
public class ProcessSnapshot {

    public final int countG;
    public final long reservedH, reservedI;
    public final boolean active;
    public final long reservedM, reservedN;
    public final boolean reservedO, reservedR;
    public final long reservedS;

    public ProcessSnapshot(int countG, long reservedH, long reservedI, boolean active, long reservedM,
                           long reservedN, boolean reservedO, boolean reservedR, long reservedS) {
        this.countG = countG;
        this.reservedH = reservedH;
        this.reservedI = reservedI;
        this.active = active;
        this.reservedM = reservedM;
        this.reservedN = reservedN;
        this.reservedO = reservedO;
        this.reservedR = reservedR;
        this.reservedS = reservedS;
    }
}
