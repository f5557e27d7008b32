/*
 * Holds a set of numeric codes, values and extras with a name and description. The setters for
 * codeD through codeM raise the shared flagged marker whenever they are given 1. No getters are
 * shown; the fields are package-private, so they can be read only from this package. The
 * constructor resets the name, the description, the code fields and both booleans. The value and
 * extra fields keep Java's default of 0.
 */
package com.pelmelix.m2appinsight.sdk.vo;

public class DeviceStateFlags {

	int codeA;
	String name;
	String description;

	/**
	 * Set true by any of setCodeD through setCodeM receiving 1. No setter clears it, so a later 0
	 * leaves it true.
	 */
	boolean flagged;
	/**
	 * No setter exists for this; only the constructor assigns it in this class.
	 */
	boolean active;

	int codeD;
	int codeE;
	int codeF;
	int codeG;
	int codeH;
	int codeI;
	int codeJ;
	int codeK;
	int codeL;
	int codeM;

	int valueP;
	int valueQ;
	int valueR;
	int valueS;
	int valueT;
	int valueU;
	int valueV;
	int valueW;
	int valueX;
	int valueY;
	int valueZ;

	int extraA;
	int extraB;
	int extraC;
	int extraD;
	int extraE;
	int extraF;
	int extraG;
	int extraH;
	int extraI;

	/**
	 * Constructor.
	 */
	public DeviceStateFlags() {

		codeA = 0;
		name = "";
		description = "";

		codeD = 0;
		codeE = 0;
		codeF = 0;
		codeG = 0;
		codeH = 0;
		codeI = 0;
		codeJ = 0;
		codeK = 0;
		codeL = 0;
		codeM = 0;

		flagged = false;
		active = false;

	}

	public void setExtraE(int extraE) {
		this.extraE = extraE;
	}

	public void setExtraF(int extraF) {
		this.extraF = extraF;
	}

	public void setExtraG(int extraG) {
		this.extraG = extraG;
	}

	public void setExtraH(int extraH) {
		this.extraH = extraH;
	}

	public void setExtraI(int extraI) {
		this.extraI = extraI;
	}

	/**
	 * Unlike codeD through codeM, codeA never affects flagged.
	 */
	public void setCodeA(int codeA) {
		this.codeA = codeA;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only exactly 1 raises flagged; values such as 2 or -1 are stored without flagging. The same
	 * rule holds for codeE through codeM below.
	 */
	public void setCodeD(int codeD) {
		this.codeD = codeD;
		if (codeD == 1) {
			flagged = true;
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCodeE(int codeE) {
		this.codeE = codeE;
		if (codeE == 1) {
			flagged = true;
		}
	}

	public void setCodeF(int codeF) {
		this.codeF = codeF;
		if (codeF == 1) {
			flagged = true;
		}
	}

	public void setCodeG(int codeG) {
		this.codeG = codeG;
		if (codeG == 1) {
			flagged = true;
		}
	}

	public void setCodeH(int codeH) {
		this.codeH = codeH;
		if (codeH == 1) {
			flagged = true;
		}
	}

	public void setCodeI(int codeI) {
		this.codeI = codeI;
		if (codeI == 1) {
			flagged = true;
		}
	}

	public void setCodeJ(int codeJ) {
		this.codeJ = codeJ;
		if (codeJ == 1) {
			flagged = true;
		}
	}

	public void setCodeK(int codeK) {
		this.codeK = codeK;
		if (codeK == 1) {
			flagged = true;
		}
	}

	public void setCodeL(int codeL) {
		this.codeL = codeL;
		if (codeL == 1) {
			flagged = true;
		}
	}

	public void setCodeM(int codeM) {
		this.codeM = codeM;
		if (codeM == 1) {
			flagged = true;
		}
	}

	public void setValueP(int valueP) {
		this.valueP = valueP;
	}

	public void setValueQ(int valueQ) {
		this.valueQ = valueQ;
	}

	public void setValueR(int valueR) {
		this.valueR = valueR;
	}

	public void setValueS(int valueS) {
		this.valueS = valueS;
	}

	public void setValueT(int valueT) {
		this.valueT = valueT;
	}

	public void setValueU(int valueU) {
		this.valueU = valueU;
	}

	public void setValueV(int valueV) {
		this.valueV = valueV;
	}

	public void setValueW(int valueW) {
		this.valueW = valueW;
	}

	public void setValueX(int valueX) {
		this.valueX = valueX;
	}

	public void setValueY(int valueY) {
		this.valueY = valueY;
	}

	public void setValueZ(int valueZ) {
		this.valueZ = valueZ;
	}

	public void setExtraA(int extraA) {
		this.extraA = extraA;
	}

	public void setExtraB(int extraB) {
		this.extraB = extraB;
	}

	public void setExtraC(int extraC) {
		this.extraC = extraC;
	}

	public void setExtraD(int extraD) {
		this.extraD = extraD;
	}

}
